/*
 * Activity delegate that holds its activity through a WeakReference. It reports the current screen
 * to Firebase Analytics and finishes the activity when a particular request code returns.
 */
package es.dalrelio.android.v2

import android.app.Activity
import android.content.Intent
import com.privevia.mvp.v4.ActivityDelegateV4
import com.google.firebase.analytics.FirebaseAnalytics
import java.lang.ref.WeakReference

class IbilActivityDelegate(activity: WeakReference<Activity>) : ActivityDelegateV4(activity) {
    override fun onCreate() {
        super.onCreate()
    }

    override fun onResume() {

    }

    override fun onDestroy() {

    }

    /**
     * Does nothing if the activity has already been collected. The activity's class name is sent
     * as the screen class.
     */
    fun setAnalyticsScreen(screenName: String) {
        (activity.get())?.apply {
            FirebaseAnalytics.getInstance(this).setCurrentScreen(
                this,
                screenName,
                this.javaClass.simpleName
            )
        }
    }

    /**
     * For code 89, resultCode and data are ignored. Every other code goes to the base delegate.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 89 closes the hosting activity
        if (requestCode == 89)
            activity.get()?.finish()
        else
            super.onActivityResult(requestCode, resultCode, data)
    }
}
