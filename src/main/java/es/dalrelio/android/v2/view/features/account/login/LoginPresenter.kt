/*
 * Coordinates login, the policy check and navigation for the login view. Each repository call
 * shows the loading state first and hides it in both its success and failure callbacks. A
 * successful login posts an EventBus string, updates the stored email based on the checkbox, and
 * picks the next screen from the repository's isPasswordRequired flag. Failures are reported
 * through the view's onError with an OK-type dialog.
 */
package es.dalrelio.android.v2.view.features.account.login

import com.privevia.mvp.v4.ViewDelegateV4

import es.dalrelio.android.R
import es.dalrelio.android.data.serializeObjects.User
import es.dalrelio.android.storage.PreferencesManagerV2
import es.dalrelio.android.v2.IbilBasePresenter
import es.dalrelio.android.v2.NavigatorHelper
import es.dalrelio.android.v2.view.features.newCallbackI
import es.dalrelio.android.v2.view.features.user.data.UserRepositoryV2

import org.greenrobot.eventbus.EventBus

class LoginPresenter(
    contractV4: LoginContract,
    private val userRepositoryV2: UserRepositoryV2,
    private val navigationHelper: NavigatorHelper
) : IbilBasePresenter<LoginContract>(contractV4) {

    fun login(user: String, password: String, rememberMail: Boolean) {
        getViewContract()?.loading(true)
        // The returned User is ignored. On failure the view shows the fixed error_login text and
        // the throwable, not the server message.
        userRepositoryV2.loginV2(
            user,
            password,
            newCallbackI(success = { _: User ->
                getViewContract()?.loading(false)
                EventBus.getDefault().post("com.privevia.ibil.event_bus_login_user")
                if (rememberMail) {
                    PreferencesManagerV2.setString("last_mail", user)
                } else {
                    PreferencesManagerV2.removeString("last_mail")
                }
                userRepositoryV2.isPasswordRequired.checkPasswordIsRequired(password)
            },
                failure = { _, _, throwable ->
                    getViewContract()?.loading(false)
                    val errorMessage = getViewContract()?.context?.getString(R.string.error_login)
                    getViewContract()?.onError(errorMessage, ViewDelegateV4.Type.OK, throwable)
                }))
    }

    /**
     * Runs on the repository flag after login. True opens the change-password screen with the
     * entered password and the view's fragment; false opens the main screen.
     */
    private fun Boolean.checkPasswordIsRequired(password: String?) {
        if (this) {
            navigationHelper.launchChangePassword(password ?: "", getViewContract()?.getFragment())
        } else {
            navigationHelper.launchMainScreen()
        }
    }

    fun forgotPassword() {
        navigationHelper.launchForgotPassword()
    }

    fun createAccount() {
        navigationHelper.launchNewCreateAccount()
    }


    /**
     * Only an exact true counts as accepted; false or null goes to showPolicy. Loading is hidden
     * before either callback runs.
     */
    fun checkPolicyAccepted(text: String, policyAccepted:()->Unit, showPolicy:()->Unit) {
        getViewContract()?.loading(true)
        userRepositoryV2.isPolicyAccepted(
            text,
            newCallbackI(
                success = {
                    if (it == true) {
                        getViewContract()?.loading(false)
                        policyAccepted()
                    }
                    else {
                        getViewContract()?.loading(false)
                        showPolicy()
                    }
                },
                failure = {  _,message,errorThrowable ->
                    getViewContract()?.loading(false)
                    getViewContract()?.onError(message, ViewDelegateV4.Type.OK, errorThrowable)
                }))
    }

    override fun onViewReady() {

    }


}
