/*
 * Shows the user's cards in a list and connects the user's actions to the presenter and to other
 * screens. setupViews reads the intent extras (edit mode, RFID-only, the no-cards popup flag and
 * card types) before it builds the list, then asks the presenter for card data. The presenter
 * answers through the contract callbacks here: noCards, loadUserCards, settingsSelected and the
 * launch methods. Every screen started for a result uses a request code that onActivityResult
 * turns back into a presenter call. When the activity was opened only to pick a card, cardSelected
 * returns the chosen card to the caller and closes the screen.
 */
package es.dalrelio.android.v2.view.features.ibilCards.cards

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.floatingactionbutton.FloatingActionButton
import es.dalrelio.android.R
import es.dalrelio.android.data.serializeObjects.UserExtended
import es.dalrelio.android.helpers.ThemeHelper
import es.dalrelio.android.v2.IbilBaseActivity
import es.dalrelio.android.v2.NavigatorHelper
import es.dalrelio.android.v2.view.features.ibilCards.ibilCardEdit.IbilCardEditActivity
import es.dalrelio.android.v2.view.features.ibilCards.needCreditCard.NeedCreditCardDataActivity
import es.dalrelio.android.v2.view.features.ibilCards.newCreditCard.NewCreditCardActivity
import es.dalrelio.android.view.features.popup.PopUpHelper
import es.dalrelio.android.view.model.CardsModel
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import java.io.Serializable
import java.util.Locale

class IbilCardsActivity : IbilBaseActivity<IbilCardsPresenter>(), IbilCardsContract {

    override var activityView: Int = R.layout.ibil_card_activityv2

    override val presenter: IbilCardsPresenter by inject {
        parametersOf(this,
                onlyRFID
        )
    }

    private val ibilCardAdapter: IbilCardAdapter by lazy {
        IbilCardAdapter(presenter,
                this,
                editMode,
                ::onItemClick
        )
    }
    private var editMode = true
    private var onlyRFID = false

    override fun setupViews() {
        super.setupViews()

        val toolbar: Toolbar = findViewById(R.id.tt_toolbar)
        setSupportActionBar(toolbar)
        findViewById<AppCompatTextView>(R.id.tt_title1).setText(R.string.ibil_card_balance)
        supportActionBar!!.title = ""
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)

        // Both flags must be read before the adapter and presenter are first touched below, or
        // those objects would keep the default values.
        editMode = intent.getBooleanExtra(EDIT_MODE_KEY, true)
        onlyRFID = intent.getBooleanExtra(ONLY_RFID_KEY, false)

        // The flag defaults to true, so the no-cards popup shows unless the caller passes false.
        showPopUpNoCards = intent.getBooleanExtra(SHOW_POP_UP_NO_CARDS, true)

        findViewById<RecyclerView>(R.id.ica_card_fragment_rv).apply {
            adapter = ibilCardAdapter
            layoutManager = LinearLayoutManager(this@IbilCardsActivity)
        }

        // The bottom sheet is created here on first access and is only filled once. Its three rows
        // each close the sheet and then call the matching presenter action.
        bottomSheetDialog.apply {
            val content: View = View.inflate(this@IbilCardsActivity, R.layout.ibil_card_bottom_sheet, null)
            val container1: LinearLayout = content.findViewById(R.id.icbs_container1)
            val container2: LinearLayout = content.findViewById(R.id.icbs_container2)
            val container3: LinearLayout = content.findViewById(R.id.icbs_container3)

            val cancel: AppCompatTextView = content.findViewById(R.id.icbs_cancel)
            setContentView(content)

            container1.setOnClickListener(container1Click)
            container2.setOnClickListener(container2Click)
            container3.setOnClickListener(container3Click)

            cancel.setOnClickListener(cancelClick)
        }

        findViewById<FloatingActionButton>(R.id.ica_floating).setOnClickListener(onAddClickListener)
        findViewById<AppCompatTextView>(R.id.ica_add_card).setOnClickListener(onAddClickListener)

        // In read-only mode both add controls are hidden, so onAddClickListener cannot fire.
        if (editMode) {
            findViewById<AppCompatTextView>(R.id.ica_add_card).visibility = View.VISIBLE
            findViewById<FloatingActionButton>(R.id.ica_floating).visibility = View.VISIBLE
        } else {
            findViewById<AppCompatTextView>(R.id.ica_add_card).visibility = View.GONE
            findViewById<FloatingActionButton>(R.id.ica_floating).visibility = View.GONE
        }

        // The extra is accepted only as a List, and non-TypeIbilCard elements are dropped. If the
        // extra is missing, typeIbilCard stays null and null goes to the presenter.
        val typesValue = intent.getSerializableExtra(RFID_TYPE_CARD)
        if (typesValue != null && typesValue is List<*>) {
            typeIbilCard = typesValue.filterIsInstance(CardsModel.TypeIbilCard::class.java)
        }
        presenter.setDataCards(false, false, false, typeIbilCard)

    }

    private val bottomSheetDialog by lazy { BottomSheetDialog(this) }
    private var typeIbilCard: List<CardsModel.TypeIbilCard>? = null

    private val onAddClickListener = View.OnClickListener { presenter.onAddCardClick() }

    private val container1Click = View.OnClickListener { bottomSheetDialog.cancel();presenter.editSelected() }

    private val container2Click = View.OnClickListener { bottomSheetDialog.cancel();presenter.deletedSelected() }

    private val container3Click = View.OnClickListener { bottomSheetDialog.cancel();presenter.preferredSelected() }

    /**
     * Unlike the option rows, which call cancel(), this only hides the sheet, so the next
     * settingsSelected shows the same dialog again.
     */
    private val cancelClick = View.OnClickListener { bottomSheetDialog.hide() }

    private var showPopUpNoCards = true

    /**
     * The toolbar's up arrow just finishes the activity, with no result set.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean = when (item?.itemId) {
        android.R.id.home -> {
            finish()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    /**
     * The empty-state text always becomes visible. The alert popup is shown only when
     * SHOW_POP_UP_NO_CARDS was not false.
     */
    override fun noCards() {
        if (showPopUpNoCards)
            startActivity(PopUpHelper.createAlertPopup(this, getString(R.string.no_cards), getString(R.string.error_cards)))
        findViewById<AppCompatTextView>(R.id.ica_text_empty).visibility = View.VISIBLE


    }

    /**
     * A null list leaves the screen as it is. The list view's item animator is dereferenced with
     * !!, so a missing animator throws and lands in the catch below, and the adapter is not
     * updated.
     */
    override fun loadUserCards(dataResponse: List<CardsModel>?) {
        if (dataResponse == null) return

        try {
            findViewById<AppCompatTextView>(R.id.ica_text_empty).visibility = View.INVISIBLE
            // The remove animation is set to 500 ms before the new data arrives.
            findViewById<RecyclerView>(R.id.ica_card_fragment_rv).itemAnimator!!.removeDuration = 500
            ibilCardAdapter.setIbilCard(dataResponse)
            findViewById<RecyclerView>(R.id.ica_card_fragment_rv).scheduleLayoutAnimation()
        } catch (e: Exception) {
            // Failures while refreshing the list are ignored.
        }
    }

    override fun settingsSelected() {
        bottomSheetDialog.show()
    }

    /**
     * Request code 12 makes onActivityResult reload the cards whatever the edit screen returns.
     */
    override fun launchEditActivity(settingsSelected: CardsModel?) {

        startActivityForResult(Intent(this, IbilCardEditActivity::class.java).apply {
            putExtra("IbilCardModelKey", settingsSelected as Serializable?)
        }, 12)
    }

    /**
     * If the user confirms, the add-card flow restarts through presenter.onAddCardClick.
     */
    override fun launchNeedCreditCardData(userExtended: UserExtended?) {
        startActivityForResult(Intent(this, NeedCreditCardDataActivity::class.java).apply {
            putExtra("userExtra", userExtended as Serializable?)
        }, CREDIT_CARD_CONFIRM)
    }

    /**
     * Both popup button labels are upper-cased in the default locale. RESULT_OK under
     * REQUEST_NEW_IBIL_CARD means a new card was requested, and any other result means it was
     * declined.
     */
    override fun launchLinkPsychicsCardPopUP() {

        startActivityForResult(PopUpHelper.createGeneralPopup(context,
                getString(R.string.new_card),
                getString(R.string.news_card_descrip),
                getString(R.string.link).toUpperCase(Locale.getDefault()),
                getString(R.string.no).toUpperCase(Locale.getDefault()),
                R.drawable.ic_logo,
                ThemeHelper.getColorIdFromTheme(context, R.attr.colorPrimary),
                ThemeHelper.getColorIdFromTheme(context, R.attr.colorPrimaryTransparent)
        ), REQUEST_NEW_IBIL_CARD)
    }

    /**
     * A null or blank name gives a generic prompt. Otherwise the name is quoted in the title and
     * inserted into the message. The deletion itself only happens once the popup returns
     * RESULT_OK.
     */
    override fun launchConfirmDeletion(cardName: String?) {
        if (cardName.isNullOrBlank())
            startActivityForResult(PopUpHelper.createAlertPopup(context,
                    getString(R.string.delete),
                    getString(R.string.confirm_card_deletion) + "?",
                    getString(R.string.cancel),
                    getString(R.string.delete).toUpperCase(Locale.getDefault())
            ), CONFIRM_POPUP)
        else
            startActivityForResult(PopUpHelper.createAlertPopup(context,
                    getString(R.string.delete) + " '$cardName'",
                    "${getString(R.string.confirm_card_deletion)} $cardName ?",
                    getString(R.string.cancel),
                    getString(R.string.delete).toUpperCase(Locale.getDefault())
            ), CONFIRM_POPUP)
    }

    /**
     * Request code 13 makes onActivityResult reload the cards and tells the presenter to wait for
     * them, whatever the result code.
     */
    override fun launchAddCardActivity() {
        startActivityForResult(Intent(context, NewCreditCardActivity::class.java), 13)
    }

    /**
     * This overload uses startActivity, so no result comes back here and the list is not reloaded
     * by it.
     */
    override fun launchAddCardActivity(cardId: String) {
        startActivity(Intent(context, NewCreditCardActivity::class.java).apply {
            putExtra("cardId", cardId)
        })
    }

    override fun launchLinkPsychicsCard() {
        NavigatorHelper(this).launchLinkCard()

    }

    private fun inflateFragment() {

        val fragment = IbilCardsFragment().apply {
            arguments = Bundle().apply {
                putBoolean("ibilCardInfoPlus", true)
                putBoolean("ibilCardMaps", true)
                putBoolean("ibilCardInfoPlus", true)
                putBoolean("OnlyRFID", onlyRFID)
                putBoolean("editMode", editMode)
                putSerializable(RFID_TYPE_CARD, typeIbilCard as Serializable)
            }
        }

        supportFragmentManager.beginTransaction()
                .replace(R.id.ibil_card_activity_container, fragment)
                .commit()
    }

    /**
     * Codes 12 and 13 react to any result code. Codes 20 to 22 act only on RESULT_OK, except code
     * 22, which also reports a refusal. Code 23 passes the RESULT_CARD_NUMBER extra, which may be
     * null. Unknown codes go to the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        when (requestCode) {
            12 -> presenter.getCards()
            13 -> {
                presenter.getCards()
                presenter.waitTorGetCards(true)
            }
            CONFIRM_POPUP -> if (resultCode == Activity.RESULT_OK)
                presenter.onDeletedConfirm()
            CREDIT_CARD_CONFIRM -> if (resultCode == Activity.RESULT_OK)
                presenter.onAddCardClick()
            REQUEST_NEW_IBIL_CARD -> if (resultCode == Activity.RESULT_OK)
                presenter.newIbilCardRequested()
            else
                presenter.noNewIbilCardRequested()
            LINK_CARD -> if (resultCode == Activity.RESULT_OK) {
                presenter.linkCardInserted(data?.getStringExtra("RESULT_CARD_NUMBER"))
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * A null card does nothing. Otherwise the card is returned to the caller under CARD_KEY with
     * RESULT_OK, and the activity finishes.
     */
    override fun cardSelected(card: CardsModel?) {
        card?.let {
            val returnIntent = Intent()
            returnIntent.putExtra(CARD_KEY, it as Serializable)
            setResult(Activity.RESULT_OK, returnIntent)
            finish()
        }
    }

    /**
     * Item taps are forwarded only in RFID-only mode; in any other mode they are ignored.
     */
    private fun onItemClick(cardsModel: CardsModel?) {
        if ( onlyRFID)
            presenter.onCardClicked(cardsModel)
    }

    /**
     * The public keys are the intent extras that callers set or read. The private request codes 20
     * to 23 differ from the literal codes 12 and 13 used above, so each result reaches exactly one
     * branch.
     */
    companion object {
        const val EDIT_MODE_KEY = "EditMode"
        const val ONLY_RFID_KEY = "OnlyRFID"
        const val CARD_KEY = "IBIL_CARD_KEY"
        const val RFID_TYPE_CARD = "rfidTypeCard"
        const val SHOW_POP_UP_NO_CARDS = "showPopUpNoCards"
        private const val CONFIRM_POPUP = 20
        private const val CREDIT_CARD_CONFIRM = 21
        private const val REQUEST_NEW_IBIL_CARD = 22
        private const val LINK_CARD = 23
    }
}
