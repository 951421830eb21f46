package es.dalrelio.android.helpers

import android.content.Context
import android.net.ConnectivityManager

import es.dalrelio.android.R
import es.dalrelio.android.v2.DialogsHelper

object InternetHelperV2 {
    /**
     * This method check if there is internet.
     * @param context Context.
     * @param showErrorDialog True if you want to show no internet dialog if this network is not
     * available.
     * @return True if there is an active and connected network
     */
    fun checkInternet(context: Context?, showErrorDialog: Boolean): Boolean {
        //Get the Connectivity Service
        val connectivityManager: ConnectivityManager? =
            context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

        //Connection status of the active network, false if there is none
        val isConnected: Boolean = connectivityManager?.activeNetworkInfo?.isConnected ?: false

        //Show error if should
        if (showErrorDialog && !isConnected && context != null)
            // The dialog appears only when the caller asks for it, gives a context and no active
            // network is connected.
            DialogsHelper.showDialog(
                context,
                R.string.alert,
                R.string.error_internet,
                R.string.accept,
                null,
                null,
                null
            )
        // False both when there is no active network and when the active one is not connected.
        return isConnected
    }
}
