/*
 * Drives the map fragment's list and card views from a simulated position. It checks that the
 * sites come out in the expected nearest-first order and that tapping a row starts the detail
 * activity with site 103. It also checks that a card's distance button starts navigation to that
 * site's coordinates.
 */
package es.dalrelio.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import es.dalrelio.android.R;
import es.dalrelio.android.data.firebase.v2.model.EmplacementV2;
import es.dalrelio.android.v2.view.features.map.mainMap.IbilMapFragment;
import es.dalrelio.android.view.features.chargingPoints.ChargingPointDetailActivityActivity_;

public class ChargingPointsListTest extends MapAppTest {

    @Test
    public void theListGoesNearestFirstOpensASiteAndTheCardAsksForARoute() throws Exception {
        IbilMapFragment map = openMap();
        Location here = new Location(LocationManager.GPS_PROVIDER); // in Getxo
        here.setLatitude(43.35);
        here.setLongitude(-3.01);
        here.setTime(System.currentTimeMillis());
        // The Robolectric LocationManager shadow delivers this fix, so the sites can be ordered by
        // distance from it.
        shadowOf((LocationManager) map.requireContext().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        map.requireView().findViewById(R.id.mf_type_container).performClick();
        ListView list = map.requireView().findViewById(R.id.emplacement_list);
        // The first row is polled rather than asserted at once; name returns an empty string until
        // row 0 exists, so the predicate never throws.
        waitFor(() -> name(list, 0).equals("Estación de servicio Norte"));
        assertEquals("Aparcamiento del Puerto", name(list, 1));
        assertEquals("Plaza Mayor", name(list, 2));

        // getView builds a fresh row for position 0 and hands it to performItemClick, so the click
        // listener runs without the ListView being laid out.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChargingPointDetailActivityActivity_.class.getName(), detail.getComponent().getClassName());
        assertEquals(103, ((EmplacementV2) detail.getSerializableExtra(ChargingPointDetailActivityActivity_.M_EMPLAZAMIENTO_EXTRA)).getId());

        map.requireView().findViewById(R.id.mf_type_container).performClick();
        RecyclerView cards = map.requireView().findViewById(R.id.fel_rv);
        // Measuring and laying out in a 1000x400 box gives the RecyclerView child views for
        // getChildAt.
        cards.measure(0, 0);
        cards.layout(0, 0, 1000, 400);
        cards.getChildAt(0).findViewById(R.id.mcw_km).performClick();
        assertEquals("google.navigation:q=43.339,-3.008", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    private static String name(ListView list, int row) {
        // Returns an empty string instead of throwing when the adapter has fewer rows than asked
        // for, which keeps it usable as a waitFor predicate.
        View view = list.getAdapter().getCount() > row ? list.getAdapter().getView(row, null, list) : null;
        return view == null ? "" : ((TextView) view.findViewById(R.id.charge_last_curve_place_name)).getText().toString();
    }
}
