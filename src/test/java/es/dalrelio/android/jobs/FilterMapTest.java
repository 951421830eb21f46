/*
 * Opens the filter screen from the map toolbar's menu and selects only the CHAdeMO connector type.
 * It then expects the map's site names to shrink to exactly one.
 */
package es.dalrelio.android.jobs;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;

import java.util.Collections;

import es.dalrelio.android.R;
import es.dalrelio.android.v2.view.features.map.mainMap.IbilMapFragment;

public class FilterMapTest extends MapAppTest {

    @Test
    public void onlyChademoLeavesTheSiteWithAChademoConnectorOnTheMap() throws Exception {
        IbilMapFragment map = openMap();
        ((Toolbar) map.requireView().findViewById(R.id.mf_toolbar)).getMenu().performIdentifierAction(R.id.mmf_filter, 0);
        Activity filter = openStarted();
        filter.findViewById(R.id.ff_connector_type_chademo).performClick();
        filter.findViewById(R.id.ff_show_terminals_button).performClick();
        assertTrue(filter.isFinishing());
        // Polled, as the filtered names need not be in place when the filter screen finishes; the
        // comparison is against an exact one-element list, so any extra name fails it.
        waitFor(() -> names(map).equals(Collections.singletonList("Aparcamiento del Puerto")));
    }
}
