/*
 * Central screen navigation. Each launch method builds an explicit Intent for one destination
 * screen, adds any extras that screen needs, and starts it. Most methods start it from the held
 * activity; some start it from a fragment or a context they are given. Screens that reply are
 * started with startActivityForResult and a request code. The sender and the receiver must use the
 * same extra keys, which are the companion constants and the inline strings below.
 */
package es.dalrelio.android.v2

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.fragment.app.Fragment

import es.dalrelio.android.data.firebase.model.InfoDTO
import es.dalrelio.android.data.serializeObjects.BlockingData
import es.dalrelio.android.v2.view.features.account.SettingsActivity
import es.dalrelio.android.v2.view.features.account.changePassword.ChangePasswordActivityV2
import es.dalrelio.android.v2.view.features.account.forgetPassword.ForgetPasswordActivityV2
import es.dalrelio.android.v2.view.features.account.login.LoginActivityV2
import es.dalrelio.android.v2.view.features.account.profile.ProfileActivityV2
import es.dalrelio.android.v2.view.features.blockingPopUp.BlockingPopUpActivity
import es.dalrelio.android.v2.view.features.charges.ChargeActivity
import es.dalrelio.android.v2.view.features.creation.NewCreateAccountActivity
import es.dalrelio.android.v2.view.features.ibilCards.cards.IbilCardsActivity
import es.dalrelio.android.v2.view.features.ibilCards.ibilCardsFilter.IbilCardsFilterActivity
import es.dalrelio.android.v2.view.features.ibilCards.linkCard.LinkCardActivity
import es.dalrelio.android.v2.view.features.ibilCards.newCreditCard.NewCreditCardActivity
import es.dalrelio.android.v2.view.features.main.MainActivityV2
import es.dalrelio.android.v2.view.features.notifications.NotificationActivity
import es.dalrelio.android.v2.view.features.prices.PricesActivity
import es.dalrelio.android.v2.view.features.promotions.PromotionsActivity
import es.dalrelio.android.v2.view.features.receipts.ReceiptActivity
import es.dalrelio.android.v2.view.features.reserves.ReservesActivity
import es.dalrelio.android.v2.view.features.splash.SplashActivity
import es.dalrelio.android.v2.view.features.user.ContactActivity
import es.dalrelio.android.view.model.CardsModel

import java.io.Serializable

/**
 * The activity is nullable. Most methods wrap their work in activity?.let, so with a null activity
 * they start nothing and raise no error.
 */
class NavigatorHelper(private val activity: Activity?,
                      val context: Context? = null) {
    companion object {
        @JvmStatic val SELECT_CARD = 1
        @JvmStatic val CARDS_DATA = 4805
        @JvmStatic val CARDS_DATA_S = "cards_data"
        @JvmStatic val INFO_DATA = "info_data"
        @JvmStatic val ADD_CARD = "ADDCARD"
        @JvmStatic val SHOW_ONLY_RFID_FILTER =  "filterCardsOnlyRFID"
        @JvmStatic val GENERAL_ERROR = "GENERAL_ERROR"
    }

    /**
     * This parameter shadows the constructor's context property. The held activity is used when
     * present, otherwise this argument, and if both are null nothing starts. NEW_TASK lets the
     * start succeed from a context that is not an activity.
     */
    fun launchSplash(context: Context? = null) {
        val goalActivity = if(activity != null) {
            activity
        } else {
            context
        }
        goalActivity?.let {
            val i = Intent(it, SplashActivity::class.java)
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            it.startActivity(i)
        }
    }
    /**
     * The list is copied into an array and put as a Serializable extra. The selection comes back
     * to the activity's onActivityResult under request code CARDS_DATA.
     */
    fun launchCardsSelector(cards: List<CardsModel>) {
        activity?.let {
            val intent = Intent(activity, IbilCardsFilterActivity::class.java)
            intent.putExtra(CARDS_DATA_S, cards.toTypedArray() as Serializable)
            activity.startActivityForResult(intent, CARDS_DATA)
        }
    }
    fun launchContactActivity(infoDTO: InfoDTO) {
        activity?.let {
            val intent = Intent(activity, ContactActivity::class.java)
            intent.putExtra(INFO_DATA, infoDTO as Serializable)
            activity.startActivity(intent)
        }
    }

    /**
     * Tries the market: URI first, which resolves only when a store app is installed. If no
     * activity handles it, the ActivityNotFoundException is caught and the same listing opens as a
     * web page.
     */
    fun launchPlayStore() {
        activity?.let {
            val context = activity
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "es.dalrelio.android")))
            } catch (anfe: ActivityNotFoundException) {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "es.dalrelio.android")))
            }
        }
    }
    fun launchNewCreateAccount() { activity?.let { it.startActivity(Intent(it, NewCreateAccountActivity::class.java)) } }
    fun launchForgotPassword() { activity?.let { it.startActivity(Intent(it, ForgetPasswordActivityV2::class.java)) } }
    /**
     * Starts from the fragment, so the result with request code 1 is delivered to the fragment. A
     * null fragment means nothing starts.
     */
    fun launchChangePassword(lastPassword: String, fragment: Fragment?) {
        fragment?.let {
            val intent = Intent(fragment.context, ChangePasswordActivityV2::class.java)
            intent.putExtra("es.dalrelio.android.v2.view.features.account.changePassword", lastPassword)
            it.startActivityForResult(intent, 1)
        }
    }
    fun launchMainScreen() { activity?.let { it.startActivity(Intent(it, MainActivityV2::class.java)) } }
    fun launchProfile() { activity?.let { it.startActivity(Intent(it, ProfileActivityV2::class.java)) } }
    /**
     * Uses the same request code, 23, as launchLinkCard.
     */
    fun launchSettings() { activity?.let { it.startActivityForResult(Intent(it, SettingsActivity::class.java), 23) } }
    /**
     * The extra is written only when showPopup is false, so when it is true the receiving screen
     * gets no showPopUpNoCards extra at all.
     */
    fun launchCards(showPopup: Boolean) {
        activity?.let {
            val cardsIntent = Intent(it, IbilCardsActivity::class.java)
            if (!showPopup) cardsIntent.putExtra("showPopUpNoCards", showPopup)
            it.startActivity(cardsIntent)
        }
    }
    fun launchReceipts() { activity?.let { it.startActivity(Intent(it, ReceiptActivity::class.java)) } }
    fun launchPrices() { activity?.let { it.startActivity(Intent(it, PricesActivity::class.java)) } }
    /**
     * CLEAR_TASK together with NEW_TASK removes every activity in the current task, so login
     * becomes the only screen. Assigning flags replaces any flags set earlier instead of adding to
     * them.
     */
    fun launchLogin() { activity?.let {
        val intent = Intent(it, LoginActivityV2::class.java)
        intent.flags = (Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        it.startActivity(intent) }
    }
    fun launchNotificationHistory() { activity?.let { it.startActivity(Intent(it, NotificationActivity::class.java)) } }
    fun launchPromotions() { activity?.let { it.startActivity(Intent(it, PromotionsActivity::class.java)) } }
    fun launchCharges() { activity?.let { it.startActivity(Intent(it, ChargeActivity::class.java)) } }
    fun launchHistoryBooks() { activity?.let { it.startActivity(Intent(it, ReservesActivity::class.java)) } }
    fun launchNewCreditCard() { activity?.let { it.startActivity(Intent(it, NewCreditCardActivity::class.java)) } }
    fun launchLinkCard() { activity?.let { it.startActivityForResult(Intent(it, LinkCardActivity::class.java), 23) } }

    fun launchLinkCard(fragment: Fragment) {  }
    /**
     * Fills the pop-up with the advise title and message and both buttons, and starts it for a
     * result with request code 2020. If blockingData is null, every extra is null.
     */
    fun launchPopUpWarning(blockingData: BlockingData?) {
        activity?.let {
            val intent = Intent(activity, BlockingPopUpActivity::class.java)
            intent.putExtra("BLOCKING_POP_UP_TITLE_KEY", blockingData?.titleAdvise)
            intent.putExtra("BLOCKING_POP_UP_SUBTITLE_KEY", blockingData?.messageAdvise)
            intent.putExtra("PACKAGE_KEY", blockingData?.storeAndroid)
            intent.putExtra("BLOCKING_KEY", blockingData?.block)
            intent.putExtra("BUTTON_1_KEY", blockingData?.buttonLeft)
            intent.putExtra("BUTTON_2_KEY", blockingData?.buttonRight)
            activity.startActivityForResult(intent, 2020)
        }
    }
    /**
     * Uses the block title and message and only the right button, and expects no result.
     * NO_HISTORY is or-ed into the existing flags and keeps the pop-up out of the back stack once
     * the user leaves it.
     */
    fun launchBlockingPopUp(blockingData: BlockingData?) {
        activity?.let {
            val intent = Intent(activity, BlockingPopUpActivity::class.java)
            intent.putExtra("BLOCKING_POP_UP_TITLE_KEY", blockingData?.titleBlock)
            intent.putExtra("BLOCKING_POP_UP_SUBTITLE_KEY", blockingData?.messageBlock)
            intent.putExtra("PACKAGE_KEY", blockingData?.storeAndroid)
            intent.putExtra("BLOCKING_KEY", blockingData?.block)
            intent.putExtra("BUTTON_2_KEY", blockingData?.buttonRight)
            intent.flags = (intent.flags or Intent.FLAG_ACTIVITY_NO_HISTORY)
            activity.startActivity(intent)
        }
    }
}
