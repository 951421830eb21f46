/*
 * Shows the user's cards in a RecyclerView and tracks one selected card across all rows.
 * setIbilCard reorders the incoming list so credit cards come first, then normal cards.
 * getItemViewType picks a credit or normal layout, and each IbilCardHolder fills its fields from
 * one card in inject. The selection is kept at adapter level in clickedIbilCard and
 * clickedContainer. Container clicks toggle it, and every bind recomputes the row's highlight by
 * comparing getCardIbilID, because holders are recycled. The settings icon forwards its card to
 * the presenter.
 */
package es.dalrelio.android.v2.view.features.ibilCards.cards

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.privevia.utils.log.LogStaticV2
import com.privevia.utils.validators.CreditCardDetector
import es.dalrelio.android.R
import es.dalrelio.android.helpers.ThemeHelper
import es.dalrelio.android.helpers.TutorialHelper
import es.dalrelio.android.view.model.CardsModel
import org.greenrobot.eventbus.EventBus

/**
 * onItemClick gets the selected card after every container click, or null once a selection is
 * toggled off. A null ibilCardPresenter makes settings clicks do nothing.
 */
class IbilCardAdapter internal constructor(
    private val ibilCardPresenter: IbilCardsPresenter?,
    private val ibilCardActivity: Activity,
    val isEditMode: Boolean,
    val onItemClick: (CardsModel?) -> Unit
) :
    RecyclerView.Adapter<IbilCardAdapter.IbilCardHolder>() {


    /**
     * Shared by all holders, so at most one row is highlighted at a time. It survives setIbilCard,
     * so a reloaded list highlights again the card with the same getCardIbilID.
     */
    var clickedIbilCard: CardsModel? = null
    var clickedContainer: ConstraintLayout? = null
    private var ibilCardList: MutableList<CardsModel> = arrayListOf()
    private var lastPosition: Int? = null

    /**
     * Replaces the whole list and rebinds every row, so each holder re-evaluates its highlight in
     * updateStatusCard.
     */
    internal fun setIbilCard(ibilCardList: List<CardsModel>) {
        organizeCards(ibilCardList)
        notifyDataSetChanged()
    }

    // Credit cards first (the default one at the top), then the rest
    private fun organizeCards(newCards: List<CardsModel>) {
        val creditCards = arrayListOf<CardsModel>()
        val normalCards = arrayListOf<CardsModel>()
        newCards.forEach {
            if (it.isCreditCard()) {
                if (it.isDefaultCreditCard()==true) {
                    // Inserting at index 0 moves a default ahead of earlier credit cards. For [A
                    // credit, B normal, C default credit, D credit] the result is [C, A, D, B].
                    // With several defaults, the last one seen ends up first.
                    creditCards.add(0, it)
                } else {
                    creditCards.add(it)
                }
            } else {
                normalCards.add(it)
            }
        }
        ibilCardList.clear()
        ibilCardList.addAll(creditCards)
        ibilCardList.addAll(normalCards)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IbilCardHolder {

        // viewType comes from getItemViewType: 0 inflates the normal layout and any other value
        // inflates the credit layout.
        val view = if (viewType == NO_CREDIT_CARD) {
            LayoutInflater.from(parent.context)
                .inflate(R.layout.ibil_card_normal_holder, parent, false)
        } else {
            LayoutInflater.from(parent.context)
                .inflate(R.layout.ibil_card_credit_holder, parent, false)
        }
        return IbilCardHolder(view)
    }

    override fun onBindViewHolder(holder: IbilCardHolder, position: Int) {
        holder.inject(ibilCardList[position])
    }

    override fun getItemViewType(position: Int): Int {
        return if (!ibilCardList[position].isCreditCard()) {
            NO_CREDIT_CARD
        } else {
            CREDIT_CARD
        }
    }


    inner class IbilCardHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val context: Context = itemView.context
        var ibilCard: CardsModel? = null
        /**
         * Outside edit mode, clicking the selected card clears the selection. Clicking another
         * card restores the previous container's background, highlights this one and makes it the
         * selection.
         */
        private val holderClick = View.OnClickListener {
            if (!isEditMode) {
                if (clickedIbilCard != null && clickedIbilCard?.getCardIbilID() == ibilCard?.getCardIbilID()
                ) {
                    container.background = defaultContainerDrawable
                    clickedIbilCard = null
                    clickedContainer = null
                } else {
                    clickedContainer?.background = defaultContainerDrawable
                    container.setBackgroundResource(
                        ThemeHelper.getColorIdFromTheme(
                            context,
                            R.attr.colorPrimaryTransparent
                        )
                    )
                    clickedIbilCard = ibilCard
                    clickedContainer = container
                }
            }

            // Also fires in edit mode, where the selection is not changed, so the callback then
            // receives whatever was selected before.
            onItemClick(clickedIbilCard)
        }

        private val settingsClick = View.OnClickListener {
            ibilCard?.let {
                onSettingsClick(it)
            }
        }
        val container: ConstraintLayout = itemView.findViewById(R.id.ibil_card_container)
        private val ibilField3: AppCompatTextView =
            itemView.findViewById(com.repsol.movilidadelectrica.R.id.icch_field3)
        private val ibilField2: AppCompatTextView =
            itemView.findViewById(com.repsol.movilidadelectrica.R.id.ichh_field2)
        private val ibilField1: AppCompatTextView =
            itemView.findViewById(R.id.icch_field1)
        /**
         * Accessed with ?. so binding still proceeds when the inflated layout has no view with
         * this ID and findViewById returns null.
         */
        private val ibilCardPrice: AppCompatTextView? =
            itemView.findViewById(com.repsol.movilidadelectrica.R.id.icnh_price)
        private val defaultCardTick: AppCompatImageView =
            itemView.findViewById(R.id.icch_default_tick)
        private val settings: AppCompatImageView? = itemView.findViewById(R.id.icch_settings)
        private val cardIcon: AppCompatImageView =
            itemView.findViewById(R.id.icch_type_card)
        /**
         * Captured at construction, before any highlight, so it is what deselection restores.
         * holderClick also applies this holder's drawable to the previously clicked container.
         */
        var defaultContainerDrawable = container.background

        init {
            settings?.setOnClickListener(settingsClick)
            container.setOnClickListener(holderClick)
        }

        /**
         * Stores the card before updateStatusCard runs, because that method compares against
         * this.ibilCard.
         */
        fun inject(ibilCard: CardsModel) {
            if (ibilCard.isDefaultCreditCard() == true) {
                defaultCardTick.visibility = View.VISIBLE
            } else {
                defaultCardTick.visibility = View.INVISIBLE
            }
            this.ibilCard = ibilCard
            if (ibilCard.isCreditCard()) {
                updateCreditCard(ibilCard)
            } else {
                updateNormalCard(ibilCard)
            }
            updateStatusCard(clickedIbilCard)
        }

        private fun updateCreditCard(ibilCard: CardsModel) {
            if (isEditMode) {
                // In edit mode a tutorial showcase is anchored to the settings icon. Outside it,
                // the icon is hidden.
                TutorialHelper.showCardAddedShowCase(ibilCardActivity, settings as View, false)
            }
            if (!isEditMode) {
                settings?.visibility = View.GONE
            }
            ibilField3.text =
                itemView.context.getString(R.string.card_expiration) + " " + ibilCard.getExpirationDate()

            // The detected type only chooses the label prefix; all four handled branches set the
            // same icon.
            when (CreditCardDetector.getInstance()
                .detectTypeCard(ibilCard.getCardId())) {
                CreditCardDetector.CardType.VISA -> {
                    // Shows the last four characters of the card ID: an ID ending in 1234 becomes
                    // "VISA  / ****1234".
                    ibilField1.text =
                        "VISA  / ****" + ibilCard.getCardId()
                            .substring(
                                ibilCard.getCardId().length - 4,
                                ibilCard.getCardId().length
                            )
                    cardIcon.setImageResource(R.drawable.ic_card_disabled)
                }
                CreditCardDetector.CardType.MASTERCARD -> {
                    ibilField1.text =
                        "MasterCard / ****" + ibilCard.getCardId()
                            .substring(
                                ibilCard.getCardId().length - 4,
                                ibilCard.getCardId().length
                            )
                    cardIcon.setImageResource(R.drawable.ic_card_disabled)
                }
                CreditCardDetector.CardType.AMEX -> {
                    ibilField1.text =
                        "AmEx / **** " + ibilCard.getCardId()
                            .substring(
                                ibilCard.getCardId().length - 4,
                                ibilCard.getCardId().length
                            )
                    cardIcon.setImageResource(R.drawable.ic_card_disabled)
                }
                CreditCardDetector.CardType.UNKNOWN -> {
                    ibilField1.text = "**** " + ibilCard.getCardId()
                        .substring(ibilCard.getCardId().length - 4, ibilCard.getCardId().length)
                    cardIcon.setImageResource(R.drawable.ic_card_disabled)
                }
                else -> {}
            }
            // Falls back to the credit_card string when the name is null or empty.
            if (ibilCard.getCardName().isNullOrEmpty()) {
                ibilField2.setText(R.string.credit_card)
            } else {
                ibilField2.text = ibilCard.getCardName()
            }

        }


        private fun updateNormalCard(ibilCard: CardsModel) {
            // A money value of "12.50" is shown as "12.50€", and an empty value clears the price.
            if (ibilCard.getMoney().isNotEmpty()) {
                ibilCardPrice?.text = ibilCard.getMoney() + "€"
            } else {
                ibilCardPrice?.text = ""
            }

            if (ibilCard.getCardName().isEmpty()) {
                ibilField2.text = ""
            } else {
                ibilField2.text = ibilCard.getCardName()
            }
            // Normal cards show the full card ID here, whereas credit cards show the expiration
            // line.
            ibilField3.text = ibilCard.getCardId()

        }

        /**
         * Highlights this row only when the given card and the bound card share getCardIbilID.
         * Every other case, including a null selection, restores the default background.
         */
        private fun updateStatusCard(card: CardsModel?) {
            if (card == null) {
                LogStaticV2.logInterfaceV2?.log(Log.DEBUG, TAG, "onUpdateStatusCard Card null")
            } else {
                LogStaticV2.logInterfaceV2?.log(
                    Log.DEBUG,
                    TAG,
                    "onUpdateStatusCard ${card.getCardIbilID()} ${ibilCard?.getCardIbilID()}"
                )
            }
            if (card != null) {
                if (ibilCard != null) {
                    if (ibilCard?.getCardIbilID() == card.getCardIbilID()) {
                        LogStaticV2.logInterfaceV2?.log(
                            Log.DEBUG,
                            TAG,
                            "onUpdateStatusCard Card selected"
                        )
                        // Posts the selected card to the default EventBus each time its row is
                        // bound, not only on click.
                        EventBus.getDefault().post(card)
                        container.setBackgroundResource(
                            ThemeHelper.getColorIdFromTheme(
                                context,
                                R.attr.colorPrimaryTransparent
                            )
                        )
                        // Points the shared selection at this recycled container, so the next
                        // click on another row resets the view that is now showing the selected
                        // card.
                        clickedContainer = container
                        return
                    }
                }
            }
            LogStaticV2.logInterfaceV2?.log(Log.DEBUG, TAG, "onUpdateStatusCard Card not selected")
            container.background = defaultContainerDrawable
        }
    }

    /**
     * Forwards the card to the presenter; a null presenter ignores the click.
     */
    internal fun onSettingsClick(card: CardsModel) {
        ibilCardPresenter?.onSettingsClicked(card)
    }

    override fun getItemCount(): Int {
        return ibilCardList.size
    }

    /**
     * CREDIT_CARD and NO_CREDIT_CARD are the view types returned by getItemViewType and checked in
     * onCreateViewHolder.
     */
    companion object {
        private const val CREDIT_CARD = 1
        private const val NO_CREDIT_CARD = 0
        private val TAG: String = IbilCardHolder::class.java.simpleName
    }
}
