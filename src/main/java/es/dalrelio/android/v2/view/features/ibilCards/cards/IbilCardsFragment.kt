/*
 * Shows the user's cards in a RecyclerView and acts as the view side of an injected presenter:
 * user taps go to the presenter, and the presenter calls back here to fill the list, show the
 * empty state, or open edit, deletion, linking and payment screens. setupViews reads the option
 * flags and card types from the fragment arguments, wires the adapter, then asks the presenter for
 * the data. Screens opened for a result report back through onActivityResult, which sends each
 * outcome to the presenter by request code. A selected card goes to the host IbilCardsActivity, or
 * else to the callback given through setIbilCardCallback.
 */
package es.dalrelio.android.v2.view.features.ibilCards.cards

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.privevia.utils.animation.SlideInRightAnimator
import es.dalrelio.android.R
import es.dalrelio.android.data.serializeObjects.UserExtended
import es.dalrelio.android.helpers.ThemeHelper
import es.dalrelio.android.v2.DialogsHelper
import es.dalrelio.android.v2.IbilBaseFragment
import es.dalrelio.android.v2.view.features.ibilCards.ibilCardEdit.IbilCardEditActivity
import es.dalrelio.android.v2.view.features.ibilCards.linkCard.LinkCardActivity
import es.dalrelio.android.v2.view.features.ibilCards.needCreditCard.NeedCreditCardDataActivity
import es.dalrelio.android.v2.view.features.ibilCards.newCreditCard.NewCreditCardActivity
import es.dalrelio.android.view.features.popup.PopUpHelper
import es.dalrelio.android.view.model.CardsModel
import kotlinx.android.synthetic.main.ibil_card_fragment.*
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class IbilCardsFragment : IbilBaseFragment<IbilCardsPresenter>(), IbilCardsContract {

    companion object {
        const val IS_PROFESSIONAL_ARG = "ibilCardProfessional"
        const val IS_INFO_PLUS_ARG = "ibilCardInfoPlus"
        const val IS_MAPS_ARG = "ibilCardMaps"
        const val EDIT_MODE_ARG = "editMode"
        const val M_CONECTOR_ARG = "com.fiveflamesmobile.ibil.card_screen_conector"
        const val M_TERMINAL_ARG = "com.fiveflamesmobile.ibil.card_screen_terminal"
        const val TYPE_IBIL_CARD_ARG = "rfidTypeCard"
        const val ONLY_RFID_ARG = "OnlyRFID"

        /**
         * Request codes for the popups and screens opened below; onActivityResult matches on these
         * values.
         */
        const val CONFIRM_POPUP = 20
        const val CREDIT_CARD_CONFIRM = 21
        const val NEW_CARD_ADDED = 22
        const val LINK_CARD = 23
    }

    private var editMode = false
    private var isInfoPlus = false
    private var isMaps = false
    private var isProfessional = false
    private var typeIbilCard: List<CardsModel.TypeIbilCard>? = null
    private var onlyRFID = false

    /**
     * Koin's inject is lazy, so onlyRFID is passed with whatever value it holds when the presenter
     * is first read; setupViews assigns it before its own first use of the presenter.
     */
    override val presenter: IbilCardsPresenter? by inject<IbilCardsPresenter> { parametersOf(this, onlyRFID) }
    private var ibilCardCallback: IbilCardCallback? = null

    /**
     * Built on first use in setupViews, after editMode has been read from the arguments, so the
     * adapter gets that value; later changes to editMode do not reach it.
     */
    private val ibilCardAdapter: IbilCardAdapter by lazy {
        IbilCardAdapter(presenter, (activity as Activity), editMode) { onItemClicked(it) }
    }

    override var fragmentView: Int = R.layout.ibil_card_fragment

    fun setIbilCardCallback(ibilCardCallback: IbilCardCallback) {
        this.ibilCardCallback = ibilCardCallback
    }

    override fun setupViews() {
        super.setupViews()

        // Absent arguments or missing keys leave each flag false.
        onlyRFID = arguments?.getBoolean(ONLY_RFID_ARG) ?: false
        editMode = arguments?.getBoolean(EDIT_MODE_ARG) ?: false
        isProfessional = arguments?.getBoolean(IS_PROFESSIONAL_ARG) ?: false
        isInfoPlus = arguments?.getBoolean(IS_INFO_PLUS_ARG) ?: false
        isMaps = arguments?.getBoolean(IS_MAPS_ARG) ?: false
        // The safe cast gives null when the key is absent or the value is not a List; the element
        // type is not checked at runtime.
        @Suppress("UNCHECKED_CAST")
        typeIbilCard = arguments?.getSerializable(TYPE_IBIL_CARD_ARG) as? List<CardsModel.TypeIbilCard>

        ibil_card_fragment_rv.adapter = ibilCardAdapter
        ibil_card_fragment_rv.layoutManager = LinearLayoutManager(context)

        // The presenter's answer arrives later through loadUserCards or noCards.
        presenter?.setDataCards(isProfessional, isInfoPlus, isMaps, typeIbilCard)

        ibil_card_fragment_rv.itemAnimator = SlideInRightAnimator()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Code 12, used by the edit and credit-card-data screens, reloads the cards whatever the
        // result code; 13 also reloads and calls waitTorGetCards(true); 89 is ignored.
        when (requestCode) {
            12 -> presenter?.getCards()
            13 -> {
                presenter?.getCards()
                presenter?.waitTorGetCards(true)
            }
            89 -> { }
            CONFIRM_POPUP -> if (resultCode == Activity.RESULT_OK) presenter?.onDeletedConfirm()
            CREDIT_CARD_CONFIRM -> if (resultCode == Activity.RESULT_OK) presenter?.onAddCardClick()
            // RESULT_OK from the new-card popup means the user chose to link; any other result
            // takes the physical-card path.
            NEW_CARD_ADDED -> if (resultCode == Activity.RESULT_OK) {
                presenter?.linkCardSelected()
            } else {
                presenter?.onPhysicCardSelected()
            }
            // The card number comes from the "RESULT_CARD_NUMBER" extra and may be null.
            LINK_CARD -> if (resultCode == Activity.RESULT_OK) presenter?.linkCardInserted(data?.getStringExtra("RESULT_CARD_NUMBER"))
            else -> Unit
        }
    }

    /**
     * If the fragment has no context, neither the dialog nor the empty text is shown.
     */
    override fun noCards() {
        context?.also {
            DialogsHelper.showDialog(it,
                    R.string.no_cards,
                    R.string.error_cards,
                    R.string.accept,
                    null,
                    false,
                    null)
            icf_text_empty.visibility = View.VISIBLE
        }
    }

    /**
     * A null list changes nothing; otherwise the empty text is hidden, removal animations last 500
     * ms, and the adapter gets the new list.
     */
    override fun loadUserCards(dataResponse: List<CardsModel>?) {
        dataResponse?.also {
            icf_text_empty.visibility = View.INVISIBLE
            (ibil_card_fragment_rv.itemAnimator)?.removeDuration = 500
            ibilCardAdapter.setIbilCard(it)
            ibil_card_fragment_rv.scheduleLayoutAnimation()
        }
    }

    /**
     * Requires the host activity to be IbilCardsActivity; the cast throws otherwise.
     */
    override fun settingsSelected() {
        (activity as IbilCardsActivity).settingsSelected()
    }

    override fun launchEditActivity(card: CardsModel?) {
        val intent = Intent(context, IbilCardEditActivity::class.java)
        intent.putExtra("IbilCardModelKey", card)
        // Code 12 makes onActivityResult reload the cards when the editor closes.
        startActivityForResult(intent, 12)
    }

    override fun launchNeedCreditCardData(userExtended: UserExtended?) {
        val intent = Intent(context, NeedCreditCardDataActivity::class.java)
        intent.putExtra("userExtra", userExtended)
        startActivityForResult(intent, 12)
    }

    override fun launchLinkPsychicsCardPopUP() {
        // The popup is an Intent started for a result, and its answer comes back under
        // NEW_CARD_ADDED.
        val alert = PopUpHelper.createGeneralPopup(context,
                getString(R.string.new_card),
                getString(R.string.news_card_descrip),
                getString(R.string.link).toUpperCase(),
                getString(R.string.no).toUpperCase(),
                R.drawable.ic_logo,
                ThemeHelper.getColorIdFromTheme(context!!, R.attr.colorPrimary),
                ThemeHelper.getColorIdFromTheme(context!!, R.attr.colorPrimaryTransparent))
        startActivityForResult(alert, NEW_CARD_ADDED)
    }

    override fun launchConfirmDeletion(cardName: String?) {
        cardName?.also {
            // A null name opens no popup. An empty name gets a generic title and question, and any
            // other name is quoted in the title and repeated in the question.
            if (cardName.isEmpty()) {
                val builder = PopUpHelper.createAlertPopup(context,
                        getString(R.string.delete),
                        getString(R.string.confirm_card_deletion) + "?",
                        getString(R.string.cancel),
                        getString(R.string.delete).toUpperCase())
                startActivityForResult(builder, CONFIRM_POPUP)
            } else {
                val builder = PopUpHelper.createAlertPopup(context,
                        getString(R.string.delete) + " '" + cardName + "'",
                        getString(R.string.confirm_card_deletion) + " " + cardName + " ?",
                        getString(R.string.cancel),
                        getString(R.string.delete).toUpperCase())
                startActivityForResult(builder, CONFIRM_POPUP)
            }
        }
    }

    override fun launchAddCardActivity() {
        // Started without a result, so returning from this screen does not reload the list.
        startActivity(Intent(context, NewCreditCardActivity::class.java))
    }

    override fun launchAddCardActivity(cardId: String) {
        val intent = Intent(context, NewCreditCardActivity::class.java)
        // Same screen as above, with the card id passed as the "cardId" extra.
        intent.putExtra("cardId", cardId)
        startActivity(intent)
    }

    override fun launchLinkPsychicsCard() {
        startActivityForResult(Intent(context, LinkCardActivity::class.java), LINK_CARD)
    }

    override fun cardSelected(card: CardsModel?) {
        // A selection hides the empty text before it is passed on.
        icf_text_empty.visibility = View.INVISIBLE
        if (activity is IbilCardsActivity) {
            (activity as IbilCardsActivity).cardSelected(card)
        } else {
            ibilCardCallback?.onIbilCardSelected(card)
        }
    }

    /**
     * Click handler given to the adapter; the presenter decides which callback follows, such as
     * cardSelected or a launch method.
     */
    private fun onItemClicked(card: CardsModel?) {
        presenter?.onCardClicked(card)
    }
}
