package com.privevia.mvp.v4

import android.app.Activity
import android.view.View
import java.lang.ref.WeakReference

/**
 * Shows a screen's loading, errors and successes. The MVP bases call currentMainContainerSet with
 * the screen's root view before anything else.
 */
abstract class ViewDelegateV4(val activity: WeakReference<Activity>) {

    enum class Type { OK, RETRY }

    /**
     * Told which popup button was pressed; the MVP bases pass it on to the presenter.
     */
    interface ButtonCallback {
        fun buttonPressed(type: Type, key: String)
    }

    abstract fun onSuccess(typeSuccess: Any?, buttonCallback: ButtonCallback?)

    abstract fun launchError(stringError: String?, exception: Throwable?, type: Type, keyError: String, buttonCallback: ButtonCallback)

    abstract fun loading(loading: Boolean)

    open fun currentMainContainerSet(view: View?) {
    }
}
