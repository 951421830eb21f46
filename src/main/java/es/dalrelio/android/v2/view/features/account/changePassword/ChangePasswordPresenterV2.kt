/*
 * Validates the three password fields read from the view and, when all checks pass, asks
 * UserRepositoryV2 to change the password. Each failure is reported through one view callback.
 * saveButtonClick clears the view errors and reads the fields again into the private properties.
 * It then runs the old-password check before the new-password checks and stops at the first
 * failure. The repository callback turns off loading and then either reports success or forwards
 * the error text.
 */
package es.dalrelio.android.v2.view.features.account.changePassword

import com.privevia.mvp.v4.BasePresenterV4
import com.privevia.mvp.v4.ViewDelegateV4
import es.dalrelio.android.data.CallbackI
import es.dalrelio.android.helpers.UserHelper
import es.dalrelio.android.v2.view.features.user.data.UserRepositoryV2

class ChangePasswordPresenterV2(
    changePasswordContract: ChangePasswordContractV2,
    private val userRepositoryV2: UserRepositoryV2,
) : BasePresenterV4<ChangePasswordContractV2>(changePasswordContract) {
    /**
     * These are lateinit, so onViewReady or saveButtonClick must assign them before any check
     * reads them.
     */
    private lateinit var oldPassword: String
    private lateinit var newPassword: String
    private lateinit var newPasswordRepeat: String

    override fun onViewReady() {
      // When no view is attached, the fields fall back to empty strings.
      oldPassword = viewContract?.oldPassword ?: ""
      newPassword = viewContract?.newPassword ?: ""
      newPasswordRepeat = viewContract?.newPasswordRepeat ?: ""
    }

    override fun onViewDelegateButtonClicked(type: ViewDelegateV4.Type, keyError: String) {

    }

    fun saveButtonClick() {
        // Errors are reset first so that a field which now passes does not keep its old message.
        viewContract?.resetInputTextStates()
        oldPassword = viewContract?.oldPassword ?: ""
        newPassword = viewContract?.newPassword ?: ""
        newPasswordRepeat = viewContract?.newPasswordRepeat ?: ""
        if (checkPasswords())
            processChangePassword()
    }

    /**
     * The new passwords are checked only when the old-password check passes, so at most one error
     * from one group is shown.
     */
    private fun checkPasswords(): Boolean = checkOldPassword().let {
        if (it) checkNewPasswords() else it
    }

    private fun checkOldPassword(): Boolean {
        if (oldPassword.isBlank()) {
            viewContract?.oldPasswordIsEmpty()
            return false
        }
        // The typed old password must match the password stored on UserHelper's current user
        // exactly.
        UserHelper.getUser()?.password!!.also {
            if (it != oldPassword) {
                viewContract?.oldPasswordNotEquals()
                return false
            }
        }
        return true
    }

    private fun checkNewPasswords(): Boolean {
        if (newPassword.isBlank()) {
            viewContract?.newPasswordIsEmpty()
            return false
        }
        if (newPasswordRepeat.isBlank()) {
            viewContract?.newPasswordRepeatIsEmpty()
            return false
        }
        // The minimum length is 6, so "abc12" (5 characters) triggers password1Minimum(true),
        // while "abc123" passes and clears that field's error.
        if (newPassword.length < 6 && newPassword.isBlank().not()) {
            viewContract?.password1Minimum(true)
            return false
        } else viewContract?.password1Minimum(false)

        if (newPasswordRepeat.length < 6 && newPasswordRepeat.isBlank().not()) {
            viewContract?.password2Minimum(true)
            return false
        } else viewContract?.password2Minimum(false)

        // Equality is checked last, so two equal but short strings report the length error, not a
        // mismatch.
        if (newPassword != newPasswordRepeat) {
            viewContract?.newPasswordMissMath()
            return false
        }
        return true
    }

    private fun processChangePassword() {
        viewContract?.loading(true)
        // The repository receives the new password first and the old one second.
        userRepositoryV2.changePassword(newPassword, oldPassword, object : CallbackI<Void> {
            override fun onResponse(dataResponse: Void?) {
                viewContract?.loading(false)
                viewContract?.passwordChanged()
            }

            override fun onError(codeError: Int, stringError: String?, e: Throwable?) {
                viewContract?.loading(false)
                // The error text and the throwable go to the base view with an OK button type.
                viewContract?.onError(stringError, ViewDelegateV4.Type.OK, e)
            }
        })
    }
}
