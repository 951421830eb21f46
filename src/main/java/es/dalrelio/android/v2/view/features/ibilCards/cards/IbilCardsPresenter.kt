/*
 * Presents the user's cards. It loads them from the card repository when the view is ready and
 * again after each change, and shows the loading, empty, list or error state on the view contract.
 * Taps are routed to view navigation calls. A card chosen from the settings menu is kept in
 * settingsSelected and then used by the preferred, edit and delete actions, so onSettingsClicked
 * has to run before those. When the presenter is built with onlyRFID, the loaded list is filtered
 * by the card types last passed to setDataCards.
 */
package es.dalrelio.android.v2.view.features.ibilCards.cards

import com.privevia.mvp.v4.ViewDelegateV4
import com.privevia.utils.callbacks.CallbackV2

import es.dalrelio.android.data.serializeObjects.User
import es.dalrelio.android.helpers.IbilCardsUtils
import es.dalrelio.android.helpers.UserHelper
import es.dalrelio.android.v2.IbilBasePresenter
import es.dalrelio.android.v2.view.features.newCallbackI
import es.dalrelio.android.v2.view.features.newCallbackV2
import es.dalrelio.android.v2.view.features.ibilCards.CardsRepository
import es.dalrelio.android.v2.view.features.user.data.UserRepositoryV2
import es.dalrelio.android.view.model.CardsModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class IbilCardsPresenter(
        contract: IbilCardsContract,
        val cardsRepository: CardsRepository,
        val userRepositoryV2: UserRepositoryV2,
        private val onlyRFID: Boolean

) : IbilBasePresenter<IbilCardsContract>(contract) {

    private var cardSelected: CardsModel? = null
    /**
     * This is the target of the settings actions. It stays null until onSettingsClicked runs, and
     * while it is null the preferred and delete actions send no request.
     */
    private var settingsSelected: CardsModel? = null
    private var typeIbilCard: List<CardsModel.TypeIbilCard>? = null
    private var professional: Boolean? = false
    private var infoPlus: Boolean? = false
    private var maps: Boolean? = false

    companion object {
        const val EDIT_TEXT_RESULT = 12
        const val ADD_CARD_RESULT = 13
    }

    override fun onViewReady() {
        getCards()
    }

    /**
     * This counts the extra rounds that waitTorGetCards has scheduled. Nothing in this class
     * resets it.
     */
    private var count = 0
    fun getCards() {
        viewContract?.loading(true)
        cardsRepository.getCards(
                onlyRFID,
                newCallbackV2({ data ->
            viewContract?.loading(false)
            // A null result and an empty list both lead to noCards, so the view never receives an
            // empty list to render.
            if(data != null) {
                if (data.isEmpty())
                    viewContract?.noCards()
                else {
                    // Filtering uses typeIbilCard, so setDataCards must run before this callback
                    // for the card types to take effect.
                    if(onlyRFID){
                        viewContract?.loadUserCards(IbilCardsUtils.filterCards(data, typeIbilCard))
                    }else{
                        viewContract?.loadUserCards(data)
                    }
                }
            } else {
                viewContract?.noCards()
            }
        }, { _, message, cause ->
            viewContract?.loading(false)
            viewContract?.onError(message, ViewDelegateV4.Type.RETRY, cause)
        }))
    }

    fun onCardClicked(card: CardsModel?) {
        cardSelected = card
        viewContract?.cardSelected(card)
    }

    fun onSettingsClicked(card: CardsModel) {
        settingsSelected = card
        viewContract?.settingsSelected()
    }

    fun preferredSelected() {
        viewContract?.loading(true)
        // When no settings card is chosen, this block is skipped and no request goes out.
        settingsSelected?.let { selected ->
            cardsRepository.setDefaultCreditCard(selected, object : CallbackV2<Unit>() {
                override fun onResponse(dataResponse: Unit) {
                    viewContract?.loading(true)
                    // The list is reloaded so the new default card shows, and the loading
                    // indicator is cleared when getCards completes.
                    getCards()
                    super.onResponse(dataResponse)
                }

                override fun onError(integer: Int?, s: String?, e: Throwable?) {
                    super.onError(integer, s, e)
                    viewContract?.loading(false)
                    viewContract?.onError(s, ViewDelegateV4.Type.OK, e)
                }
            })
        }

    }

    fun editSelected() {
        viewContract?.launchEditActivity(settingsSelected)
    }

    fun onAddCardClick() {
        // Extended user data is fetched first, so the add flow can branch on whether the user's
        // stored data is complete.
        userRepositoryV2.getExtendedUserData(newCallbackI({ user: User? ->
            viewContract?.let {
                // Users whose extended data still needs input are sent to the data-entry screen
                // first. All others go straight to the physical-card link popup.
                if (UserHelper.enterDataRequired(user?.userExtended))
                    it.launchNeedCreditCardData(user?.userExtended)
                else
                    it.launchLinkPsychicsCardPopUP()
            }
        }), true)
    }

    fun deletedSelected() {
        viewContract?.launchConfirmDeletion(settingsSelected?.cardName)
    }

    fun onDeletedConfirm() {
        // Deletion uses the card's cardIbilID and only runs when a settings card is chosen. On
        // success, the list reloads without the deleted card.
        settingsSelected?.let { selected ->
            cardsRepository.deleteCard(selected.cardIbilID, object : CallbackV2<Unit>() {
                override fun onError(integer: Int?, s: String?, e: Throwable?) {
                    super.onError(integer, s, e)
                    viewContract?.loading(false)
                    viewContract?.onError(s, ViewDelegateV4.Type.RETRY, e)
                }

                override fun onResponse(dataResponse: Unit) {
                    getCards()
                }
            })
        }
    }

    fun newIbilCardRequested() {
        viewContract?.launchAddCardActivity()
    }

    fun noNewIbilCardRequested() {
        viewContract?.launchLinkPsychicsCard()
    }

    fun onLinkCardAdded() {
        viewContract?.launchAddCardActivity()
    }

    // Waits 5 seconds, refreshes the cards, then reschedules itself while count is below 1
    fun waitTorGetCards(showLoading: Boolean) {
        GlobalScope.launch(Dispatchers.Main) {
            delay( 5000L )
            getCards()
            // On the first call, count is 0. The first round refreshes after about 5 seconds,
            // schedules a second round and sets count to 1. The second round refreshes at about 10
            // seconds and stops. Later calls find count at 1 and refresh only once.
            if(count<1){
               waitTorGetCards(showLoading)
                count += 1
            }
        }
    }

    /**
     * The professional, infoPlus and maps values are only stored here. typeIbilCard is the list
     * that getCards uses for filtering when onlyRFID is set.
     */
    fun setDataCards(professional: Boolean?, infoPlus: Boolean?, maps: Boolean?, typeIbilCard: List<CardsModel.TypeIbilCard>?) {
        this.professional = professional
        this.infoPlus = infoPlus
        this.maps = maps
        this.typeIbilCard = typeIbilCard
    }

    fun linkCardSelected() {
        viewContract?.launchAddCardActivity()
    }

    fun onPhysicCardSelected() {
        viewContract?.launchLinkPsychicsCard()
    }

    fun linkCardInserted(stringExtra: String?) {
        // stringExtra must not be null, because the !! operator throws a NullPointerException
        // before the view is called.
        viewContract?.launchAddCardActivity(stringExtra!!)
    }


}
