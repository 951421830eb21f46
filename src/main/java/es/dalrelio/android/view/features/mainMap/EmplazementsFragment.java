/*
 * Shows filtered emplacements as a horizontal, snapping carousel and reports which one the user
 * swipes to. setupViews builds the layout manager and an empty adapter, fills it through
 * refreshPois and attaches the snap helper. The snap helper's swipe callback is forwarded to a
 * single listener set by the host. Four bus events refresh the data while the view exists, taps
 * open the detail screen or a route, and emplacementClicked scrolls the carousel to a given item.
 */
package es.dalrelio.android.view.features.mainMap;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privevia.utils.CustomPagerSnapHelper;

import es.dalrelio.android.data.firebase.v2.model.EmplacementV2;
import es.dalrelio.android.helpers.FilterHelper;
import es.dalrelio.android.helpers.LocationHelper;
import es.dalrelio.android.storage.Constants;
import es.dalrelio.android.v2.view.features.map.EmplacementsRecyclerViewAdapter;
import es.dalrelio.android.view.features.chargingPoints.ChargingPointDetailActivityActivity_;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EmplazementsFragment extends Fragment implements
        EmplacementsRecyclerViewAdapter.OnListFragmentInteractionListener
        , CustomPagerSnapHelper.SnapSwipeInterface {

    RecyclerView recyclerView;
    EmplacementsRecyclerViewAdapter emplacementsRecyclerViewAdapter;
    LinearLayoutManager linearLayoutManager;

    private EmplacementsSwipeInterface mEmplacementsSwipeInterface;

    public void setupViews() {
        linearLayoutManager =
                new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter must exist before refreshPois, whose callback writes straight into it. It
        // starts with an empty list, so nothing is shown until the first result arrives.
        emplacementsRecyclerViewAdapter =
                new EmplacementsRecyclerViewAdapter(this, new ArrayList<EmplacementV2>());
        recyclerView.setAdapter(emplacementsRecyclerViewAdapter);
        refreshPois();
        // The snap helper reports the position it snaps to through onRecycleViewSwipe.
        CustomPagerSnapHelper customPagerSnapHelper = new CustomPagerSnapHelper(this);
        customPagerSnapHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Guards against a second register call, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe
    public void onEvent(final String event) {
        if (event != null && event.equals("com.privevia.ibil.event_bus_location_changed")) {
            refreshPois();
        } else if (event != null && event.equals("com.privevia.ibil.event_bus_reload_emplacements")) {
            refreshPois();
        } else if (event != null && event.equals("com.privevia.ibil.event_bus_filter_change")) {
            refreshPois();
        } else if (event != null && event.equals("com.privevia.ibil.event_bus_internet_change")) {
            refreshPois();
        }
    }

    private void refreshPois() {
        FilterHelper.INSTANCE.getFilterEmplacementsNew(Constants.INSTANCE.getLastUserLocation(), (list) -> {
            // The result is applied on the UI thread and is skipped entirely when the fragment is
            // no longer attached to an activity.
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    emplacementsRecyclerViewAdapter.setValues(list);
                });
            }
        });
    }

    public void emplacementClicked(EmplacementV2 emplacement) {
        int positionItem = emplacementsRecyclerViewAdapter.getPositionItem(emplacement);
        // Places the item's card 100 pixels from the start edge, which is the left edge here
        // because the layout runs horizontally and is not reversed.
        linearLayoutManager.scrollToPositionWithOffset(positionItem, 100);
    }

    @Override
    public void onListFragmentInteraction(EmplacementV2 item) {
        ChargingPointDetailActivityActivity_.intent(this).mEmplazamiento(item).start();
    }

    @Override
    public void onRouteClickInteraction(EmplacementV2 item) {
        LocationHelper.launchRoute(item.getLatitude(), item.getLongitude(), getContext());
    }

    @Override
    public void onRecycleViewSwipe(int position) {
        EmplacementV2 emplacementV2 = emplacementsRecyclerViewAdapter.getValues().get(position);
        // Nothing is forwarded when no listener has been set or the snapped slot holds null.
        if (emplacementV2 != null && mEmplacementsSwipeInterface != null) {
            mEmplacementsSwipeInterface.onEmplacementsSwipe(emplacementV2);
        }
    }

    /**
     * Keeps one listener. A later call replaces it, and null stops swipe reports.
     */
    public void setEmplazementsSwipeInterface(EmplacementsSwipeInterface emplacementsSwipeInterface) {
        mEmplacementsSwipeInterface = emplacementsSwipeInterface;
    }

    public interface EmplacementsSwipeInterface {
        void onEmplacementsSwipe(EmplacementV2 emplacement);
    }
}
