package com.privevia.mvp.v4

import android.app.Activity
import android.content.Intent
import java.lang.ref.WeakReference

/**
 * The fragments' counterpart of ActivityDelegateV4; weakReference is the host activity.
 */
open class FragmentDelegateV4(weakReference: WeakReference<Activity>) {

    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }
}
