package com.privevia.mvp.v4

import android.app.Activity
import android.content.Intent
import java.lang.ref.WeakReference

/**
 * Screen-wide work beside the presenter; MVPActivityV4 calls it from its lifecycle.
 */
open class ActivityDelegateV4(val activity: WeakReference<Activity>) {

    open fun onCreate() {
    }

    open fun onResume() {
    }

    open fun onDestroy() {
    }

    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }
}
