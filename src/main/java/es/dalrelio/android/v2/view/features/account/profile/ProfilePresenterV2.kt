/*
 * Loads the current user each time the presenter starts and passes it to the profile view. Before
 * that, it tells the view whether to show the complete-profile prompt, based on the helper's
 * completeness check on the extended data. If loading fails, the error goes to the view's error
 * display with an OK button.
 */
package es.dalrelio.android.v2.view.features.account.profile

import com.privevia.mvp.v4.BasePresenterV4
import com.privevia.mvp.v4.ViewDelegateV4

import es.dalrelio.android.data.serializeObjects.User
import es.dalrelio.android.v2.view.features.newCallbackI
import es.dalrelio.android.v2.view.features.user.data.UserRepositoryV2

class ProfilePresenterV2(
    contract: ProfileContract,
    private val userRepositoryV2: UserRepositoryV2,
    private val userProfileHelper: UserProfileHelper
) : BasePresenterV4<ProfileContract>(contract) {

    override fun onStart() {
        super.onStart()
        getUserData()
    }

    override fun onViewReady() {}

    override fun onViewDelegateButtonClicked(type: ViewDelegateV4.Type, keyError: String) {}

    private fun getUserData() {
        userRepositoryV2.getUser(newCallbackI({ user ->
            checkData(user)
        }, { type, error, e ->
            viewContract?.onError(error, ViewDelegateV4.Type.OK, e)
        }))
    }

    private fun checkData(data: User?) {
        data?.let {
            // The prompt is shown only when the check fails. A null user is ignored, so the view
            // gets nothing in that case.
            if (userProfileHelper.checkProfileIsComplete(it.userExtended)) {
                viewContract?.showCompleteProfile(false)
            } else {
                viewContract?.showCompleteProfile(true)
            }
            viewContract?.showUserData(it)

        }
    }
}
