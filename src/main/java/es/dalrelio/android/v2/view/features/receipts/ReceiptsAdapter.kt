/*
 * Shows receipts as tappable card rows with date, amount and invoice code, and passes the tapped
 * receipt to the callback given to the constructor. onCreateViewHolder inflates the row layout
 * into the inner holder, refreshView fills its text views from the holder's current item, and
 * setupView wires the card's click.
 */
package es.dalrelio.android.v2.view.features.receipts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView

import com.privevia.design.adapter.BaseAdapter

import es.dalrelio.android.R
import es.dalrelio.android.view.model.ReceiptModel

import org.joda.time.format.DateTimeFormat

class ReceiptsAdapter(private val onItemClicked: (ReceiptModel) -> Unit) : BaseAdapter<ReceiptModel>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseAdapter<ReceiptModel>.BaseViewHolder {
        return ReceiptViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.vh_receipt, parent, false))
    }

    inner class ReceiptViewHolder(view: View) : BaseViewHolder(view) {

        override fun refreshView() {
            // Joda's forPattern uses the default locale, so the abbreviated month name follows the
            // device language; the day and year are zero-padded to two and four digits.
            val dtf = DateTimeFormat.forPattern("dd MMM yyyy")
            (itemModel as ReceiptModel?)?.let { model ->
                itemView.findViewById<AppCompatTextView>(R.id.vhr_date)?.text = model.dateFacture.toString(dtf)
                // The euro sign is appended straight after the value's toString, with no rounding,
                // grouping or spacing.
                itemView.findViewById<AppCompatTextView>(R.id.vhr_money)?.text = "${model.money}€"
                itemView.findViewById<AppCompatTextView>(R.id.vhr_code)?.text = "Fa.${model.idFacture}"
            }
        }

        override fun setupView(view: View?) {
            // itemModel is read when the click happens, not when the listener is set, so a reused
            // holder reports the item it currently shows.
            view?.findViewById<CardView>(R.id.vhr_container)?.setOnClickListener { onItemClicked(itemModel) }
        }
    }
}
