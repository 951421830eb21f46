/*
 * Decides whether a user's extended profile has every required field, and if not, invites the user
 * to finish it through a general popup that leads back to the profile screen.
 * getAndCheckProfileIsComplete first refreshes the extended data from the repository. It then
 * checks the user cached by UserHelper and, on failure, hands showPopUp to FlavorUserHelper, which
 * decides whether to call it. The check that takes an argument is also used by the profile
 * presenter.
 */
package es.dalrelio.android.v2.view.features.account.profile

import android.content.Context
import android.content.Intent

import es.dalrelio.android.R
import es.dalrelio.android.data.CallbackC
import es.dalrelio.android.data.serializeObjects.User
import es.dalrelio.android.data.serializeObjects.UserExtended
import es.dalrelio.android.helpers.ThemeHelper
import es.dalrelio.android.helpers.UserHelper
import es.dalrelio.android.v2.view.features.popup.PopUpHelper
import es.dalrelio.android.v2.view.features.user.data.UserRepositoryV2

import unnamed.FlavorUserHelper

class UserProfileHelper(private val context: Context, private val userRepositoryV2: UserRepositoryV2) {

    fun getAndCheckProfileIsComplete() {
        userRepositoryV2.getExtendedUserData(object : CallbackC<User>() {
            override fun onResponse(dataResponse: User) {
                super.onResponse(dataResponse)
                if (!checkProfileIsComplete()) {
                    FlavorUserHelper.checkIfShowPopUp(::showPopUp)
                }
            }
        }, true)
    }

    /**
     * Null data counts as incomplete. Each text field must be non-null and non-empty, since the
     * `?.isEmpty() != false` test is true for both null and empty. Address, country, userCar and
     * userDistance only need to be non-null. Non-company profiles also require surname and
     * suername2, so a company with blank surnames still passes.
     */
    fun checkProfileIsComplete(userExtended: UserExtended?): Boolean {
        userExtended?.let {
            return if (it.isCompany) {
                !(it.address == null || it.country == null || it.email == null || it.email?.isEmpty() != false ||
                        it.name == null || it.name?.isEmpty() != false || it.nif == null || it.nif?.isEmpty() != false ||
                        it.postalCode == null || it.postalCode?.isEmpty() != false
                        || it.userCar == null || it.userDistance == null)
            } else {
                !(it.address == null || it.country == null || it.email == null || it.email?.isEmpty() != false ||
                        it.name == null || it.name?.isEmpty() != false || it.nif == null || it.nif?.isEmpty() != false ||
                        it.postalCode == null || it.postalCode?.isEmpty() != false || it.suername2 == null || it.suername2?.isEmpty() != false
                        || it.surname == null || it.surname?.isEmpty() != false || it.userCar == null || it.userDistance == null)
            }
        }
        return false
    }

    fun checkProfileIsComplete(): Boolean {
        // The !! throws NullPointerException when no user response is cached, so call this only
        // after the user has been loaded.
        return checkProfileIsComplete(UserHelper.getUserResponse()!!.user.userExtended)
    }


    fun showPopUp() {
        val returnIntent = Intent(context, ProfileActivityV2::class.java)
        // The theme is applied before colorPrimary is read, so the attribute resolves against
        // AppTheme.
        context.setTheme(R.style.AppTheme)
        val colorId = ThemeHelper.getColorIdFromTheme(context, R.attr.colorPrimary)
        val intent = PopUpHelper.createGeneralPopup(
            context,
            context.getString(R.string.tell_me_more),
            context.getString(R.string.tell_me_more_description),
            context.getString(R.string.not_now), context.getString(R.string.ok),
            R.drawable.ic_logo,
            colorId, R.color.base_500,
            returnIntent
        )
        context.startActivity(intent)
    }
}
