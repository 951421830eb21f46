/*
 * Binds Reservation items to rows of the reservations_adapter layout. Each holder finds four text
 * views and an icon once in setupView. refreshView then looks up the emplacement for the item's
 * terminal id. From it, refreshView fills three rows with the emplacement name and sets the icon.
 * The fourth row shows a state label built from the item's estado code. Views and the looked-up
 * emplacement are kept per holder and overwritten on every refresh.
 */
package es.dalrelio.android.v2.view.features.reserves

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.privevia.design.adapter.BaseAdapter
import es.dalrelio.android.R
import es.dalrelio.android.data.firebase.v2.model.EmplacementV2
import es.dalrelio.android.data.serializeObjects.Reservation
import es.dalrelio.android.helpers.SearchHelper
import es.dalrelio.android.storage.Constants

class ReservesAdapter(val context: Context) : BaseAdapter<Reservation>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // still passed so layout params are resolved.
        return ReservesViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.reservations_adapter, parent, false))
    }

    inner class ReservesViewHolder(view: View) : BaseViewHolder(view){
        
        /**
         * Nullable so that refreshView's safe calls do nothing if setupView received a null view.
         */
        private var text: AppCompatTextView? = null
        private var text2: AppCompatTextView? = null
        private var text3: AppCompatTextView? = null
        private var text4: AppCompatTextView? = null
        private var icon: AppCompatImageView? = null


        override fun setupView(view: View?) {
            view?.let {
                text = it.findViewById(R.id.ra_text1)
                text2 = it.findViewById(R.id.ra_text2)
                text3 = it.findViewById(R.id.ra_text3)
                text4 = it.findViewById(R.id.ra_text4)
                icon = it.findViewById(R.id.ra_icon)
            }
        }

        private var emplazement: EmplacementV2? = null

        override fun refreshView() {
            // A reservation, or a terminal id, that is null is searched as terminal 0.
            emplazement =
                    SearchHelper.searchEmplacementByTerminalId(getItemModel()?.terminal ?: 0)

            // When no emplacement is found, each of the three rows falls back to its own literal
            // text.
            text?.setText(emplazement?.name ?: "Prueba")
            text2?.setText(emplazement?.name ?: "Prueba2")
            text3?.setText(emplazement?.name ?: "Prueba3")
            text4?.setText(getStateString(getItemModel()?.estado))
            // A missing emplacement yields a null drawable, which clears any icon left from a
            // previously bound item.
            icon?.setImageDrawable(emplazement?.getTypeEmplacementIcon(context))

        }

        /**
         * Starts from the localized state label and appends ": " plus a status string for the five
         * known codes; e.g. RESERVATION_EXPIRED gives "<state>: <expired>", while null or any
         * other code returns the bare label.
         */
        private fun getStateString(stateID: Int?): String {
            var startString = context.getString(R.string.state)
            when (stateID) {
                Constants.RESERVATION_CANCELLED -> {
                    startString += ": " + context.getString(R.string.cancelled)
                }
                Constants.RESERVATION_IN_PROGRESS -> {
                    startString += ": " + context.getString(R.string.reserved)
                }
                Constants.RESERVATION_FINISHED -> {
                    startString += ": " + context.getString(R.string.finished)
                }

                Constants.RESERVATION_USED -> {
                    startString += ": " + context.getString(R.string.cancelled)
                }
                Constants.RESERVATION_EXPIRED -> {
                    startString += ": " + context.getString(R.string.expired)
                }
            }
            return startString
        }

    }
}
