/*
 * Decides when to prompt for a review from three values kept in preferences: entries since the
 * last prompt, dialogs closed without rating, and whether a review was sent. userEntered advances
 * the entry counter and schedules the dialog on every third entry. The presenter reports outcomes
 * through userExit and userSendReview. A new app version code or a closed session resets all three
 * values, so the prompt cycle starts over.
 */
package es.dalrelio.android.v2.view.features.reviews

import android.content.pm.PackageManager
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import es.dalrelio.android.R
import es.dalrelio.android.storage.PreferencesManagerV2
import java.lang.ref.WeakReference

object ReviewDialogShower {

    private const val KEY_USER_EXIT = "es.dalrelio.android.v2.view.features.reviews.USER_EXIT"
    private const val KEY_USER_ENTER = "es.dalrelio.android.v2.view.features.reviews.USER_ENTERED"
    private const val KEY_USER_SEND_REVIEW = "es.dalrelio.android.v2.view.features.reviews.SEND_REVIEW"
    private const val KEY_VERSION_NUMBER = "es.dalrelio.android.v2.view.features.reviews.VERSION_NUMBER"

    /**
     * Bound to the Looper of the thread that first touches this object, and posted work runs on
     * that thread.
     */
    private val showHandler = Handler()

    fun userClosesSession(){

        PreferencesManagerV2.setInt( KEY_USER_EXIT, 0 )
        PreferencesManagerV2.setInt( KEY_USER_ENTER, 1 )
        PreferencesManagerV2.setBoolean( KEY_USER_SEND_REVIEW, false )

    }

    fun userEntered( activity: AppCompatActivity){

        // Defaults to 0, so a first launch normally counts as a new version and resets the
        // counters.
        val oldVersionNumber = PreferencesManagerV2.getInt( KEY_VERSION_NUMBER , 0 )

        try {
            val info = activity.packageManager.getPackageInfo( activity.packageName, 0)
            if ( oldVersionNumber != info.versionCode ) {

                PreferencesManagerV2.setInt( KEY_USER_EXIT, 0 )
                PreferencesManagerV2.setInt( KEY_USER_ENTER, 1 )
                PreferencesManagerV2.setBoolean( KEY_USER_SEND_REVIEW, false )
                PreferencesManagerV2.setInt( KEY_VERSION_NUMBER , info.versionCode )
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // Version unknown: keep the stored counters
        }

        val userExit = PreferencesManagerV2.getInt( KEY_USER_EXIT , 0 )
        val userEnter = PreferencesManagerV2.getInt( KEY_USER_ENTER, 1 )
        val sendReview = PreferencesManagerV2.getBoolean( KEY_USER_SEND_REVIEW, false )

        // Three dismissals or one sent review stop the prompt until the next reset.
        if( userExit >= 3 ) return
        if( sendReview ) return

        // Entries count 1, 2, 3. On the third, the dialog step is posted one second later; the
        // counter goes back to 1 once the dialog is shown.
        if( userEnter == 3 ){

            // Held weakly so the pending post does not keep a closed activity alive. The check
            // below skips the dialog if the activity is gone or its state is already saved,
            // because a fragment transaction would fail then.
            val activityRef = WeakReference( activity )

            showHandler.postDelayed({
                val target = activityRef.get()
                if( target != null && !target.isFinishing && !target.isDestroyed && !target.supportFragmentManager.isStateSaved ){
                    PreferencesManagerV2.setInt( KEY_USER_ENTER, 1 )
                    ReviewDialogFragment( R.style.DialogsThemeBase, false).show(target.supportFragmentManager, null)
                }
            }, 1000L)

        }else{

            // Example: a stored 1 becomes 2, then 3, and the next entry that reads 3 schedules the
            // dialog.
            PreferencesManagerV2.setInt( KEY_USER_ENTER, userEnter + 1 )
        }
    }

    fun userExit(){

        val userExit = PreferencesManagerV2.getInt( KEY_USER_EXIT, 0 )
        PreferencesManagerV2.setInt( KEY_USER_EXIT, userExit + 1 )
    }

    fun userSendReview(){

        PreferencesManagerV2.setBoolean( KEY_USER_SEND_REVIEW , true )
    }
}
