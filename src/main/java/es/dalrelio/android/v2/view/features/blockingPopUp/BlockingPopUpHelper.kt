/*
 * Stores the latest blocking data in a shared singleton field and maps it to one of three
 * outcomes. An active non-blocking record shows a warning popup, an active blocking record
 * launches the blocking popup, and anything else lets the flow continue. getBlockingInfo fetches
 * and stores the data, then runs the warning check before the blocking check. The other methods
 * read blockingData as it was last stored.
 */
package es.dalrelio.android.v2.view.features.blockingPopUp

import android.app.Activity

import es.dalrelio.android.data.CallbackI
import es.dalrelio.android.data.serializeObjects.BlockingData
import es.dalrelio.android.v2.NavigatorHelper
import es.dalrelio.android.v2.ServiceLocator
import es.dalrelio.android.v2.view.features.newCallbackI

/**
 *  Shows a warning or blocking popup if needed and reports through the callback whether the flow can proceed.
 */

object BlockingPopUpHelper {

    /**
     * Every successful fetch in getBlockingInfo overwrites this field. It is public, so other code
     * can also read or set it.
     */
    var blockingData: BlockingData? = null
    private val blockingRepository = ServiceLocator.blockingPopRepository

    fun getBlockingInfo(activity: Activity, callback: CallbackI<Boolean>) {
        // On failure blockingData keeps its previous value, and the error is forwarded with code
        // 0; the error type is dropped.
        blockingRepository.getBlockingInfo(newCallbackI({ data ->
            blockingData = data
            var canContinue = checkWarning(activity)
            // The blocking check runs only when no warning was shown, so at most one popup is
            // launched. A shown warning still reports false to the callback.
            if (canContinue) {
                canContinue = checkBlocking(activity)
            }
            callback.onResponse(canContinue)
        }, { type, error, e ->
            callback.onError(0, error, e)
        }))


    }

    fun checkBlocking(activity: Activity): Boolean {
        var canContinue = true
        val navigator = NavigatorHelper(activity)
        blockingData?.let {
            it.active?.let { active ->
                if (active) {
                    it.block?.let { block ->
                        if (block) {
                            canContinue = false
                            navigator.launchBlockingPopUp(it)
                        }
                    }
                }
            }
        }
        return canContinue
    }

    fun checkWarning(activity: Activity): Boolean {
        var canContinue = true
        val navigator = NavigatorHelper(activity)
        if (isWarning()) {
            canContinue = false
            navigator.launchPopUpWarning(blockingData)
        }
        return canContinue
    }

    /**
     * Returns true only for an active record whose block flag is true. Null data or a null flag
     * gives false.
     */
    fun isBlock(): Boolean {
        blockingData?.let {
            it.active?.let { active ->
                if (active) {
                    it.block?.let { block ->
                        return block
                    }
                }
            }
        }
        return false
    }

    fun isWarning(): Boolean {
        blockingData?.let {
            it.active?.let { active ->
                if (active) {
                    it.block?.let { block ->
                        return !block
                    }
                }
            }
        }
        return false
    }
}
