/*
 * Shows the filtered emplacements in a ListView and opens the detail screen for a tapped row. The
 * list reloads on every resume and whenever one of four event-bus strings arrives: location
 * change, filter change, user login or an explicit reload. Each reload asks FilterHelper for
 * emplacements around the last known user location and gives the result to the list's adapter. The
 * fragment registers with the default EventBus once its view exists and unregisters when the view
 * is destroyed.
 */
package es.dalrelio.android.v2.view.features.map

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import androidx.fragment.app.Fragment
import es.dalrelio.android.R
import es.dalrelio.android.data.firebase.v2.model.EmplacementV2
import es.dalrelio.android.helpers.FilterHelper
import es.dalrelio.android.helpers.FilterResult
import es.dalrelio.android.storage.Constants
import es.dalrelio.android.view.adapter.ChargingPointsAdapter
import es.dalrelio.android.view.features.chargingPoints.ChargingPointDetailActivityActivity_
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class EmplacementListFragment : Fragment() , AdapterView.OnItemClickListener {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.emplacement_list_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val emplacementListView = requireView().findViewById<ListView>(R.id.emplacement_list)
        emplacementListView.onItemClickListener = this

        // The check prevents a second registration when the view is recreated, because EventBus
        // throws if a subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    /**
     * Receives every String posted on the default bus. Only the four listed values reload the
     * list; null and any other string are ignored.
     */
    @Subscribe
    fun onEvent(event: String?) {
        if (event != null) {
            when (event) {
                "com.privevia.ibil.event_bus_location_changed" -> loadList()
                "com.privevia.ibil.event_bus_filter_change" -> loadList()
                "com.privevia.ibil.event_bus_login_user" -> loadList()
                "com.privevia.ibil.event_bus_reload_emplacements" -> loadList()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on resume picks up changes that were made while the fragment was not in front.
        loadList()
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    private fun loadList() {
        // The result can arrive after the view is gone. In that case view is null and the safe
        // calls turn the update into a no-op.
        FilterHelper.getFilterEmplacementsNew(Constants.lastUserLocation, object : FilterResult {
            override fun onResult(filterEmplacements: List<EmplacementV2>) {
                // Reuse the existing adapter when there is one, otherwise create it
                view?.findViewById<ListView>(R.id.emplacement_list)?.adapter?.let { adapter ->
                    (adapter as ChargingPointsAdapter).refreshData(filterEmplacements)
                } ?: run {
                    // Reached on the first result, when the list has no adapter yet. Later results
                    // reuse the adapter through refreshData.
                    view?.findViewById<ListView>(R.id.emplacement_list)?.adapter = ChargingPointsAdapter(activity as Context?, filterEmplacements)
                }
            }

        })
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, l: Long) {
        // The cast assumes the adapter stored each row's EmplacementV2 as the row view's tag. A
        // row with no tag does nothing when tapped.
        view?.tag?.let { tag ->
            ChargingPointDetailActivityActivity_.intent(activity as Context?).mEmplazamiento(tag as EmplacementV2).start()
        }
    }
}
