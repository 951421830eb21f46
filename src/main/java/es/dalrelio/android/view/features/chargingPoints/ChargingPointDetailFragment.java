/*
 * Fragment that shows a charging location's terminals and connectors in a two-column grid and
 * passes the selection on to its host activity. setupViews injects the fragment into its
 * presenter, hands it the emplacement and registers on the default EventBus. The presenter calls
 * back through paintAdapter and refreshInterface. enableActionButtons and informActivity forward
 * to the host, which must be a ChargingPointDetailActivityActivity. String events on the bus
 * trigger a location refresh or a reload of the emplacement.
 */
package es.dalrelio.android.view.features.chargingPoints;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.privevia.mvp.BaseFragment;
import com.google.firebase.analytics.FirebaseAnalytics;

import es.dalrelio.android.data.firebase.v2.model.ConnectorV2;
import es.dalrelio.android.data.firebase.v2.model.EmplacementV2;
import es.dalrelio.android.data.firebase.v2.model.TerminalV2;
import es.dalrelio.android.view.features.chargingPoints.adapters.TerminalSocketsAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChargingPointDetailFragment extends BaseFragment<ChargingPointDetailFragmentPresenter> implements ChargingPointDetailFragmentInterface {

    EmplacementV2 mEmplazamiento;
    /**
     * Returned by getPresenter; it must be assigned before setupViews runs, or the first call
     * throws NullPointerException.
     */
    ChargingPointDetailFragmentPresenter chargingPointDetailFragmentPresenter;
    /**
     * While this is null, refreshTerminals leaves the list untouched.
     */
    public RecyclerView mList;

    TerminalSocketsAdapter terminalSocketsAdapter;

    @Override
    public ChargingPointDetailFragmentPresenter getPresenter() {
        return chargingPointDetailFragmentPresenter;
    }

    public void setupViews() {
        // inject must come before loadEmplazamiento, because the presenter calls refreshInterface
        // back through the injected interface.
        getPresenter().inject(this);
        getPresenter().loadEmplazamiento(mEmplazamiento);
        initEventBus();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume rebuilds the grid with the presenter's stored emplacement.
        getPresenter().locationChangedEvent();
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        // The screen is reported to Firebase Analytics with the activity subclass's simple name as
        // the class override.
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "ConnectorDetailScreen", ChargingPointDetailActivityActivity_.class.getSimpleName());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with initEventBus, and stops String events from reaching this fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    private void initEventBus() {
        // The guard stops EventBus from throwing on a second registration when setupViews runs
        // again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void paintAdapter(TerminalV2 terminalV2, ConnectorV2 connectorV2) {
        // Paint requests that arrive before the first refresh with a non-null emplacement find no
        // adapter and are dropped.
        if (terminalSocketsAdapter!=null) {
            terminalSocketsAdapter.paint(terminalV2, connectorV2);
        }
    }

    /**
     * The cast throws ClassCastException if the host is any other activity; informActivity below
     * relies on the same cast.
     */
    @Override
    public void enableActionButtons(boolean isEnable) {
        ((ChargingPointDetailActivityActivity) getActivity()).enableActionButtons(isEnable);
    }

    @Override
    public void refreshInterface(EmplacementV2 emplazamiento) {
        refreshTerminals(emplazamiento);
    }

    @Override
    public void informActivity(TerminalV2 terminalV2, ConnectorV2 connectorV2) {
        ((ChargingPointDetailActivityActivity) getActivity()).informStatusSelection(terminalV2, connectorV2);
    }


    public void refreshTerminals(EmplacementV2 emplacement) {
        if (emplacement != null) {
            // The adapter is created once and reused; it gets the presenter so that its clicks
            // reach terminalLogicClick.
            if (terminalSocketsAdapter == null) {
                terminalSocketsAdapter = new TerminalSocketsAdapter(getContext(), getPresenter());
            }
            if (mList != null) {
                // The layout manager and adapter are set again on every refresh, for example on
                // each resume.
                mList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                mList.setAdapter(terminalSocketsAdapter);
                // A limit of zero for view type 0 keeps holders of that type out of the recycled
                // pool, so they are discarded instead of reused.
                mList.getRecycledViewPool().setMaxRecycledViews(0, 0);
                terminalSocketsAdapter.setEmplazamiento(emplacement);
            }
        }
    }


    /**
     * Receives every String posted on the default bus. A location-change event refreshes the list,
     * and a reload or login event reloads the emplacement from the activity presenter. Other
     * strings are ignored.
     */
    @Subscribe
    public void onEvent(String event) {
        if (event != null && event.equals("com.privevia.ibil.event_bus_location_changed")) {
            getPresenter().locationChangedEvent();
        } else if (event != null && (event.equals("com.privevia.ibil.event_bus_reload_custom_emplacements")
                ||event.equals("com.privevia.ibil.event_bus_login_user"))) {
            getPresenter().emplazamientosChange();
        }
    }
}
