/*
 * Declares what the password-reset view offers its presenter: the email field and the invalid,
 * success and error states.
 */
package es.dalrelio.android.v2.view.features.account.forgetPassword

import com.privevia.design.BaturaEditText
import com.privevia.mvp.v4.BaseContractV4

interface ForgetPasswordContract : BaseContractV4 {
    fun getEmailButton(): BaturaEditText
    fun emailInvalid()
    fun resetPasswordSuccess()
    fun resetPasswordError()
}
