/*
 * Shows the filtered emplacements as a horizontal carousel that snaps one card at a time, and
 * keeps a host in step with it. The adapter starts empty and is filled by refreshPoints. That
 * method queries FilterHelper with the last user location and applies the result on the UI thread.
 * It runs once when the view is created and again on location, filter, connectivity or reload bus
 * events. A snap reports its position through onRecycleViewSwipe, which looks up the item in the
 * adapter and forwards it to the listener set by setEmplacementsSwipeInterface. emplacementClicked
 * works in the other direction and scrolls the carousel to a given emplacement. Card taps open the
 * detail activity, and route taps start navigation.
 */
package es.dalrelio.android.v2.view.features.map

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.privevia.utils.CustomPagerSnapHelper
import es.dalrelio.android.R
import es.dalrelio.android.data.firebase.v2.model.EmplacementV2
import es.dalrelio.android.helpers.FilterHelper
import es.dalrelio.android.helpers.FilterResult
import es.dalrelio.android.helpers.LocationHelper
import es.dalrelio.android.storage.Constants
import es.dalrelio.android.view.features.chargingPoints.ChargingPointDetailActivityActivity_
import kotlinx.android.synthetic.main.fragment_emplazements_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class EmplacementsFragment : Fragment(), EmplacementsRecyclerViewAdapter.OnListFragmentInteractionListener, CustomPagerSnapHelper.SnapSwipeInterface {

    /**
     * Assigned in onViewCreated. The swipe callback and emplacementClicked must only run after
     * that point.
     */
    private lateinit var emplacementsRecyclerViewAdapter : EmplacementsRecyclerViewAdapter
    private lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Optional host listener. While it is null, swipes are not forwarded.
     */
    private var mEmplacementsSwipeInterface: EmplacementsSwipeInterface? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_emplazements_list, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Guarded so that a recreated view does not register the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        fel_rv.layoutManager = linearLayoutManager
        // An empty list gives the RecyclerView an adapter before the asynchronous filter result
        // arrives.
        emplacementsRecyclerViewAdapter = EmplacementsRecyclerViewAdapter(this, ArrayList())
        fel_rv.adapter = emplacementsRecyclerViewAdapter
        refreshPoints()
        // Snap one item at a time and report swipes back through onRecycleViewSwipe
        CustomPagerSnapHelper(this)
                .attachToRecyclerView(fel_rv)
    }

    override fun onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroyView()
    }

    override fun onListFragmentInteraction(item: EmplacementV2?) {
        ChargingPointDetailActivityActivity_.intent(this).mEmplazamiento(item).start()
    }

    override fun onRouteClickInteraction(emplazamiento: EmplacementV2?) {
        // A null emplacement, or a null coordinate, falls back to 0.0.
        LocationHelper.launchRoute(emplazamiento?.latitude ?: 0.0, emplazamiento?.longitude
                ?: 0.0, context)
    }

    override fun onRecycleViewSwipe(position: Int) {
        // The position comes from the snap helper and indexes the adapter's current values, so it
        // must be within that list's bounds.
        val v = emplacementsRecyclerViewAdapter.values[position]
        mEmplacementsSwipeInterface?.onEmplacementsSwipe(v)
    }

    /**
     * Only these four strings refresh the carousel; null and any other string are ignored.
     */
    @Subscribe
    fun onEvent(event: String?) {
        if (event != null) {
            when (event) {
                "com.privevia.ibil.event_bus_location_changed" -> refreshPoints()
                "com.privevia.ibil.event_bus_filter_change" -> refreshPoints()
                "com.privevia.ibil.event_bus_internet_change" -> refreshPoints()
                "com.privevia.ibil.event_bus_reload_emplacements" -> refreshPoints()
            }
        }
    }

    private fun refreshPoints() {
        FilterHelper.getFilterEmplacementsNew(Constants.lastUserLocation, object : FilterResult {
            override fun onResult(filterEmplacements: List<EmplacementV2>) {
                // The result is switched to the main thread before it touches the adapter. If the
                // fragment is detached, activity is null and the result is dropped.
                activity?.runOnUiThread {
                    emplacementsRecyclerViewAdapter.setValues(filterEmplacements)
                }
            }

        })
    }

    fun emplacementClicked(emplacement: EmplacementV2) {
        // Scrolls so that the emplacement's card starts 100 pixels from the list's start edge. The
        // index comes from the adapter's getPositionItem.
        linearLayoutManager.scrollToPositionWithOffset(emplacementsRecyclerViewAdapter.getPositionItem(emplacement), 100)
    }

    /**
     * Set by the host to receive the emplacement under each snapped position.
     */
    fun setEmplacementsSwipeInterface(emplacementsSwipeInterface: EmplacementsSwipeInterface) {
        this.mEmplacementsSwipeInterface = emplacementsSwipeInterface
    }

    /**
     * Implemented by the host to receive the emplacement that a swipe brought into place. The
     * value may be null.
     */
    interface EmplacementsSwipeInterface {
        fun onEmplacementsSwipe(emplacement: EmplacementV2?)
    }

}
