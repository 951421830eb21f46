/*
 * Shows emplacement points either on a Google map with marker clustering or as a list, switched by
 * tapping a header, while a child fragment shows an info card for a tapped point. setupViews wires
 * the clicks, adds the child fragments on first creation and requests the map; onMapReady then
 * stores the map, makes this class its location source and builds the cluster manager before
 * asking the presenter for points. String events from EventBus trigger reloads and location
 * pushes, and onResume resets the camera and the filter icon. The presenter reads the map and
 * cluster manager back through the contract getters, so both stay null until onMapReady has run.
 */
package es.dalrelio.android.v2.view.features.map.mainMap

import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.LocationSource
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.algo.Algorithm
import com.google.maps.android.clustering.algo.NonHierarchicalDistanceBasedAlgorithm
import com.google.maps.android.clustering.algo.PreCachingAlgorithmDecorator

import es.dalrelio.android.FirebaseEmplacementHelper
import es.dalrelio.android.R
import es.dalrelio.android.data.firebase.v2.model.EmplacementV2
import es.dalrelio.android.helpers.FilterHelper
import es.dalrelio.android.helpers.Utils
import es.dalrelio.android.storage.Constants
import es.dalrelio.android.v2.DialogsHelper
import es.dalrelio.android.v2.IbilBaseFragment
import es.dalrelio.android.v2.view.features.main.MainActivityV2
import es.dalrelio.android.v2.view.features.map.EmplacementListFragment
import es.dalrelio.android.v2.view.features.map.EmplacementsFragment
import es.dalrelio.android.v2.view.features.map.cluster.IbilCluster
import es.dalrelio.android.v2.view.features.map.filterMap.FilterMapActivity
import es.dalrelio.android.view.features.mainMap.IbilClusterRenderer

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf

import unnamed.ViewsHelper

class IbilMapFragment : IbilBaseFragment<IbilMapPresenter>(), IbilMapContract, OnMapReadyCallback,
    EmplacementsFragment.EmplacementsSwipeInterface, LocationSource {

    //Koin Injections
    override val presenter: IbilMapPresenter by lazy { getKoin().rootScope.get<IbilMapPresenter> { parametersOf(this) } }

    //Constructor Variables
    override var fragmentView = R.layout.map_fragment

    //Managers
    private lateinit var emplacementsFragment: EmplacementsFragment

    //Properties
    private val handler = Handler()
    /**
     * Starts from FirebaseEmplacementHelper.mapVisibleFirst() and is flipped by switchMapList;
     * showMapList and the analytics screen name in onResume both read it.
     */
    private var mapVisible = FirebaseEmplacementHelper.mapVisibleFirst()

    /**
     * The map and cluster fields stay null until onMapReady, so every use goes through a null
     * check or a safe call.
     */
    private var mGoogleMap: GoogleMap? = null
    private var mClusterManager: ClusterManager<IbilCluster>? = null
    private var mClusterRenderer: IbilClusterRenderer? = null
    /**
     * Assigned in onCreateOptionsMenu; showMapList reads it, so showMapList must not run before
     * the menu is created.
     */
    private lateinit var searchMenuButton: MenuItem
    private var filterMenuButton: MenuItem? = null
    /**
     * Set and cleared by the map through activate and deactivate; changeLocation pushes positions
     * through it only while it is set.
     */
    private var mOnLocationChangedListener: LocationSource.OnLocationChangedListener? = null

    // Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        // Without this, onCreateOptionsMenu is never called, and neither the search item nor the
        // filter item gets assigned.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState)
    }

    override fun setupViews() {
        super.setupViews()

        requireView().findViewById<FloatingActionButton>(R.id.mf_location).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                presenter.setLocation()
            }
        })

        // After recreation the child fragment manager restores the EmplacementsFragment in its
        // container; reusing it avoids adding a second copy.
        val restoredFragment = childFragmentManager.findFragmentById(com.repsol.movilidadelectrica.R.id.mcw_main_container) as? EmplacementsFragment
        emplacementsFragment = restoredFragment ?: EmplacementsFragment()
        val emplacementsListFragment = EmplacementListFragment()

        // Registering an already registered subscriber throws in EventBus, so the check guards
        // repeated setupViews calls. onDestroyView unregisters.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)

        requireView().findViewById<ConstraintLayout>(R.id.mf_type_container).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                switchMapList()
            }
        })

        // Set outside the if so that swipe callbacks reach this instance whether the child
        // fragment is restored or new.
        emplacementsFragment.setEmplacementsSwipeInterface(this)

        // Both children are only added when nothing was restored; the list fragment built above
        // goes unused otherwise.
        if (restoredFragment == null) {
            val transaction = childFragmentManager.beginTransaction()
            transaction.add(com.repsol.movilidadelectrica.R.id.mf_list_frame, emplacementsListFragment)
            transaction.add(com.repsol.movilidadelectrica.R.id.mcw_main_container, emplacementsFragment).commit()
        }

        // Map
        requireView().findViewById<MapView>(R.id.mf_map_frame).getMapAsync(this)
        // The MapView needs its lifecycle calls forwarded by hand; onResume, onPause and
        // onDestroyView pass them on below. A null bundle means no map state is restored.
        requireView().findViewById<MapView>(R.id.mf_map_frame).onCreate(null)
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as MainActivityV2).setSupportActionBar(requireView().findViewById(R.id.mf_toolbar))

    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_map_fragment, menu)

        // The items are looked up on the toolbar's own menu, because that toolbar was made the
        // action bar in onViewCreated.
        searchMenuButton = requireView().findViewById<Toolbar>(R.id.mf_toolbar).menu.findItem(R.id.mmf_search)
        (searchMenuButton.actionView as SearchView).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                searchByAddressName(query)
                // Returning false leaves SearchView to its default submit handling after the
                // geocoding lookup starts.
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                return false
            }
        })
        filterMenuButton = requireView().findViewById<Toolbar>(R.id.mf_toolbar).menu.findItem(R.id.mmf_filter)
        filterMenuButton?.setOnMenuItemClickListener(object : MenuItem.OnMenuItemClickListener{
            override fun onMenuItemClick(item: MenuItem?): Boolean {
                val intent = Intent(context, FilterMapActivity::class.java)
                startActivity(intent)
                return false
            }
        })

        val toolbarMenu = requireView().findViewById<Toolbar>(R.id.mf_toolbar).menu

        ViewsHelper.checkForMenuItems(toolbarMenu, R.menu.menu_map_fragment)

        // Applied here rather than in setupViews because it needs searchMenuButton, which only
        // exists from this point on.
        showMapList()
    }

    override fun onResume() {
        super.onResume()
        requireView().findViewById<MapView>(R.id.mf_map_frame).onResume()
        // Each resume resets the camera to the default framing for the current filter state;
        // before the map is ready this does nothing.
        moveCamera()
        changeFilterColor()

        // The screen name is picked from mapVisible at resume time; toggling the mode while
        // resumed does not report a new screen.
        FirebaseAnalytics.getInstance(requireContext()).setCurrentScreen(requireActivity(), if (mapVisible) "MapScreen" else "EmplacementsListScreen", "MainScreen_")
    }

    override fun onPause() {
        super.onPause()
        requireView().findViewById<MapView>(R.id.mf_map_frame).onPause()
    }

    override fun onDestroyView() {
        view?.findViewById<MapView>(R.id.mf_map_frame)?.onDestroy()
        // Pairs with the registration in setupViews, so no events reach a fragment without a view.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        view?.findViewById<MapView>(R.id.mf_map_frame)?.onDestroy()
    }

    // Contract Implementation

    override fun animateCamera(cameraUpdate: CameraUpdate) {
        // Before onMapReady the update is dropped without error.
        if (mGoogleMap != null)
            mGoogleMap!!.animateCamera(cameraUpdate)
    }

    override val googleMap: GoogleMap? get() {
        return mGoogleMap
    }

    override val clusterManager: ClusterManager<IbilCluster>? get() {
        return mClusterManager
    }

    // Map

    override fun onMapReady(map: GoogleMap) {
        mGoogleMap = map
        // The map now calls activate and deactivate here, and its location dot moves only when
        // changeLocation pushes Constants.lastUserLocation.
        mGoogleMap?.setLocationSource(this)
        // Map Setup
        mGoogleMap?.setOnMapClickListener(object : GoogleMap.OnMapClickListener{
            override fun onMapClick(latLng: LatLng) {
                // Tapping empty map hides the info card container.
                requireView().findViewById<FrameLayout>(R.id.mcw_main_container).visibility = View.GONE
            }
        })

        // setMyLocationEnabled throws SecurityException when location permission is missing; the
        // error goes to Utils.throwError and cluster setup still runs. The built-in button is
        // hidden because the mf_location button calls presenter.setLocation instead.
        try {
            mGoogleMap?.setMyLocationEnabled(true)
            val mapSettings = mGoogleMap?.getUiSettings()
            mapSettings?.setMyLocationButtonEnabled(false)
        } catch (e: SecurityException) {
            Utils.throwError(e)
        }


        // The cluster manager must exist before refreshPoints, since the presenter reads
        // clusterManager through the contract.
        setupCluster()
        refreshPoints()
    }

    // Other Interfaces

    override fun onEmplacementsSwipe(emplacement: EmplacementV2?) {
        // A swipe in the child fragment centres on that emplacement at zoom 17 over 2000 ms; a
        // null emplacement or a missing map is ignored.
        if (emplacement != null && mGoogleMap != null) mGoogleMap!!.animateCamera(
            CameraUpdateFactory.newLatLngZoom(
                LatLng(
                    emplacement.latitude,
                    emplacement.longitude
                ),
                17f
            ), 2000, null
        )
    }

    // Location Source

    override fun deactivate() {
        mOnLocationChangedListener = null
    }

    override fun activate(listener: LocationSource.OnLocationChangedListener) {
        mOnLocationChangedListener = listener
    }

    // EventBus

    @Subscribe
    fun onEvent(event: String?) {
        // Events are plain strings: the location event pushes the stored position, four others
        // reload points, and any other string is ignored.
        when (event) {
            "com.privevia.ibil.event_bus_location_changed" ->
                changeLocation()
            "com.privevia.ibil.event_bus_filter_change" ->
                refreshPoints()
            "com.privevia.ibil.event_bus_login_user" ->
                refreshPoints()
            "com.privevia.ibil.event_bus_internet_change" ->
                refreshPoints()
            "com.privevia.ibil.event_bus_reload_emplacements" ->
                refreshPoints()
        }
    }

    // Private

    private fun moveCamera() {
        // With no filters active the camera goes to the wide default at zoom about 4.39; with
        // filters it goes to 40.4, -3.7 at zoom 5.
        if (mGoogleMap != null)
            if (!FilterHelper.isFiltersActive())
                mGoogleMap?.moveCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        LatLng(38.214704236267366, -6.5632427483797064),
                        4.3926907f
                    )
                )
            else
                mGoogleMap?.moveCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        LatLng(40.4, -3.7),
                        5f
                    )
                )

    }

    private fun changeFilterColor() {
        // filterMenuButton is null until the menu is created, so an early call changes nothing and
        // the next onResume sets the icon.
        if (FilterHelper.isFiltersActive())
            filterMenuButton?.setIcon(R.drawable.ic_filter_on)
        else
            filterMenuButton?.setIcon(R.drawable.ic_tb_filtro)
    }

    private fun showMapList() {
        // List mode hides the map, the search item, the location button and the card container.
        // Map mode shows the first three again but leaves the card hidden until a marker tap. The
        // header image always shows the icon of the other mode.
        if (!mapVisible) {
            searchMenuButton.isVisible = false
            requireView().findViewById<AppCompatImageView>(R.id.mf_type_image).setImageResource(R.drawable.ic_map)
            requireView().findViewById<MapView>(R.id.mf_map_frame).visibility = View.INVISIBLE
            requireView().findViewById<FrameLayout>(R.id.mf_list_frame).visibility = View.VISIBLE
            requireView().findViewById<FloatingActionButton>(R.id.mf_location).visibility = View.INVISIBLE
            requireView().findViewById<FrameLayout>(R.id.mcw_main_container).visibility = View.INVISIBLE
        } else {
            searchMenuButton.isVisible = true
            requireView().findViewById<AppCompatImageView>(R.id.mf_type_image).setImageResource(R.drawable.ic_list)
            requireView().findViewById<MapView>(R.id.mf_map_frame).visibility = View.VISIBLE
            requireView().findViewById<FrameLayout>(R.id.mf_list_frame).visibility = View.INVISIBLE
            requireView().findViewById<FloatingActionButton>(R.id.mf_location).visibility = View.VISIBLE
        }
    }

    private fun switchMapList() {
        mapVisible = !mapVisible
        showMapList()
    }

    private fun setupCluster() {
        // Called before the cluster manager is attached so the first camera idle already sees the
        // default framing.
        moveCamera()
        val context = requireContext()
        mClusterManager = ClusterManager(context, mGoogleMap)
        mClusterRenderer = IbilClusterRenderer(context, mGoogleMap, mClusterManager)
        mClusterManager?.setRenderer(mClusterRenderer)
        var algorithm: Algorithm<IbilCluster> = NonHierarchicalDistanceBasedAlgorithm<IbilCluster>()
        // The decorator caches cluster results per zoom level around the distance-based algorithm.
        algorithm = PreCachingAlgorithmDecorator(algorithm)
        mClusterManager?.algorithm = algorithm

        mGoogleMap?.setBuildingsEnabled(true)
        // The ClusterManager reclusters on camera idle and dispatches marker and info-window
        // clicks, replacing any listeners set on the map earlier.
        mGoogleMap?.setOnCameraIdleListener(mClusterManager)
        mGoogleMap?.setOnMarkerClickListener(mClusterManager)
        mGoogleMap?.setOnInfoWindowClickListener(mClusterManager)
        mClusterManager?.setOnClusterItemClickListener(object : ClusterManager.OnClusterItemClickListener<IbilCluster>{
            override fun onClusterItemClick(cluster: IbilCluster?): Boolean {
                // Each clicked item must carry an emplacement, or the !! throws. Returning false
                // lets the map run its default marker handling after the card opens.
                loadInfoCard(cluster!!.emplacement!!)
                return false
            }
        })

        mClusterManager?.setOnClusterClickListener(object : ClusterManager.OnClusterClickListener<IbilCluster>{
            override fun onClusterClick(cluster: Cluster<IbilCluster>?): Boolean {
                if (cluster != null) {
                    // The bounds cover every item in the cluster, so the camera zoom below shows
                    // all of its points.
                    val builder = LatLngBounds.builder()
                    for (item in cluster.items) {
                        builder.include(item.position)
                    }
                    for (item in cluster.items) {
                        builder.include(item.position)
                    }
                    val bounds = builder.build()
                    // animate camera
                    try {
                        // newLatLngBounds with 100 px padding can throw when the map has not been
                        // laid out yet; that is caught and printed. Returning true consumes the
                        // click, so the map's default handling does not run.
                        requireView().findViewById<FrameLayout>(R.id.mcw_main_container).visibility = View.INVISIBLE
                        mGoogleMap?.animateCamera(
                            CameraUpdateFactory.newLatLngBounds(
                                bounds,
                                100
                            )
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    return true
                }
                return false
            }
        })
    }

    private fun refreshPoints() {
        // A zero delay still moves presenter.refreshPoints to a later pass of the handler's
        // thread, the thread that built the fragment, instead of running it inside onMapReady or
        // the EventBus delivery.
        handler.postDelayed(object : Runnable{
            override fun run() {
                presenter.refreshPoints()
            }
        }, 0)
    }

    private fun searchByAddressName(textToSearch: String) {
        val geocoder = Geocoder(activity)
        Thread {
            var result: List<Address>? = null
            try {
                val addresses: List<Address>
                // A blocking lookup on a worker thread, capped at one result. Service errors land
                // in the catch and show the same dialog as no match.
                addresses = geocoder.getFromLocationName(textToSearch, 1)
                if (!addresses.isEmpty()) result = addresses
            } catch (ex: Exception) {
                result = null
            }
            // The result returns to the handler thread; if the fragment was detached during the
            // lookup, isAdded is false and the result is dropped.
            handler.post { if (isAdded) postSearchByAddressName(result) }
        }.start()
    }

    private fun postSearchByAddressName(addressesList: List<Address>?) {
        // Only the first address is used, at zoom 9. An empty list leaves result null, so it shows
        // the same error dialog as a failure or a missing map.
        if (addressesList != null && mGoogleMap != null) {
            mGoogleMap?.animateCamera(
                CameraUpdateFactory.newLatLngZoom(
                    LatLng(
                        addressesList[0]
                            .latitude, addressesList[0].longitude
                    ), 9f
                )
            )
        } else {
            DialogsHelper.showDialog(
                requireContext(), R.string.alert,
                R.string.error_search, R.string.accept, null, null, null
            )
        }
    }

    private fun changeLocation() {
        // The position comes from the shared Constants.lastUserLocation; it is sent only when one
        // exists and the map has activated its listener.
        val location = Constants.lastUserLocation
        if (location != null) mOnLocationChangedListener?.onLocationChanged(location)
    }

    private fun loadInfoCard(emplazamiento: EmplacementV2) {
        // The container is shown before the child fragment is told which emplacement to display.
        requireView().findViewById<FrameLayout>(R.id.mcw_main_container).visibility = View.VISIBLE
        emplacementsFragment.emplacementClicked(emplazamiento)
    }
}
