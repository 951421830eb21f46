/*
 * Declares the calls the presenter makes on the creation screen. Each error call takes a string
 * resource id, or null to clear.
 */
package es.dalrelio.android.v2.view.features.creation

import com.privevia.mvp.v4.BaseContractV4

interface NewCreateAccountContract : BaseContractV4 {

    fun requestPolicy()
    fun onEmailError(stringRes: Int?)
    fun onNameShowError(stringRes: Int?)
    fun onPasswordError(stringRes: Int?)
    fun onRepeatPasswordError(stringRes: Int?)
    fun createUserSuccess()
}
