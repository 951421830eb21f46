/*
 * Shows a list of card models as rows in a RecyclerView and reports taps on a row. The adapter
 * keeps its own list, filled once from the constructor argument and exposed read-only through
 * cards. Each row view is inflated from a layout. The view holder fills in the price, the name and
 * the id, then routes clicks to the listener lambda along with the card for that row.
 */
package es.dalrelio.android.v2.view.features.ibilCards.ibilCardsFilter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import es.dalrelio.android.R
import es.dalrelio.android.view.model.CardsModel

class IbilCardFilterAdapter(private val context: Context, cards: List<CardsModel>, private val listener: (CardsModel) -> Unit) : RecyclerView.Adapter<IbilCardFilterAdapter.IbilCardViewHolder>() {

    /**
     * Only init adds to this list, so adding or removing items in the caller's list later does not
     * change which rows are shown.
     */
    private var cardList: MutableList<CardsModel> = mutableListOf()

    val cards: List<CardsModel>
        get() = cardList

    init {
        cardList.addAll(cards)
    }

    override fun getItemCount(): Int {
        // Reads through the cards getter, so the count always matches cardList.
        return cards.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IbilCardViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.ibil_card_normal_holder, parent, false)
        return IbilCardViewHolder(context, view)
    }

    override fun onBindViewHolder(viewHolder: IbilCardViewHolder, position: Int) {
        // Every bind passes the same adapter-level listener, so all rows report to one callback.
        cards[position]?.let { viewHolder.bindCards(it, listener) }
    }


    class IbilCardViewHolder(internal var context: Context, itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindCards(ibilCard: CardsModel, listener: (CardsModel) -> Unit) = with(itemView) {

            val money = ibilCard.money
            val priceTextView = findViewById<AppCompatTextView>(R.id.icnh_price)

            // Holders are recycled, so the else branch must clear the text, or a previous card's
            // price would remain; money "10" shows "10€".
            if (money != null && money.isNotEmpty()) {
                priceTextView?.text = "${ibilCard.money}€"
            } else priceTextView?.text = ""


            val cardName = ibilCard.cardName
            val cardNameTextView = findViewById<AppCompatTextView>(R.id.ichh_field2)

            // Cleared for the same recycling reason when the name is null or empty.
            if (cardName != null && cardName.isNotEmpty()) {
                cardNameTextView.text = ibilCard.cardName
            } else cardNameTextView.text = ""

            val cardIdTextView = findViewById<AppCompatTextView>(R.id.icch_field3)
            cardIdTextView.text = ibilCard.cardId

            // Set again on each bind, so a recycled row reports the card it currently shows.
            setOnClickListener { listener(ibilCard) }

        }
    }

}
