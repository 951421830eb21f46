/*
 * Replaces the device geocoder with one that knows only "Getxo" and searches the map for it. The
 * map must move there, as read from the newLatLngZoom arguments recorded by ShadowMapView. A
 * search with no match must show the error_search message in a dialog.
 */
package es.dalrelio.android.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.location.Address;
import android.location.Geocoder;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import es.dalrelio.android.R;
import es.dalrelio.android.v2.view.features.map.mainMap.IbilMapFragment;

/**
 * Adds the geocoder shadow to the map shadow that MapAppTest configures.
 */
@Config(shadows = SearchAddressTest.DeviceGeocoder.class)
public class SearchAddressTest extends MapAppTest {

    /** The device's geocoding service: it knows one place. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        @Implementation
        protected List<Address> getFromLocationName(String name, int maxResults) {
            Address getxo = new Address(Locale.getDefault());
            getxo.setLatitude(43.35);
            getxo.setLongitude(-3.01);
            return name.equals("Getxo") ? Collections.singletonList(getxo) : Collections.emptyList();
        }
    }

    @Test
    public void theMapGoesToAFoundAddressAndTellsWhenNoneIsFound() throws Exception {
        IbilMapFragment map = openMap();
        SearchView search = (SearchView) ((Toolbar) map.requireView().findViewById(R.id.mf_toolbar)).getMenu().findItem(R.id.mmf_search).getActionView();
        search.setQuery("Getxo", true);
        // The expected newLatLngZoom arguments: the place's coordinates and zoom 9.
        Object[] found = {new LatLng(43.35, -3.01), 9f};
        waitFor(() -> Arrays.equals(found, ShadowMapView.CALLS.get("newLatLngZoom"))); // the lookup runs off the main thread
        assertArrayEquals(found, ShadowMapView.CALLS.get("newLatLngZoom"));

        // No match shows a dialog; both the dialog and its message view must exist before the text
        // is read.
        search.setQuery("Nowhere 99", true);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.md_text_message) != null);
        assertEquals(map.getString(R.string.error_search), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.md_text_message)).getText().toString());
    }
}
