/*
 * Declares the two view callbacks that receive the profile's user data and profile-completion
 * state.
 */
package es.dalrelio.android.v2.view.features.account.profile

import com.privevia.mvp.v4.BaseContractV4
import es.dalrelio.android.data.serializeObjects.User

interface ProfileContract : BaseContractV4 {
    fun showUserData(dataResponse: User)
    fun showCompleteProfile(complete: Boolean)
}
