/*
 * Links location callbacks to the main view. The last location is stored in LocationHelper, and
 * any permission outcome starts location updates and lets the view build its pages.
 */
package es.dalrelio.android.v2.view.features.main

import android.location.Location

import com.privevia.mvp.BasePresenter
import com.privevia.mvp.LocationModule

import es.dalrelio.android.helpers.LocationHelper

class MainPresenter(private val contract: MainContract, private val locationModule: LocationModule?) : BasePresenter<MainContract>() {

    override fun onStart() {
        viewInterface = contract
        super.onStart()
    }


    fun onLocationPermissionReady() {
        mapAccessGranted()
    }

    fun onLocationPermissionFailed() {
        mapAccessGranted()
    }

    fun onLocationChanged(location: Location?) {
        LocationHelper.setLastLocation(location)
    }


    private fun mapAccessGranted() {
        // Updates start only when a module was supplied; the view is then told that access is
        // settled.
        locationModule?.initLocationUpdate(10000L, 8000L, 102)
        viewInterface?.mapAccessGranted()
    }

    fun onLocationDisabled() {
        // Clears the stored location so stale coordinates are not reused after location is turned
        // off.
        LocationHelper.setLastLocation(null)
    }

}
