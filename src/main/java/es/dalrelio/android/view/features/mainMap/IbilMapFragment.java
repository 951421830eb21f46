/*
 * Shows EmplacementV2 points on a Google map as clustered markers, and lets the user switch the
 * same screen to a list held in a child fragment. setupViews runs once the views are bound and
 * asks for the map. onMapReady then builds the ClusterManager, and refreshPois rebuilds every
 * marker from Constants and FilterHelper on resume, on map ready and on EventBus string events.
 * Tapping a single marker opens the info card fragment, and swiping in that fragment calls back
 * onEmplacementsSwipe to move the camera. The fragment is also the map's LocationSource and pushes
 * the stored last user location into the map's listener when a location event arrives.
 */
package es.dalrelio.android.view.features.mainMap;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.androidquery.AQuery;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.algo.NonHierarchicalDistanceBasedAlgorithm;
import com.google.maps.android.clustering.algo.PreCachingAlgorithmDecorator;

import es.dalrelio.android.R;
import es.dalrelio.android.v2.view.features.map.cluster.IbilCluster;
import es.dalrelio.android.data.firebase.v2.model.EmplacementV2;
import es.dalrelio.android.helpers.FilterHelper;
import es.dalrelio.android.helpers.Utils;
import es.dalrelio.android.storage.Constants;
import es.dalrelio.android.v2.DialogsHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class IbilMapFragment extends Fragment implements OnMapReadyCallback, LocationSource, EmplazementsFragment.EmplacementsSwipeInterface {

    private final static String TAG = IbilMapFragment.class.getSimpleName();

    MapView mapView;

    Toolbar toolbar;

    FrameLayout listFrame;

    AppCompatImageView typeImage;

    FrameLayout infoContainer;

    /**
     * True while the map is shown and false while the list is; switchMapList flips it, and the
     * analytics screen name is chosen from it.
     */
    boolean mapVisible = true;
    EmplacementListFragment emplacementListFragment;
    EmplazementsFragment emplacementsFragment;
    MenuItem searchMenuButton;
    MenuItem filterMenuButton;

    /**
     * Null until onMapReady; moveCamera and refreshPois return early while it is null.
     */
    private GoogleMap mGoogleMap;
    private AQuery mAquery;
    /**
     * Set by activate and cleared by deactivate; changeLocation forwards a location only while it
     * is non-null.
     */
    private OnLocationChangedListener mOnLocationChangedListener;
    private ClusterManager<IbilCluster> mClusterManager;
    private IbilClusterRenderer mClusterRenderer;
    /**
     * Created in setupViews on the thread that runs it; refreshPois posts through it, so
     * refreshPois must not run before setupViews.
     */
    Handler handler;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Logs the screen only when becoming visible and only while a context exists, because
        // FirebaseAnalytics.getInstance needs one.
        if (isVisibleToUser) { // si es visible
            if (getContext() != null) {
                if (mapVisible)
                    FirebaseAnalytics.getInstance(getContext()).setCurrentScreen(getActivity(),
                            "MapScreen", "MainScreen_");
                else
                    FirebaseAnalytics.getInstance(getContext()).setCurrentScreen(getActivity(),
                            "EmplacementsListScreen", "MainScreen_");
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    public void setupViews() {
        handler = new Handler();

        // The menu is inflated straight onto the toolbar, so its items are looked up through
        // toolbar.getMenu rather than the options menu callbacks.
        toolbar.inflateMenu(R.menu.menu_map_fragment);

        SearchView searchView = (SearchView) toolbar.getMenu().findItem(R.id.mmf_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves the SearchView's default submit handling in place.
                searchByAddressName(s);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });

        searchMenuButton = toolbar.getMenu().findItem(R.id.mmf_search);

        filterMenuButton = toolbar.getMenu().findItem(R.id.mmf_filter);

        filterMenuButton.setOnMenuItemClickListener(menuItem -> {
            return false;
        })
        ;
        emplacementListFragment = EmplacementListFragment_.builder().build();

        // setupViews runs each time the view is created, and EventBus throws if the same
        // subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        emplacementsFragment = EmplazementsFragment_.builder().build();
        emplacementsFragment.setEmplazementsSwipeInterface(this);

        // The list goes into the list frame and the info card into the info container; both are
        // child fragments, so they live and die with this one.
        getChildFragmentManager().beginTransaction().add(com.repsol.movilidadelectrica.R.id.mf_list_frame, emplacementListFragment)
                .add(com.repsol.movilidadelectrica.R.id.mcw_main_container, emplacementsFragment)
                .commit();

        // onMapReady is called later with the map; until then mGoogleMap stays null.
        mapView.getMapAsync(this);
        mapView.onCreate(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        // mapView may already be null here because the view references are cleared when the view
        // is destroyed.
        if (mapView != null)
            mapView.onDestroy();
    }

    public void setmyLocation() {
        setMyLocation();
    }

    public void switchMapList() {
        // For example, with the map showing, the list frame becomes visible, the card is hidden
        // and the icon turns to a map; the flag then becomes false.
        if (mapVisible) {
            searchMenuButton.setVisible(false);
            typeImage.setImageResource(R.drawable.ic_map);
            mapView.setVisibility(View.INVISIBLE);
            listFrame.setVisibility(View.VISIBLE);
            infoContainer.setVisibility(View.INVISIBLE);
        } else {
            searchMenuButton.setVisible(true);
            typeImage.setImageResource(R.drawable.ic_list);
            mapView.setVisibility(View.VISIBLE);
            listFrame.setVisibility(View.INVISIBLE);
        }

        mapVisible = !mapVisible;

        // Re-logs the analytics screen, now chosen from the flipped flag.
        setUserVisibleHint(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        // Resets the camera on every resume; it does nothing before the map is ready.
        moveCamera();
        changeFilterColor();
        FirebaseAnalytics.getInstance(getContext()).setCurrentScreen(getActivity(),
                mapVisible ? "MapScreen" : "EmplacementsListScreen", "MainScreen_");

        refreshPois();
    }

    public void searchByAddressName(String name) {
        List<Address> list = null;

        try {
            Geocoder geocoder = new Geocoder(getActivity());
            // Asks for at most one match; this is a blocking lookup, so it is meant to run off the
            // UI thread.
            list = geocoder.getFromLocationName(name, 1);

            if (list != null && !list.isEmpty()) {
                postSearchByAdressName(list);
            } else {
                postSearchByAdressName(null);
            }

        } catch (Exception e) {
            postSearchByAdressName(null);
        }
    }

    public void postSearchByAdressName(List<Address> list) {
        if (list != null) {
            // Only the first address is used, shown at zoom 9.
            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(list.get(0).getLatitude(), list.get(0).getLongitude()), 9.0f));
        } else {
            DialogsHelper.Companion.showDialog(getActivity(), R.string.alert, R.string.error_search, R.string.accept, null, null, null);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        // The map takes its my-location fixes from this fragment through activate and
        // changeLocation.
        mGoogleMap.setLocationSource(this);

        // A tap on empty map hides the info card.
        mGoogleMap.setOnMapClickListener(latLng -> infoContainer.setVisibility(View.GONE));

        try {
            // Throws SecurityException without location permission; the error goes to
            // Utils.throwError and cluster setup still goes ahead.
            mGoogleMap.setMyLocationEnabled(true);
            // The built-in button is hidden; the mf_location view centres the camera through
            // setmyLocation instead.
            mGoogleMap.getUiSettings().setMyLocationButtonEnabled(false);
        } catch (SecurityException e) {
            Utils.throwError(e);
        }

        setupCluster();
        refreshPois();
    }

    private void changeFilterColor() {
        boolean filtersActive = FilterHelper.INSTANCE.isFiltersActive();
        if (filtersActive)
            toolbar.getMenu().findItem(R.id.mmf_filter).setIcon(R.drawable.ic_filter_on);
        else
            toolbar.getMenu().findItem(R.id.mmf_filter).setIcon(R.drawable.ic_tb_filtro);
    }

    private void moveCamera() {
        if (mGoogleMap == null) return;

        // The starting camera depends only on whether any filter is active; the coordinates and
        // zooms are used as they stand.
        if (!FilterHelper.INSTANCE.isFiltersActive()) {
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(38.214704236267366, -6.5632427483797064), 4.3926907f));
        } else {
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(40.4, -3.7), 5));
        }
    }

    private void setupCluster() {
        moveCamera();

        mClusterManager = new ClusterManager<>(getContext(), mGoogleMap);
        mClusterRenderer = new IbilClusterRenderer(getContext(), mGoogleMap, mClusterManager);
        mClusterManager.setRenderer(mClusterRenderer);
        // The pre-caching decorator computes clusters for nearby zoom levels ahead of time around
        // the distance-based algorithm.
        mClusterManager.setAlgorithm(new PreCachingAlgorithmDecorator<>(
                new NonHierarchicalDistanceBasedAlgorithm<>()));

        mGoogleMap.setBuildingsEnabled(true);

        // The manager reclusters when the camera stops and receives marker and info-window clicks
        // so it can dispatch them to the item and cluster listeners below.
        mGoogleMap.setOnCameraIdleListener(mClusterManager);
        mGoogleMap.setOnMarkerClickListener(mClusterManager);
        mGoogleMap.setOnInfoWindowClickListener(mClusterManager);

        mClusterManager.setOnClusterItemClickListener(cluster -> {
            loadInfoCard(cluster.getEmplacement());

            // Returning false lets the map's default marker handling run after the card is shown.
            return false;
        });

        // For a cluster of three items, the bounds grow to include all three positions and the
        // camera fits them with 100 px padding.
        mClusterManager.setOnClusterClickListener(cluster -> {
            if (cluster != null) {
                LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();

                for (ClusterItem item : cluster.getItems()) {
                    boundsBuilder.include(item.getPosition());
                }

                LatLngBounds bounds = boundsBuilder.build();
                try {
                    infoContainer.setVisibility(View.INVISIBLE);
                    mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // True consumes the click, so the default marker behaviour does not run for
                // clusters.
                return true;
            }
            return false;
        });
    }

    private void loadInfoCard(EmplacementV2 emplacement) {
        infoContainer.setVisibility(View.VISIBLE);
        emplacementsFragment.emplacementClicked(emplacement);
    }

    private void setMyLocation() {
        final Location lastUserLocation = Constants.INSTANCE.getLastUserLocation();
        final CameraUpdate center;
        if (lastUserLocation != null) {
            // A coordinate of exactly 0 on either axis counts as no fix; for example, latitude 0
            // with longitude 2 leaves the camera unchanged, while any other stored fix animates to
            // zoom 18.
            if (lastUserLocation.getLatitude() != 0 && lastUserLocation.getLongitude() != 0) {
                center = CameraUpdateFactory.newLatLngZoom(new LatLng(
                                lastUserLocation.getLatitude(),
                                lastUserLocation.getLongitude()),
                        18.0f);
                mGoogleMap.animateCamera(center);
            }
        }
    }

    @Subscribe
    public void onEvent(String text) {
        // A null text or an unknown string is ignored; the location event forwards the stored
        // location, and each of the other four events rebuilds the markers.
        if (text != null && text.equals("com.privevia.ibil.event_bus_location_changed"))
            changeLocation();
        else if ((text != null && text.equals("com.privevia.ibil.event_bus_reload_emplacements")))
            refreshPois();
        else if ((text != null && text.equals("com.privevia.ibil.event_bus_filter_change")))
            refreshPois();
        else if ((text != null && text.equals("com.privevia.ibil.event_bus_login_user")))
            refreshPois();
        else if ((text != null && text.equals("com.privevia.ibil.event_bus_internet_change")))
            refreshPois();
    }

    public void changeLocation() {
        Location lastUserLocation = Constants.INSTANCE.getLastUserLocation();

        if (mOnLocationChangedListener != null && lastUserLocation != null) {
            mOnLocationChangedListener.onLocationChanged(lastUserLocation);
        }
    }

    public void refreshPois() {

        // Posting with zero delay defers the work to the handler's thread instead of running it
        // inline in the caller, such as an EventBus or lifecycle callback.
        handler.postDelayed(() -> {
            if (mGoogleMap == null || mClusterManager == null) return;

            // Nothing is rebuilt until emplacement data has been loaded into Constants or while
            // the fragment is detached.
            if (Constants.INSTANCE.getEmplacementV2s() == null) return;
            if (getActivity() == null) return;

            FilterHelper.INSTANCE.getFilterEmplacementsNew(Constants.INSTANCE.getLastUserLocation(), emplacements -> {
                // Both the map and the cluster manager are cleared, so no stale marker or item
                // survives a refresh.
                mGoogleMap.clear();
                mClusterManager.clearItems();

                // An empty filtered list leaves the map empty and skips cluster().
                if (!emplacements.isEmpty()) {
                    for (int i = 0; i < emplacements.size(); i++) {
                        EmplacementV2 emp = emplacements.get(i);
                        double lat = emp.getLatitude();
                        double lng = emp.getLongitude();

                        IbilCluster cluster = new IbilCluster(new LatLng(lat, lng), emp, getActivity());
                        mClusterManager.addItem(cluster);
                    }

                    // Items are only added above; this call draws them in one pass.
                    mClusterManager.cluster();
                }
            });
        }, 0);
    }

    /**
     * LocationSource interface methods.
     */

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // The map hands over its listener when my-location is enabled; it is kept so
        // changeLocation can feed it.
        mOnLocationChangedListener = onLocationChangedListener;
    }

    @Override
    public void deactivate() {
        mOnLocationChangedListener = null;
    }

    @Override
    public void onEmplacementsSwipe(EmplacementV2 emp) {
        // Zooms to 17 over 2000 ms; it expects the map to be ready already.
        mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(emp.getLatitude(), emp.getLongitude()), 17), 2000, null);
    }
}
