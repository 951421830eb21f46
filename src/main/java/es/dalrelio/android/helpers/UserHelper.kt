/*
 * Saves the signed-in user's response as Gson JSON in preferences, keyed by user id, and reads it
 * back through a separate stored user id preference. Each getter here (login state, role checks,
 * authorization token) reads and parses that JSON again on every call, so nothing is cached and a
 * save is seen at once. The remaining helpers find a card by id, lock edit fields that are already
 * filled, and check that required profile fields are present.
 */
package es.dalrelio.android.helpers

import android.content.Context

import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import br.com.zbra.androidlinq.Linq

import com.google.gson.Gson

import es.dalrelio.android.R
import es.dalrelio.android.data.serializeObjects.User
import es.dalrelio.android.data.serializeObjects.UserExtended
import es.dalrelio.android.data.serializeObjects.UserResponse
import es.dalrelio.android.storage.PreferencesManagerV2
import es.dalrelio.android.view.model.CardsModel

object UserHelper {

    val gson = Gson()

    fun saveOrReplaceUser(user: UserResponse?) {
        // A null user serializes to the text "null", and the key also becomes "null".
        val userResponseJson = gson.toJson(user)
        // The record's key is the user's id, and getUserResponse finds it only when the
        // "es.dalrelio.android.user_id" preference holds that same id.
        PreferencesManagerV2.setString("${user?.user?.userId}", userResponseJson)
    }

    fun getUserResponse(): UserResponse? {
        val userIdToken =
            PreferencesManagerV2.getString("es.dalrelio.android.user_id", "")
        val userResponseJson =
            PreferencesManagerV2.getString(userIdToken ?: "", "")
        // The JSON is parsed again on every call, so a changed record is always the one returned.
        return gson.fromJson(userResponseJson, UserResponse::class.java)
    }

    fun getUser(): User? {
        return getUserResponse()?.user
    }

    fun deleteUser() {
        // Only the user record is removed; the id preference itself stays stored.
        PreferencesManagerV2.removeString(
            PreferencesManagerV2.getString("es.dalrelio.android.user_id", "") ?: ""
        )
    }

    fun isLogin(): Boolean {
        val userResponse = getUserResponse()
        // A user who must change their password counts as not logged in, even when a stored record
        // exists.
        return userResponse != null &&
                userResponse.user != null &&
                (!(userResponse.isChangePassword))
    }

    fun getIbilCardById(idTarjeta: Int, cardsModels: List<CardsModel>?): CardsModel? {
        // A null or empty list returns null without streaming; otherwise the first match wins, so
        // id 5 among cards 3, 5, 5 gives the first card with id 5.
        return if (cardsModels != null && cardsModels.isNotEmpty())
            Linq.stream(cardsModels)
                .where { it.cardIbilID == idTarjeta }
                .firstOrNull()
        else null
    }

    fun isUserRoleMap(): Boolean {
        val userResponse = getUserResponse()
        // A missing user or role list gives false, and the safe call skips null entries in the
        // list.
        if (userResponse?.user != null && userResponse.user.userRoles != null) {
            return Linq.stream(userResponse.user.userRoles)
                .where { it?.roleId == 18702 }
                .firstOrNull() != null
        }
        return false
    }

    fun isUserRoleInfoPlus(): Boolean {
        val userResponse = getUserResponse()
        if (userResponse?.user != null && userResponse.user.userRoles != null) {
            return Linq.stream(userResponse.user.userRoles)
                .where { it?.roleId == 18703 }
                .firstOrNull() != null
        }
        return false
    }

    fun isUserRoleBluetooth(): Boolean {
        val userResponse = getUserResponse()
        if (userResponse?.user != null && userResponse.user.userRoles != null) {
            return Linq.stream(userResponse.user.userRoles)
                .where { it?.roleId == 18702 }
                .firstOrNull() != null
        }
        return false
    }

    fun checkVisibleData(context: Context, baturaTextViewV2: AppCompatEditText?) {
        val font = ResourcesCompat.getFont(context, R.font.bold)
        // A filled field is made bold, light grey and disabled; an empty field is only re-enabled,
        // and its font and colour stay as they were.
        if (baturaTextViewV2!!.text!!.isNotEmpty()) {
            baturaTextViewV2.typeface = font
            baturaTextViewV2.setTextColor(ContextCompat.getColor(context, R.color.grey_light))
            baturaTextViewV2.isEnabled = false
        } else baturaTextViewV2.isEnabled = true
    }

    /**
     * Devuelve true si al usuario le falta alguno de los campos necesarios
     */
    fun enterDataRequired(user: UserExtended?): Boolean {
        if(user != null){
            // A company needs only a name; a person also needs a surname.
            if(user.isCompany){
                if(user.name.isNullOrEmpty()) return true
            }else{
                if(user.name.isNullOrEmpty()) return true
                if(user.surname.isNullOrEmpty()) return true
            }

            // The NIF is required only for Spain, and lowercase() makes "ES" and "es" both match.
            if(user.nif.isNullOrBlank() && user.country
                    ?.iso2?.lowercase() == "es") return true

            // With no country nothing more is missing, but a country with a blank iso2 counts as
            // missing.
            if(user.country == null) return false
            return user.country?.iso2.isNullOrBlank()
        }

        return false
    }

    fun getAuthorization(): String {
        // Returns an empty string when there is no stored user or token.
        return getUserResponse()?.token ?: ""
    }

}
