/*
 * Shows charging sessions as list rows built from the charge_actives_adapter layout, with
 * BaseAdapter holding the items and the holder's itemModel. refreshView fills each row: place
 * name, terminal type, optional card type, card code, terminal image and a stop button whose state
 * and colour follow isActive. Tapping that button passes the row's model to the onItemClicked
 * callback that the owner supplies.
 */
package es.dalrelio.android.v2.view.features.charges.activeCharges

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.privevia.design.adapter.BaseAdapter
import es.dalrelio.android.R
import es.dalrelio.android.view.model.RechargeModel

class ActiveChargesAdapter(private val context: Context, private val onItemClicked: (RechargeModel) -> Unit) : BaseAdapter<RechargeModel>() {
    /**
     * The view is inflated against the parent so it gets the parent's layout params, but with
     * attachToRoot false, because the RecyclerView attaches row views itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseAdapter<RechargeModel>.BaseViewHolder {

        return ActiveChargesViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.charge_actives_adapter,
                parent,
                false
            )
        )
    }


    inner class ActiveChargesViewHolder(view: View) : BaseViewHolder(view) {
        /**
         * Left empty, so all binding happens in refreshView, which looks the views up again on
         * every refresh.
         */
        override fun setupView(view: View) {
        }

        override fun refreshView() {
            // The local value shadows the holder property and casts it once; an item that is not a
            // RechargeModel throws ClassCastException here.
            val itemModel = (itemModel as RechargeModel)
            // The listener is replaced on every refresh, so a recycled row never keeps a handler
            // set by an earlier bind.
            itemView.findViewById<AppCompatTextView>(R.id.charge_actives_adapter_stop_button).run {
                setOnClickListener {
                    // Reads the holder's current model at click time
                    onItemClicked((this@ActiveChargesViewHolder.itemModel as RechargeModel))
                }
            }
            itemView.findViewById<AppCompatTextView>(R.id.charge_actives_adapter_place_name).run {
                text = itemModel.placeName
            }
            itemView.findViewById<AppCompatTextView>(R.id.charges_actives_type_terminal).run {
                text = itemModel.emplazamiento.getTypeNameEmplacement(itemView.context)
            }

            // Visibility is set in both branches because a recycled row may still carry the
            // previous item's state. An empty card type hides the row with GONE, so it takes no
            // space.
            if (itemModel.ibilCardType.isNotEmpty()) {
                itemView.findViewById<AppCompatTextView>(R.id.charge_last_curve_place_address).run {
                    visibility = View.VISIBLE
                    text = itemModel.ibilCardType
                }
            } else {
                itemView.findViewById<AppCompatTextView>(R.id.charge_last_curve_place_address).run {
                    visibility = View.GONE
                }
            }

            itemView.findViewById<AppCompatTextView>(R.id.charge_actives_adapter_ibil_card_number).run {
                text = itemModel.ibilCardCode
            }

            itemView.findViewById<AppCompatImageView>(R.id.charges_actives_car_image).run {
                setImageDrawable(itemModel.terminal.getDrawableTypeActiveCharge(itemView.context))
            }

            // The branch sets up the button and also yields its text colour. An active charge gets
            // an enabled "stop" button in colorSecondary; any other gets a disabled "finished"
            // label in grey_light.
            val color = if (itemModel.isActive) {
                itemView.findViewById<AppCompatTextView>(R.id.charge_actives_adapter_stop_button).run {
                    isEnabled = true
                }
                itemView.findViewById<AppCompatTextView>(R.id.charge_actives_adapter_stop_button).run {
                    setText(R.string.stop)
                }
                itemView.context.resources.getColor(R.color.colorSecondary)
            } else {
                itemView.findViewById<AppCompatTextView>(R.id.charge_actives_adapter_stop_button).run {
                    isEnabled = false
                    setText(R.string.finished)
                }
                itemView.context.resources.getColor(R.color.grey_light)
            }
            // The colour is applied once after the branch, so both cases share one setter.
            itemView.findViewById<AppCompatTextView>(R.id.charge_actives_adapter_stop_button).run {
                setTextColor(color)
            }

        }

    }
}
