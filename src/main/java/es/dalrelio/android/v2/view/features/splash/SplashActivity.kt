/*
 * Decides where the app goes after the splash screen and then routes there. When online, it first
 * fetches blocking info through BlockingPopUpHelper. It then runs sync, which checks Google Play
 * services, then proceedToSync, then postSync. postSync opens the main or login screen in a fresh
 * task, or shows a dialog that closes the activity. onActivityResult and onResume re-enter sync
 * after the Play services resolution dialog or the blocking pop-up returns, using the helper's
 * shared blockingData.
 */
package es.dalrelio.android.v2.view.features.splash

import android.content.BroadcastReceiver
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.privevia.utils.log.LogStatic
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.analytics.FirebaseAnalytics
import es.dalrelio.android.R
import es.dalrelio.android.helpers.InternetHelperV2
import es.dalrelio.android.helpers.UserHelper
import es.dalrelio.android.storage.PreferencesManagerV2
import es.dalrelio.android.v2.DialogsHelper
import es.dalrelio.android.v2.view.features.newCallbackI
import es.dalrelio.android.v2.view.features.account.login.LoginActivityV2
import es.dalrelio.android.v2.view.features.blockingPopUp.BlockingPopUpActivity
import es.dalrelio.android.v2.view.features.blockingPopUp.BlockingPopUpHelper
import es.dalrelio.android.v2.view.features.main.MainActivityV2

class SplashActivity : AppCompatActivity() {

    private var mRegistrationBroadcastReceiver: BroadcastReceiver? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.splash_screen)

        // When online, sync waits for the blocking info: it runs only if the callback gives true,
        // or if the error callback fires, so a false or null result leaves the splash showing.
        // When offline, the blocking check is skipped.
        if (InternetHelperV2.checkInternet(this, false)) {

            BlockingPopUpHelper.getBlockingInfo(this, newCallbackI({
                if (it != null && it) {
                    sync()
                }
            }, {_,_,_->//Ante una peticion de error continuamente.
                sync()
            }))
        } else {
            sync()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The two checks are separate ifs, so one result can both retry sync and reach the
        // resultCode branch.
        if (requestCode == PLAY_SERVICES_RESOLUTION_REQUEST) {
            sync()
        }
        // A resultCode of 0 equals Activity.RESULT_CANCELED and leads to a warning check, while
        // the blocking pop-up's negative button resumes sync.
        if (resultCode == 0) {
            BlockingPopUpHelper.checkWarning(this)
        } else if (resultCode == BlockingPopUpActivity.NEGATIVE_BUTTON_RESULT) {
            sync()
        }
    }

    override fun onResume() {
        super.onResume()

        // Only when the helper holds blocking data that reports a block does checkBlocking decide
        // whether sync may go on after resuming.
        if (BlockingPopUpHelper.blockingData != null) {
            if (BlockingPopUpHelper.isBlock()) {
                if (BlockingPopUpHelper.checkBlocking(this)) {
                    sync()
                }
            }
        }

        //Analytics
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        mFirebaseAnalytics.setCurrentScreen(this, "SplashScreen", "SplashScreen_")
    }

    private fun sync() {
        if (checkPlayServices()) {
            proceedToSync()
        }
    }


    /**
     * Returns true only on ConnectionResult.SUCCESS. A resolvable error shows a dialog whose
     * result comes back to onActivityResult with request code 9000, and getErrorDialog may return
     * null, hence the safe call. An unresolvable error closes the activity.
     */
    private fun checkPlayServices(): Boolean {
        val apiAvailability = GoogleApiAvailability.getInstance()
        val resultCode = apiAvailability.isGooglePlayServicesAvailable(this)

        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST)?.show()
            } else {
                Log.i(TAG, "This device is not supported.")
                finish()
            }
            return false
        }
        return true
    }

    /**
     * Every path passes true except offline with no logged-in user, which passes false and ends in
     * the download error dialog. An online, logged-out user also gets the first-time-open
     * preference set to true.
     */
    private fun proceedToSync() {
        if (InternetHelperV2.checkInternet(this, false)) {
            if (!UserHelper.isLogin()) {
                PreferencesManagerV2.setBoolean("com.privevia.ibil.first_time_open_app",true)
                postSync(true)
            } else {
                postSync(true)
            }
        } else if (UserHelper.isLogin()) {
            postSync(true)
        } else if (!UserHelper.isLogin()) {
            postSync(false)
        }

    }

    /**
     * Play services are checked again here, so a failure at this point shows a plain dialog
     * instead of the resolution flow. In both dialogs, either button finishes the activity.
     */
    private fun postSync(isStart: Boolean) {
        LogStatic.logInterface.d(TAG, "onPostSync | onPostSync")
        if (isStart && checkPlayServices()) {
            if (UserHelper.isLogin()) {
                LogStatic.logInterface.d(TAG, "onPostSync | startMainScreen")
                val intent = Intent(this, MainActivityV2::class.java)
                // CLEAR_TASK with NEW_TASK removes the splash from the back stack, so Back on the
                // next screen does not return here.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            } else {
                val intent = Intent(this, LoginActivityV2::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            }
        } else if (isStart && !checkPlayServices()) {
            LogStatic.logInterface.d(TAG, "onPostSync | isStart and PlayService is not okay")
            DialogsHelper.showDialog(this, R.string.alert, R.string.need_play_services, R.string.accept, null, null, object : DialogsHelper.DialogActions {
                override fun positive() {
                    finish()
                }

                override fun negative() {
                    finish()
                }
            })
        } else if (!isStart) {
            LogStatic.logInterface.d(TAG, "onPostSync | is not start")
            DialogsHelper.showDialog(this, R.string.alert, R.string.error_download_data,  R.string.accept, null, null, object : DialogsHelper.DialogActions {
                override fun positive() {
                    finish()
                }

                override fun negative() {
                    finish()
                }
            })
        }

        LogStatic.logInterface.d(TAG, "onRegisterGCM | deadEnd")
    }

    override fun onDestroy() {
        super.onDestroy()
        // The field starts null, so it is unregistered only when a receiver was set.
        if (mRegistrationBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver!!)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // After the default back handling, the task is also sent to the background.
        moveTaskToBack(true)
    }

    companion object {
        private val TAG = SplashActivity::class.java.simpleName
        /**
         * onActivityResult matches this request code to detect a return from the Play services
         * error dialog.
         */
        private const val PLAY_SERVICES_RESOLUTION_REQUEST = 9000
    }
}
