/*
 * Lists charging emplacements filtered around the user's last known location and opens a detail
 * screen for a tapped row. setupViews wires the click listener and joins the default EventBus. The
 * list reloads on each resume and on four bus events, and onDestroyView leaves the bus again. A
 * reload reuses the existing adapter when there is one, builds it on the first non-empty result
 * and clears it on an empty one.
 */
package es.dalrelio.android.view.features.mainMap;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import es.dalrelio.android.data.firebase.v2.model.EmplacementV2;
import es.dalrelio.android.helpers.FilterHelper;
import es.dalrelio.android.storage.Constants;
import es.dalrelio.android.view.adapter.ChargingPointsAdapter;
import es.dalrelio.android.view.features.chargingPoints.ChargingPointDetailActivityActivity_;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EmplacementListFragment extends Fragment
        implements AdapterView.OnItemClickListener {

    public ListView mList;


    /**
     * Can run each time a view is created, so the isRegistered check prevents a second register
     * call, which EventBus rejects with an exception.
     */
    public void setupViews() {
        mList.setOnItemClickListener(this);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);

        }

    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadList();
    }

    public void loadList() {
        FilterHelper.INSTANCE.getFilterEmplacementsNew(Constants.INSTANCE.getLastUserLocation(), (list) ->{
            if (!list.isEmpty()) {
                // mList can be null once the view is gone, so every branch checks it before
                // touching the list.
                if (mList != null && mList.getAdapter() == null) {
                    mList.setAdapter(new ChargingPointsAdapter(getActivity(), list));
                } else if (mList != null && mList.getAdapter() != null) {
                    ((ChargingPointsAdapter) mList.getAdapter()).refreshData(list);
                }
            } else {
                if (mList != null) {
                    mList.setAdapter(null);
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        // Rows without a tag are ignored. A tagged row must carry its EmplacementV2 as the tag, or
        // the cast fails.
        if (view.getTag() != null) {
            ChargingPointDetailActivityActivity_.intent(getActivity()).mEmplazamiento((EmplacementV2) view.getTag()).start();
        }
    }

    @Subscribe
    public void onEvent(final String event) {
        if (event != null && event.equals("com.privevia.ibil.event_bus_location_changed")) {
            loadList();
        } else if (event != null && event.equals("com.privevia.ibil.event_bus_reload_emplacements")) {
            loadList();
        } else if (event != null && event.equals("com.privevia.ibil.event_bus_filter_change")) {
            loadList();
        } else if (event != null && event.equals("com.privevia.ibil.event_bus_login_user")) {
            loadList();
        }
    }
}
