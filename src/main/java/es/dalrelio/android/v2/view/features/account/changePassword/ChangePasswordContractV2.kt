/*
 * View contract that the change-password presenter drives: getters expose the current field text,
 * and each callback reports one validation outcome, the success, or a minimum-length state.
 */
package es.dalrelio.android.v2.view.features.account.changePassword

import com.privevia.mvp.v4.BaseContractV4

interface ChangePasswordContractV2: BaseContractV4 {
    val oldPassword: String;  val newPassword: String; val newPasswordRepeat: String
    fun oldPasswordIsEmpty()
    fun newPasswordIsEmpty()
    fun newPasswordRepeatIsEmpty()
    fun newPasswordMissMath()
    fun resetInputTextStates()
    fun passwordChanged()
    fun oldPasswordNotEquals()
    fun password1Minimum(enabled: Boolean)
    fun password2Minimum(enabled: Boolean)
}
