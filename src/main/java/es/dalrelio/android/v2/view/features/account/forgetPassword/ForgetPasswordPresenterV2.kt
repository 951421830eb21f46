/*
 * Checks the email field when send is tapped and passes a reset request to the user repository. It
 * reports the outcome back through the view contract.
 */
package es.dalrelio.android.v2.view.features.account.forgetPassword

import com.privevia.mvp.v4.BasePresenterV4
import com.privevia.mvp.v4.ViewDelegateV4
import es.dalrelio.android.v2.view.features.newCallbackI
import es.dalrelio.android.v2.view.features.user.data.UserRepositoryV2

class ForgetPasswordPresenterV2(
    forgetPasswordContract: ForgetPasswordContract,
    private val userRepositoryV2: UserRepositoryV2
) :
    BasePresenterV4<ForgetPasswordContract>(forgetPasswordContract) {

    override fun onViewDelegateButtonClicked(type: ViewDelegateV4.Type, keyError: String) {

    }

    override fun onViewReady() {

    }

    fun sendButtonClickV2() {
        // This needs an attached view. If the contract or the field is null, the !! throws.
        if (viewContract?.getEmailButton()?.isValid()!!) {
            // Loading is turned on before the request and turned off in both callbacks before the
            // outcome is shown.
            viewContract?.loading(true)
            // Sends the field's current text. The failure arguments are ignored, so every failure
            // shows the same error.
            userRepositoryV2.resetPassword(viewContract?.getEmailButton()
                ?.getEditableText().toString(), newCallbackI(
                success = {
                    viewContract?.loading(false)
                    viewContract?.resetPasswordSuccess()
                },
                failure = { _, _, _ ->
                    viewContract?.loading(false)
                    viewContract?.resetPasswordError()
                }))
        } else {
            viewContract?.emailInvalid()
        }
    }
}
