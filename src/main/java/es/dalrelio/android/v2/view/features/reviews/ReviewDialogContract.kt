/*
 * View side of the review dialog: exposes the current rating, three rating-based layouts and
 * dismissal.
 */
package es.dalrelio.android.v2.view.features.reviews

import com.privevia.mvp.v4.BaseContractV4

interface ReviewDialogContract : BaseContractV4 {

    val score : Float

    fun noScoreSelected()

    fun lowScoreSelected()

    fun heightScoreSelected()

    fun dismiss()


}
