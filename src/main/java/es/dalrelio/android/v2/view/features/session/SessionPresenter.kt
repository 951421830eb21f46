/*
 * Turns session-screen taps into NavigatorHelper launches and performs logout. Logout clears the
 * stored user, preferences and filters, stops the view's loading state, notifies
 * ReviewDialogShower, signs out of Firebase, and only then opens the login screen.
 */
package es.dalrelio.android.v2.view.features.session

import com.privevia.mvp.v4.BasePresenterV4
import com.privevia.mvp.v4.ViewDelegateV4
import com.google.firebase.auth.FirebaseAuth
import es.dalrelio.android.data.firebase.model.InfoDTO
import es.dalrelio.android.data.network.repositories.ReservationRepository
import es.dalrelio.android.helpers.FilterHelper
import es.dalrelio.android.helpers.UserHelper
import es.dalrelio.android.storage.PreferencesManagerV2
import es.dalrelio.android.v2.NavigatorHelper
import es.dalrelio.android.v2.view.features.reviews.ReviewDialogShower
import es.dalrelio.android.v2.view.features.user.data.UserRepositoryV2

class SessionPresenter(
    contract: SessionContract,
    private val navigatorHelper: NavigatorHelper,
    private val userRepositoryV2: UserRepositoryV2,
    private val reservationRepository: ReservationRepository
) : BasePresenterV4<SessionContract>(contract) {

    fun onProfileClicked() {
        navigatorHelper.launchProfile()
    }

    fun onSettingsClicked() {
        navigatorHelper.launchSettings()
    }

    fun onCloseSessionClicked() {

        // Read before anything is cleared, and its presence alone decides whether the stored user
        // is deleted.
        val user = UserHelper.getUserResponse()
        userRepositoryV2.unregisterForPushNotificationsWithUserName()

        if (user != null) UserHelper.deleteUser()

        // Resets the notification flag, the stored user id and the badge count. With the badge at
        // 0, the session screen shows the plain bell.
        PreferencesManagerV2.setBoolean("es.dalrelio.android.user_notifications_on", false)
        PreferencesManagerV2.setString("es.dalrelio.android.user_id", "")
        PreferencesManagerV2.setInt("badgeKey", 0)

        FilterHelper.resetFiltersToDefaultValues()

        // The safe call skips this when no view is attached.
        viewContract?.loading(false)

        ReviewDialogShower.userClosesSession()

        // Firebase sign-out comes after all local cleanup and just before navigating to login.
        FirebaseAuth.getInstance().signOut()

        goLogin()
    }

    fun onCardsClicked() {
        navigatorHelper.launchCards(false)
    }


    fun onReceiptsClicked() {
        navigatorHelper.launchReceipts()
    }

    fun onPricesClicked() {
        navigatorHelper.launchPrices()
    }

    fun onNotificationsClicked() {
        navigatorHelper.launchNotificationHistory()
    }

    fun onPromotionsClicked() {
        navigatorHelper.launchPromotions()
    }

    fun onReservationsClicked() {
        navigatorHelper.launchHistoryBooks()
    }

    fun onChargesClicked() {
        navigatorHelper.launchCharges()
    }

    fun onContactClicked(infoDTO: InfoDTO) {
        navigatorHelper.launchContactActivity(infoDTO)
    }

    private fun goLogin() {
        navigatorHelper.launchLogin()
    }

    /**
     * Empty, so nothing is loaded when the view becomes ready.
     */
    override fun onViewReady() {

    }

    /**
     * No view-delegate buttons are handled on this screen.
     */
    override fun onViewDelegateButtonClicked(type: ViewDelegateV4.Type, keyError: String) {

    }
}
