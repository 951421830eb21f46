/*
 * View side of the incidence screen that the presenter drives. It shows, resets or requests the
 * three picture slots, opens the gallery, dials the service number, reflects the chosen type, icon
 * and card, toggles sending and reports success, and exposes the emplacement and host activity.
 */
package es.dalrelio.android.v2.view.features.incidences

import android.net.Uri

import androidx.appcompat.app.AppCompatActivity

import com.privevia.mvp.v4.BaseContractV4

import es.dalrelio.android.data.firebase.v2.model.EmplacementV2

interface IncidenceContract :BaseContractV4 {
    fun showImage1(image: Uri)
    fun showImage2(image: Uri)
    fun showImage3(image: Uri)
    fun showDefaultImage(numberPicture: Int)
    fun showRequestTypeImage(numberPicture: Int)
    fun showGallery()
    fun callNumber(phoneService: String)
    fun enableCallPhone()
    fun changeTypeIncidence(typeIncidenceText: String)
    fun changeIncidenceIcon(drawable: Int)
    fun updateSendButton(active: Boolean)
    fun onSuccess()
    val emplacement: EmplacementV2?
    fun updateCardSelected(etiquetaIbil: String)
    fun getActivity(): AppCompatActivity?
}
