/*
 * Login view contract: the base contract plus a way to reach the hosting fragment.
 */
package es.dalrelio.android.v2.view.features.account.login

import androidx.fragment.app.Fragment

import com.privevia.mvp.v4.BaseContractV4

interface LoginContract: BaseContractV4 {

    fun getFragment() :Fragment?

}
