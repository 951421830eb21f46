/*
 * Tracks foreground state with one flag. onTrimMemory at TRIM_MEMORY_UI_HIDDEN sets the flag and
 * posts the screen-off constant, and the next resumed activity clears it and posts screen-on. It
 * has to be registered both as activity lifecycle callbacks and as component callbacks, or one
 * half never fires.
 */
package es.dalrelio.android

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.res.Configuration
import android.os.Bundle
import es.dalrelio.android.storage.Constants
import org.greenrobot.eventbus.EventBus

/**
 * Posts on the default EventBus when the app's screens are all hidden (screen off) and when one of
 * them is shown again (screen on).
 */
class ApplicationLifecycleHandler : Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {

    private var inBackground = false

    override fun onActivityResumed(activity: Activity) {
        // A resume while already in the foreground posts nothing, so each screen-on follows a
        // screen-off.
        if (inBackground) {
            inBackground = false
            EventBus.getDefault().post(Constants.EVENT_BUS_SCREEN_ON_STATUS)
        }
    }

    override fun onTrimMemory(level: Int) {
        // Other trim levels are ignored.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            inBackground = true
            EventBus.getDefault().post(Constants.EVENT_BUS_SCREEN_OFF_STATUS)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
    override fun onConfigurationChanged(newConfig: Configuration) {}
    override fun onLowMemory() {}
}
