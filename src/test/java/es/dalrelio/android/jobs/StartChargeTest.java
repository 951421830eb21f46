/*
 * Drives a charge from the map. It places the device at a known site so that site is the first
 * point, opens the point, and picks a connector. It checks that charging without a card asks
 * nothing, then picks the first card and answers the confirmation and acceptance popups. It then
 * checks the started screen's place name and the one-row charges list. A second test checks that
 * an unknown refusal code maps to the general error message.
 */
package es.dalrelio.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import es.dalrelio.android.R;
import es.dalrelio.android.helpers.Utils;

public class StartChargeTest extends MapPointTest {

    @Test
    public void startAChargeWithAChosenCard() throws Exception {
        Location here = new Location(LocationManager.GPS_PROVIDER); // at the Aparcamiento del Puerto
        here.setLatitude(43.2705);
        here.setLongitude(-2.946);
        here.setTime(System.currentTimeMillis());
        // A simulated location lets the map order its cards by distance, putting this site first.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        Activity detail = openFirstPoint(mainScreenWithCard());
        connector(detail, 0, 0, R.id.chargingpoint_detail_terminal_charge);
        detail.findViewById(R.id.chargingpoint_detail_terminal_charge).performClick(); // no card chosen yet: no question
        // Without a card the start question is not asked; the picker opens instead.
        assertNotEquals(202, shadowOf(detail).peekNextStartedActivityForResult().requestCode);
        firstCard(detail);
        detail.findViewById(R.id.chargingpoint_detail_terminal_charge).performClick();
        answer(detail, 202); // start the charge?
        answer(detail, 200); // card accepted
        Activity started = openStarted();
        assertEquals("Aparcamiento del Puerto", ((TextView) started.findViewById(R.id.charging_point_initiated_place_name)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // then the charges screen
        Activity charges = openStarted();
        RecyclerView rows = charges.findViewById(R.id.recycle_view_fragment_rv);
        // The charges list loads asynchronously and must show the new charge as its single row.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
    }

    @Test
    public void aRefusalForAReasonTheAppDoesNotKnowShowsTheGeneralMessage() {
        Context app = RuntimeEnvironment.getApplication();
        // An error code the app does not handle falls back to recharge_error_message_0.
        assertEquals(app.getString(R.string.recharge_error_message_0), Utils.processErrorCharge(app, 12, 0f));
    }
}
