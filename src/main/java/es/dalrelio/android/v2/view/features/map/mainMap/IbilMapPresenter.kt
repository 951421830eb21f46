/*
 * Centres a map screen's camera on the last stored user location and refills its marker clusters
 * from filtered emplacements. It reaches the map and cluster manager only through the view
 * contract, so every step quietly does nothing while the view, map or manager is null.
 */
package es.dalrelio.android.v2.view.features.map.mainMap

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng

import es.dalrelio.android.data.firebase.v2.model.EmplacementV2
import es.dalrelio.android.helpers.FilterHelper
import es.dalrelio.android.helpers.FilterResult
import es.dalrelio.android.storage.Constants
import es.dalrelio.android.v2.IbilBasePresenter
import es.dalrelio.android.v2.view.features.map.cluster.IbilCluster

class IbilMapPresenter(contract: IbilMapContract) : IbilBasePresenter<IbilMapContract>(contract) {

  fun setLocation() {
    val currentUserLocation = Constants.lastUserLocation

    currentUserLocation?.let { location ->
      // A (0, 0) location means no real fix yet
      if (location.latitude == 0.0 || location.longitude == 0.0) return

      // Zoom 18 is fixed. Nothing moves when no location is stored.
      val moveTo = CameraUpdateFactory.newLatLngZoom(LatLng(location.latitude, location.longitude), 18.0f)
      viewContract?.googleMap?.animateCamera(moveTo)
    }
  }

  fun refreshPoints() {

    FilterHelper.getFilterEmplacementsNew(Constants.lastUserLocation, object : FilterResult {
      override fun onResult(filterEmplacements: List<EmplacementV2>) {

        // Clearing before the empty check means an empty result leaves no markers rather than
        // stale ones.
        viewContract?.googleMap?.clear()
        viewContract?.clusterManager?.clearItems()

        if (!filterEmplacements.isEmpty()) {
          for (empl in filterEmplacements) {
            val x = empl.latitude
            val y = empl.longitude
            val cluster = IbilCluster(LatLng(x, y), empl, viewContract?.supportActivity)
            viewContract?.clusterManager?.addItem(cluster)
          }

          // Clustering runs once, after all items are added, and only when the result is
          // non-empty.
          viewContract?.clusterManager?.cluster()
        }
      }
    })
  }

  override fun onViewReady() {
  }
}
