/*
 * Binds each RechargeModel to a card showing its place name, card code, power, elapsed time, start
 * date and a status that depends on whether the charge has an end date. Tapping a card passes its
 * model to onItemClicked. setSelected takes a position counted from the end of the list and
 * converts it to an adapter position. It then redraws every row, so the matching card gets the
 * theme's transparent primary color and the others get the light background.
 */
package es.dalrelio.android.v2.view.features.charges.generalCharge

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.privevia.design.adapter.BaseAdapter

import es.dalrelio.android.R
import es.dalrelio.android.helpers.ThemeHelper
import es.dalrelio.android.helpers.Utils
import es.dalrelio.android.view.model.RechargeModel

import kotlinx.android.synthetic.main.charge_general_adapter.view.*

import java.text.SimpleDateFormat

class GeneralChargeAdapter(private val context: Context, val onItemClicked: (RechargeModel) -> Unit) : BaseAdapter<RechargeModel>() {

    /**
     * Adapter position of the highlighted card, or null when no card is highlighted.
     */
    private var selected: Int? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseAdapter<RechargeModel>.BaseViewHolder {
        return GeneralChargeViewHolder(LayoutInflater.from(context).inflate(R.layout.charge_general_adapter, parent, false))
    }

    fun setSelected(x: Int) {
        selected = getPositionReverse(x)
        notifyDataSetChanged()
    }

    /**
     * Mirrors an index; with 5 items, 0 maps to 4 and 4 maps to 0.
     */
    fun getPositionReverse(x: Int): Int = arrayItems.size - 1 - x

    inner class GeneralChargeViewHolder(view: View) : BaseAdapter<RechargeModel>.BaseViewHolder(view) {

        override fun setupView(view: View) {
        }

        override fun refreshView() {
            val item = getItemModel()!!

            itemView.charge_general_adapter_main_container.setOnClickListener {
                onItemClicked(getItemModel()!!)
            }

            // The background is reset on every bind because holders are reused; without this, a
            // recycled card would keep the highlight.
            val color = ContextCompat.getColor(itemView.context, R.color.cardview_light_background)
            itemView.charge_general_adapter_card.setCardBackgroundColor(color)
            if (selected == adapterPosition) selected()

            itemView.charge_general_adapter_place_name.text = item.placeName
            itemView.charge_general_ibil_card.text = item.ibilCardCode
            itemView.charge_general_adapter_power.text = Utils.formatNumber(item.power) + " kWh"

            // Finished charges show end minus start; running ones are measured against the current
            // time, so the text is only as fresh as the last bind.
            val textTime = Utils.formatDuration((getItemModel()?.endDate?.time
                    ?: System.currentTimeMillis()) - getItemModel()!!.startDate.time)
            itemView.charge_general_time.text = textTime
            // The pattern is formatted with the device's default locale, so the month abbreviation
            // follows the system language.
            val dayTime = StringBuffer().append(SimpleDateFormat("dd MMM yyyy - HH:mm").format(item.startDate))

            val endTime = item.endDate


            val drawable = item.terminal.getDrawableTypeActiveCharge(itemView.context)
            itemView.charge_general_adapter_status_icon.setImageDrawable(drawable)

            // A non-null end date marks the charge as finished and shows it in the base color;
            // otherwise it is shown as charging in the theme's primary color.
            if ((endTime?.let { it } != null)) {
                itemView.charge_general_adapter_status.setText(R.string.end_battery_car)
                itemView.charge_general_adapter_status.setTextColor(ContextCompat.getColor(itemView.context,
                        R.color.base_500))
            } else {
                itemView.charge_general_adapter_status.setTextColor(ThemeHelper.getColorFromTheme(itemView.context,
                        R.attr.colorPrimary))
                itemView.charge_general_adapter_status.setText(R.string.load_battery_car)
            }
            itemView.charge_general_adapter_date.text = dayTime.toString()
        }

        fun selected() {
            itemView.charge_general_adapter_card.setCardBackgroundColor(ThemeHelper.getColorFromTheme(context,
                    R.attr.colorPrimaryTransparent))
        }
    }
}
