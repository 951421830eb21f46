package es.dalrelio.android.helpers

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View

import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetSequence
import com.getkeepsafe.taptargetview.TapTargetView

import es.dalrelio.android.R
import es.dalrelio.android.storage.PreferencesManagerV2

object TutorialHelper {
    /**
     * forceShowCase shows the tutorial even if it was already seen.
     */
    fun showBluetoothMainControllerShowCase(
        activity: Activity,
        view1: View,
        view2: View,
        forceShowCase: Boolean
    ) {
        //If the tutorial was already shown and it is not forced, we stop the method.
        if (!PreferencesManagerV2.getBoolean("showBluetoothMainControllerShowCase", true) && !forceShowCase)
            return

        //Mark the tutorial as shown, so it is only shown once.
        PreferencesManagerV2.setBoolean("showBluetoothMainControllerShowCase", false)

        //Create the targets of the tutorials
        val target1 = TapTarget.forView(view1, activity.getString(R.string.show_case_charge_now))
        val target2 = TapTarget.forView(view2, activity.getString(R.string.show_case_delayed))

        //Run the tutorial
        Handler(Looper.getMainLooper()).postDelayed(
            {
                // Targets play in this order: view1 first, then view2.
                TapTargetSequence(activity)
                    .targets(target1, target2)
                    .start()
            }, 500L
        )
    }

    fun showListDevicesShowCase(activity: Activity, view1: View, forceShowCase: Boolean) {
        //If the tutorial was already shown and it is not forced, we stop the method.
        if (!PreferencesManagerV2.getBoolean("showBluetoothListDevicesShowCase", true) && !forceShowCase)
            return

        //Mark the tutorial as shown, so it is only shown once.
        PreferencesManagerV2.setBoolean("showBluetoothListDevicesShowCase", false)

        //Create the targets of the tutorials
        val target1 = TapTarget.forView(view1, activity.getString(R.string.showcase_terminal_list))

        //Run the tutorial
        Handler(Looper.getMainLooper()).postDelayed(
            {
                TapTargetView.showFor(activity, target1)
            }, 500L
        )
    }

    fun showCardAddedShowCase(activity: Activity,
                              view: View,
                              forceShowCase: Boolean) {
        // The preference defaults to true, so the first call always shows the tutorial.
        if (!PreferencesManagerV2.getBoolean("showCardAddedShowCase", true) && !forceShowCase)
            return

        PreferencesManagerV2.setBoolean("showCardAddedShowCase", false)

        val target1 = TapTarget.forView(view, activity.getString(R.string.showcase_card_added))

        // The show runs 500 ms later on the main thread, after the preference is already cleared.
        Handler(Looper.getMainLooper()).postDelayed(
            {
                TapTargetView.showFor(activity, target1)
            }, 500L
        )
    }

}
