/*
 * Declares what a map screen must give its presenter: a map and a cluster manager of IbilCluster
 * items, both possibly null, plus camera animation.
 */
package es.dalrelio.android.v2.view.features.map.mainMap

import com.privevia.mvp.v4.BaseContractV4
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.GoogleMap
import com.google.maps.android.clustering.ClusterManager

import es.dalrelio.android.v2.view.features.map.cluster.IbilCluster

interface IbilMapContract : BaseContractV4 {

  val googleMap: GoogleMap?
  val clusterManager: ClusterManager<IbilCluster>?
  fun animateCamera(cameraUpdate: CameraUpdate)
}
