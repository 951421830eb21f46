/*
 * Routes activity results for a fragment delegate that holds its activity only weakly.
 */
package es.dalrelio.android.v2

import android.app.Activity
import android.content.Intent
import com.privevia.mvp.v4.FragmentDelegateV4
import java.lang.ref.WeakReference

class IbilFragmentDelegate(private val weakReference: WeakReference<Activity>) : FragmentDelegateV4(weakReference) {
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Code 89 finishes the activity, skipped once collected; other codes go to the parent
        // handler.
        if (requestCode == 89)
            weakReference.get()?.finish()
        else super.onActivityResult(requestCode, resultCode, data)
    }
}
