/*
 * Singleton wrapper over one FirebaseAnalytics. init builds the instance, and then each method
 * logs one named event. Calling getInstance before init throws, because the lateinit instance is
 * unset.
 */
package es.dalrelio.android.helpers

import android.content.Context
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Login and registration events, sent to Firebase Analytics. init runs in IbilApp.onCreate.
 */
class Analytics private constructor(private val firebaseAnalytics: FirebaseAnalytics) {

    fun logged() = log(FirebaseAnalytics.Event.LOGIN)

    fun loggedInRegister() = log("login_after_register")

    fun registerEnter() = log("register_enter")

    fun registerPartial() = log("register_partial")

    fun registerComplete() = log("register_complete")

    fun registerInServer() = log(FirebaseAnalytics.Event.SIGN_UP)

    /**
     * A null error is still logged, as a null string parameter.
     */
    fun registerError(error: String?) = log("register_error", Bundle().apply { putString("error", error) })

    /**
     * Events without parameters pass a null Bundle.
     */
    private fun log(event: String, params: Bundle? = null) = firebaseAnalytics.logEvent(event, params)

    companion object {
        private lateinit var instance: Analytics

        fun init(context: Context) {
            instance = Analytics(FirebaseAnalytics.getInstance(context))
        }

        fun getInstance() = instance
    }
}
