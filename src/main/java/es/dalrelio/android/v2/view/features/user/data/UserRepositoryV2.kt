/*
 * Wraps the account's remote calls (login, registration, password change and reset, profile edit,
 * policy check, promotions and push-token registration) and turns Retrofit responses into callback
 * results or Booleans. Retrofit instances come from Koin by qualifier. Calls made before a session
 * exists go through the no-interceptor client, while profile and promotion calls use the default
 * one. The session itself lives in UserHelper. Login saves the UserResponse, and
 * getExtendedUserData then fetches the extended profile, loads cars and countries from Firebase in
 * parallel, and merges all three into that saved user. companiesCarDTO and countryDTOS are the
 * shared state that shows when both Firebase loads have finished.
 */
package es.dalrelio.android.v2.view.features.user.data

import android.content.Context

import com.privevia.utils.callbacks.CallbackV2

import es.dalrelio.android.data.CallbackC
import es.dalrelio.android.data.CallbackI
import es.dalrelio.android.data.firebase.FireBaseCarsRepository
import es.dalrelio.android.data.firebase.FirebaseCountriesRepository
import es.dalrelio.android.data.firebase.model.CarKilometerRangeDTO
import es.dalrelio.android.data.firebase.model.CompaniesCarDTO
import es.dalrelio.android.data.firebase.model.CountryDTO
import es.dalrelio.android.data.network.ErrorDTOException
import es.dalrelio.android.data.network.clients.LoginUserClientBody
import es.dalrelio.android.data.network.clients.LoginUserClientPushBody
import es.dalrelio.android.data.network.clients.NotificationsClient
import es.dalrelio.android.data.network.clients.UserClient
import es.dalrelio.android.data.network.postClients.PasswordPost
import es.dalrelio.android.data.network.postClients.PromotionPost
import es.dalrelio.android.data.network.postClients.ResetPasswordPost
import es.dalrelio.android.data.network.responses.PromotionResponse
import es.dalrelio.android.data.network.responses.UserExtendedRequestResponse
import es.dalrelio.android.data.serializeObjects.User
import es.dalrelio.android.data.serializeObjects.UserExtended
import es.dalrelio.android.data.serializeObjects.UserResponse
import es.dalrelio.android.helpers.Analytics
import es.dalrelio.android.helpers.CallbackCustom
import es.dalrelio.android.helpers.FilterHelper
import es.dalrelio.android.helpers.UserHelper
import es.dalrelio.android.helpers.queueExtension
import es.dalrelio.android.storage.Constants
import es.dalrelio.android.storage.PreferencesManagerV2
import es.dalrelio.android.v2.RetrofitTypes
import es.dalrelio.android.v2.view.features.ErrorHelper
import es.dalrelio.android.v2.view.features.account.exceptions.LoginError

import org.koin.java.KoinJavaComponent

import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit

class UserRepositoryV2(val context: Context) {

    /**
     * Koin lookups by qualifier. The two UserClient fields below read retrofit and
     * retrofitNoInterceptor in their initializers, so both are resolved when the repository is
     * built. retrofitNotifications is resolved on the first push-token call.
     */
    private val retrofit: Retrofit by KoinJavaComponent.inject(Retrofit::class.java, RetrofitTypes.RETROFIT)
    private val retrofitNoInterceptor: Retrofit by KoinJavaComponent.inject(Retrofit::class.java, RetrofitTypes.RETROFIT_NO_INTERCEPTOR)
    private val retrofitNotifications: Retrofit by KoinJavaComponent.inject(Retrofit::class.java, RetrofitTypes.RETROFIT_NOTIFICATIONS)
    /**
     * Two clients over the same UserClient interface. Each public call below picks one of them, so
     * moving an endpoint between them changes which Retrofit setup it runs through.
     */
    private val userClient: UserClient = retrofit.create(UserClient::class.java)
    private val userClientNoInterceptor: UserClient = retrofitNoInterceptor.create(UserClient::class.java)
    private val fireBaseCarsRepository = FireBaseCarsRepository()
    private val firebaseCountriesRepository = FirebaseCountriesRepository()

    /**
     * Null means the matching Firebase load has not finished. getExtendedUserData clears both
     * before a load, and checkDataIsready waits until neither is null. A failed load stores an
     * empty object instead, so the merge still runs.
     */
    internal var companiesCarDTO: CompaniesCarDTO? = null
    internal var countryDTOS: ArrayList<CountryDTO>? = null

    /**
     * Checked by getExtendedUserData but never assigned in this class. If set from outside, a
     * non-forced call returns it without any request.
     */
    var user: User? = null

    /**
     * Read from UserHelper's stored session on every access, unlike user.
     */
    val userSync: User?
        get() = UserHelper.getUser()

    /**
     * Sends old and new password. On success it updates the stored session: the password is
     * replaced, the change-password flag is cleared, a blocking re-login runs with the stored
     * email and new password, and the updated UserResponse is saved.
     */
    fun changePassword(newPassword: String,
                       oldPassword: String,
                       callbackI: CallbackI<Void>) {

        val post = PasswordPost()
        post.newPassword = newPassword
        post.oldPassword = oldPassword

        resetPassword(post, object : CallbackCustom<Void> {

            override fun onResponse(
                call: Call<Void>,
                response: Response<Void>
            ) {

                if (response.isSuccessful) {

                    // Requires a saved session; the !! throws if UserHelper has none.
                    val userResponse = UserHelper.getUserResponse()!!

                    userResponse.user!!.password = newPassword
                    userResponse.isChangePassword = false

                    val email = userResponse.user!!.emailAddress
                    val password = userResponse.user!!.password

                    // On success, login saves its own reply. The saveOrReplaceUser on the next
                    // step then overwrites it with this object, whose change-password flag is
                    // already false.
                    login(email, password)

                    UserHelper.saveOrReplaceUser(userResponse)

                    callbackI.onResponse(response.body())

                } else {

                    // A non-2xx reply is mapped through ErrorHelper. If that yields an ErrorDTO,
                    // the caller gets an ErrorDTOException; otherwise the throwable is null. Code
                    // 0 and an empty message are passed on every error path in this method.
                    val errorDto = ErrorHelper.getErrorDto(response)

                    if (errorDto != null) {

                        callbackI.onError(0, "", ErrorDTOException(errorDto))

                    } else {

                        callbackI.onError(0, "", null)
                    }

                }
            }

            override fun onFailure(
                call: Call<Void>,
                t: Throwable
            ) {
                callbackI.onError(0, "", t)
            }
        })
    }

    /**
     * Registers a new account. On success the request email is stored under registerAnalytics, so
     * the next successful login for that email logs loggedInRegister instead of logged. A null
     * email stores an empty string.
     */
    fun createUser(
        userExtendedRequestResponse: UserExtendedRequestResponse,
        callbackI: CallbackI<Void>
    ) {

        // Resolves to the private overload taking a CallbackCustom, not to this method.
        createUser(userExtendedRequestResponse, object : CallbackCustom<Void> {

            override fun onResponse(
                call: Call<Void>,
                response: Response<Void>
            ) {

                if (response.isSuccessful) {
                    val email = userExtendedRequestResponse.email

                    PreferencesManagerV2.setString("registerAnalytics", email ?: "")

                    callbackI.onResponse(null)

                } else {

                    val errorDto = ErrorHelper.getErrorDto(response)

                    if (errorDto != null) {

                        callbackI.onError(0, "", ErrorDTOException(errorDto))

                    } else {

                        callbackI.onError(0, "", null)
                    }

                }
            }

            override fun onFailure(call: Call<Void>, t: Throwable) {

                callbackI.onError(0, "", t)
            }
        })
    }

    /**
     * Asks, through the no-interceptor client, whether the email has accepted the policy, and
     * forwards isAccept. A 2xx reply without a body throws at the !!.
     */
    fun isPolicyAccepted(userEmail: String, callbackI: CallbackI<Boolean>) {
        userClientNoInterceptor.isPolicyAccepted(PolicyModelRequest(userEmail)).queueExtension(
            object : CallbackCustom<PolicyModelResponse> {
                override fun onResponse(
                    call: Call<PolicyModelResponse>,
                    response: Response<PolicyModelResponse>
                ) {

                    if (response.isSuccessful) {

                        callbackI.onResponse(response.body()!!.isAccept)

                    } else {

                        val errorDto = ErrorHelper.getErrorDto(response)

                        if (errorDto != null) {
                            callbackI.onError(0, "", ErrorDTOException(errorDto))
                        } else {
                            callbackI.onError(0, "", null)
                        }
                    }
                }

                override fun onFailure(call: Call<PolicyModelResponse>, t: Throwable) {
                    callbackI.onError(0, "", t)
                }

            }
        )
    }

    /**
     * Public forgotten-password request, delegating to forgetPassword. The private
     * resetPassword(PasswordPost) overload is the one changePassword uses. Success reports null.
     */
    fun resetPassword(email: String, callbackI: CallbackI<Void?>) {

        val post = ResetPasswordPost()
        post.email = email

        forgetPassword(post, object : CallbackCustom<Void> {

            override fun onResponse(
                call: Call<Void>,
                response: Response<Void>
            ) {

                if (response.isSuccessful) {

                    callbackI.onResponse(null)

                } else {

                    val errorDto = ErrorHelper.getErrorDto(response)

                    if (errorDto != null) {

                        callbackI.onError(0, "", ErrorDTOException(errorDto))

                    } else {

                        callbackI.onError(0, "", null)
                    }

                }
            }

            override fun onFailure(call: Call<Void>, t: Throwable) {
                callbackI.onError(0, "", t)
            }
        })
    }

    /**
     * Sends the edited profile through the default client. Success reports null and leaves the
     * stored session and the user field untouched.
     */
    fun modifyUser(
        userExtendedRequestResponse: UserExtendedRequestResponse,
        callbackI: CallbackI<Void>
    ) {

        modifyUser(userExtendedRequestResponse, object : CallbackCustom<Void> {

            override fun onResponse(
                call: Call<Void>,
                response: Response<Void>
            ) {

                if (response.isSuccessful) {

                    callbackI.onResponse(null)

                } else {

                    val errorDto = ErrorHelper.getErrorDto(response)

                    if (errorDto != null) {

                        callbackI.onError(0, "", ErrorDTOException(errorDto))

                    } else {

                        callbackI.onError(0, "", null)
                    }

                }
            }

            override fun onFailure(call: Call<Void>, t: Throwable) {
                callbackI.onError(0, "", t)
            }
        })
    }

    /**
     * Returns the cached user unless forced; otherwise fetches the extended profile and passes the
     * body to processUserInfo. Both Firebase holders are cleared first, even on the cached path,
     * so a later load starts from null.
     */
    fun getExtendedUserData(callbackI: CallbackI<User>, forced: Boolean) {
        companiesCarDTO = null
        countryDTOS = null
        // Copied into a local so the null check smart-casts.
        val user = this.user
        if (user != null && !forced) {
            callbackI.onResponse(user)
        } else {
            getExtendUserInfo(object : CallbackCustom<UserExtendedRequestResponse> {

                override fun onResponse(
                    call: Call<UserExtendedRequestResponse>,
                    response: Response<UserExtendedRequestResponse>
                ) {

                    if (response.isSuccessful) {

                        processUserInfo(callbackI, response.body())

                    } else {
                        val errorDto = ErrorHelper.getErrorDto(response)
                        if (errorDto != null) {
                            callbackI.onError(0, "", ErrorDTOException(errorDto))
                        } else {
                            callbackI.onError(0, "", null)
                        }
                    }
                }

                override fun onFailure(call: Call<UserExtendedRequestResponse>, t: Throwable) {
                    callbackI.onError(0, "", t)
                }
            })
        }
    }

    /**
     * Starts the cars and countries loads together. Each completion, success or error, calls
     * checkDataIsready, so whichever finishes second triggers the merge. A success with a null
     * result leaves its field null; then the merge never runs and callbackI receives nothing.
     */
    private fun processUserInfo(callbackI: CallbackI<User>, userExtendedRequestResponse: UserExtendedRequestResponse?) {
        fireBaseCarsRepository.getCars(object : CallbackI<CompaniesCarDTO?> {
            override fun onResponse(dataResponse: CompaniesCarDTO?) {
                if (dataResponse != null) {
                    companiesCarDTO = dataResponse
                }
                checkDataIsready(callbackI, userExtendedRequestResponse)
            }

            override fun onError(codeError: Int, stringError: String, e: Throwable) {
                // A failed cars load becomes an empty CompaniesCarDTO, so the user is still saved
                // without car data.
                companiesCarDTO = CompaniesCarDTO()
                checkDataIsready(callbackI, userExtendedRequestResponse)
            }
        })
        firebaseCountriesRepository.getCountries(object : CallbackI<java.util.ArrayList<CountryDTO>?> {
            override fun onResponse(dataResponse: java.util.ArrayList<CountryDTO>?) {
                if (dataResponse != null) {
                    countryDTOS = dataResponse
                }
                checkDataIsready(callbackI, userExtendedRequestResponse)
            }

            override fun onError(codeError: Int, stringError: String, e: Throwable) {
                // Same for countries: an empty list lets the merge proceed.
                countryDTOS = ArrayList()
                checkDataIsready(callbackI, userExtendedRequestResponse)
            }
        })
    }

    // Saves the extended data only once both the cars and the countries have been loaded
    private fun checkDataIsready(callbackI: CallbackI<User>, userExtendedRequestResponse: UserExtendedRequestResponse?) {
        // Example: countries finish first, so companiesCarDTO is still null and nothing happens.
        // When cars finish, both are set and savedExtended runs on that second call.
        if (companiesCarDTO != null && countryDTOS != null) {
            // Needs a saved session. Kilometer ranges are read from the cars repository here,
            // after its load has completed.
            val userResponse = UserHelper.getUserResponse()!!
            savedExtended(companiesCarDTO!!, fireBaseCarsRepository.kilometerRangeDTOTreeMap,
                countryDTOS!!, userExtendedRequestResponse, userResponse, callbackI
            )
        }
    }

    /**
     * Builds UserExtended from the server reply and both Firebase lists, attaches it to the stored
     * user, saves, and returns that user. A null server body throws at the !!. A UserResponse
     * without a user is saved unchanged and the caller receives null.
     */
    private fun savedExtended(
        companiesCarDTO: CompaniesCarDTO, kilometerRangeDTOTreeMap: List<CarKilometerRangeDTO>,
        countryDTOS: List<CountryDTO>, userExtendedRequestResponse: UserExtendedRequestResponse?,
        userResponse: UserResponse, callbackI: CallbackI<User>
    ) {
        val extended = UserExtended.map(
            userExtendedRequestResponse!!, kilometerRangeDTOTreeMap,
            countryDTOS, companiesCarDTO
        )
        userResponse.user?.userExtended = extended
        UserHelper.saveOrReplaceUser(userResponse)
        callbackI.onResponse(userResponse.user)
    }

    /**
     * Can answer twice: first with the stored user if one exists, then again after the forced
     * refresh. callbackI must tolerate repeated onResponse calls or a response followed by an
     * error.
     */
    fun getUser(callbackI: CallbackI<User>) {
        val user = UserHelper.getUser()
        if (user != null) {
            callbackI.onResponse(user)
        }
        getExtendedUserData(callbackI, true)
    }

    /**
     * Posts a promotion through the default client; a 2xx reply with no body throws at the !!. The
     * in-projection lets callbacks typed to any supertype of PromotionResponse be passed.
     */
    fun sendPromotion(promotionPost: PromotionPost, callbackV2: CallbackV2<in PromotionResponse>) {
        userClient.addPromotion(promotionPost).queueExtension(object : CallbackCustom<PromotionResponse> {
            override fun onResponse(call: Call<PromotionResponse>, response: Response<PromotionResponse>) {
                if (response.isSuccessful) {
                    callbackV2.onResponse(response.body()!!)
                } else {
                    val errorDto = ErrorHelper.getErrorDto(response)
                    if (errorDto != null) {
                        callbackV2.onError(0, "", ErrorDTOException(errorDto))
                    } else {
                        callbackV2.onError(0, "", null)
                    }
                }
            }

            override fun onFailure(call: Call<PromotionResponse>, t: Throwable) {
                callbackV2.onError(0, "", t)
            }
        })
    }

    /**
     * execute() blocks the calling thread until the reply arrives. Returns true only when the body
     * has a user, the status equals HTTP_STATUS_CODE_OK and valid is set. Any exception, including
     * from the analytics, preference or save steps, ends in false.
     */
    fun login(user: String, password: String): Boolean {
        try {
            val body = LoginUserClientBody(user, password, 6)
            val response = userClientNoInterceptor.login(body).execute()
            val userResponse = response.body()
            if (userResponse != null && userResponse.user != null && response.code() == Constants.HTTP_STATUS_CODE_OK && userResponse.valid) {
                // Case-insensitive match against the email stored by createUser. A match logs the
                // register login once and clears the marker, so later logins log the plain event.
                if (PreferencesManagerV2.getString("registerAnalytics", "").equals(user, true)) {
                    Analytics.getInstance().loggedInRegister()
                    PreferencesManagerV2.setString("registerAnalytics", "")
                } else {
                    Analytics.getInstance().logged()
                }

                // The user id must be stored before push registration, because
                // registerForPushNotificationsWithUserName reads it from preferences. Both !! need
                // the server to send a user id.
                PreferencesManagerV2.setString("es.dalrelio.android.user_id", userResponse.user!!.userId!!.toString())
                PreferencesManagerV2.setBoolean("es.dalrelio.android.user_notifications_on", true)
                FilterHelper.resetFiltersToDefaultValues()
                // The reply carries no usable password, so the one sent is put on the user that is
                // saved next. changePassword later reads it back from the session.
                userResponse.user!!.password = password
                registerForPushNotificationsWithUserName()
                // response.body() is the same object as userResponse, so the password set above is
                // included.
                UserHelper.saveOrReplaceUser(response.body())
                return true
            }

        } catch (throwable: Throwable) {
        }
        return false
    }

    /**
     * Asynchronous form of login with the same checks and side effects, followed by a forced
     * getExtendedUserData, so the caller receives the user with extended data attached. A failed
     * check or transport failure is reported as LoginError without the server's error details.
     */
    fun loginV2(user: String, password: String, callbackI: CallbackI<User>) {
        val body = LoginUserClientBody(user, password, 6)
        userClientNoInterceptor.login(body).queueExtension(object : CallbackCustom<UserResponse> {
            override fun onResponse(call: Call<UserResponse>, response: Response<UserResponse>) {
                val userResponse = response.body()
                if (userResponse != null && userResponse.user != null && response.code() == Constants.HTTP_STATUS_CODE_OK && userResponse.valid) {
                    if (PreferencesManagerV2.getString("registerAnalytics", "").equals(user, true)) {
                        Analytics.getInstance().loggedInRegister()
                        PreferencesManagerV2.setString("registerAnalytics", "")
                    } else {
                        Analytics.getInstance().logged()
                    }

                    PreferencesManagerV2.setString("es.dalrelio.android.user_id", userResponse.user!!.userId!!.toString())
                    PreferencesManagerV2.setBoolean("es.dalrelio.android.user_notifications_on", true)

                    FilterHelper.resetFiltersToDefaultValues()

                    userResponse.user!!.password = password

                    registerForPushNotificationsWithUserName()

                    UserHelper.saveOrReplaceUser(response.body())

                    // The super methods run first, then the result or error is forwarded unchanged
                    // to callbackI.
                    getExtendedUserData(object : CallbackC<User>() {
                        override fun onResponse(dataResponse: User) {
                            super.onResponse(dataResponse)
                            callbackI.onResponse(dataResponse)
                        }

                        override fun onError(codeError: Int, stringError: String, e: Throwable?) {
                            super.onError(codeError, stringError, e)
                            callbackI.onError(codeError, stringError, e)
                        }
                    }, true)
                } else {
                    callbackI.onError(0, "", LoginError())
                }
            }

            override fun onFailure(call: Call<UserResponse>, t: Throwable) {
                callbackI.onError(0, "", LoginError())
            }
        })
    }

    /**
     * Sends the PasswordPost built by changePassword to the newPassword endpoint through the
     * no-interceptor client.
     */
    private fun resetPassword(passwordPost: PasswordPost, callback: CallbackCustom<Void>) {
        userClientNoInterceptor.newPassword(passwordPost).queueExtension(callback)
    }

    /**
     * The only extended-profile fetch; it goes through the default client.
     */
    private fun getExtendUserInfo(callback: CallbackCustom<UserExtendedRequestResponse>) {
        userClient.getUserExtended().queueExtension(callback)
    }

    private fun createUser(userExtendedRequestResponse: UserExtendedRequestResponse, callback: CallbackCustom<Void>) {
        userClientNoInterceptor.createUser(userExtendedRequestResponse).queueExtension(callback)
    }

    /**
     * Backs the public resetPassword(email) call.
     */
    private fun forgetPassword(resetPasswordPost: ResetPasswordPost, callback: CallbackCustom<Void>) {
        userClientNoInterceptor.resetPassword(resetPasswordPost).queueExtension(callback)
    }

    /**
     * Backs the public modifyUser, through the default client.
     */
    private fun modifyUser(userExtendedRequestResponse: UserExtendedRequestResponse, callback: CallbackCustom<Void>) {
        userClient.modifyUser(userExtendedRequestResponse).queueExtension(callback)
    }

    /**
     * False when no session is stored or the flag is unset. changePassword clears the flag after a
     * successful change.
     */
    val isPasswordRequired: Boolean
        get() = UserHelper.getUserResponse()?.isChangePassword ?: false

    /**
     * Blocking. Returns true only when both the stored push token and the user id saved by login
     * exist and the server replies with HTTP_STATUS_CODE_OK. A new NotificationsClient is created
     * on each call, and exceptions end in false.
     */
    fun registerForPushNotificationsWithUserName(): Boolean {
        val gcmToken = PreferencesManagerV2.getString("com.privevia.ibil.gcm_token", null)
        val userId = PreferencesManagerV2.getString("es.dalrelio.android.user_id", null)
        if (gcmToken != null && userId != null) {
            try {
                val response = retrofitNotifications.create(NotificationsClient::class.java)
                    .registerToken(LoginUserClientPushBody(userId, gcmToken)).execute()
                if (response.code() == Constants.HTTP_STATUS_CODE_OK) {
                    return true
                }
            } catch (e: Exception) {
            }
        }
        return false
    }

    /**
     * Blocking removal of the push token. Defaults are used when the token or user id is missing,
     * so unlike registration the request is sent even without a stored user id. Only
     * HTTP_STATUS_CODE_OK returns true.
     */
    fun unregisterForPushNotificationsWithUserName(): Boolean {
        val gcmToken = PreferencesManagerV2.getString("com.privevia.ibil.gcm_token", "")
        val userId = PreferencesManagerV2.getString("es.dalrelio.android.user_id", "-1")
        if (gcmToken != null) {
            try {
                val body = LoginUserClientPushBody(userId, gcmToken)
                val response = retrofitNotifications.create(NotificationsClient::class.java).deleteToken(body).execute()
                if (response.code() == Constants.HTTP_STATUS_CODE_OK) {
                    return true
                }
            } catch (e: Exception) {
            }
        }
        return false
    }
}
