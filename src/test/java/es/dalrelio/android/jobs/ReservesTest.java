/*
 * Makes a reservation directly through the backend, then opens the reservations screen. It checks
 * that the one entry's state line reads "state: reserved" from the app's strings.
 */
package es.dalrelio.android.jobs;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import es.dalrelio.android.R;
import es.dalrelio.android.v2.view.features.reserves.ReservesActivity;

public class ReservesTest extends UserAreaTest {

    @Test
    public void aReservationShowsInTheHistory() throws Exception {
        logIn();
        // The reservation uses the user's RFID card id from the backend's card record.
        call("POST", "/ibilapp/reservations/reserve", "{terminal:2001,conector:1,idtarjetarfid:" + card().get("idtarjetarfid") + "}");
        ReservesActivity screen = Robolectric.buildActivity(ReservesActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_history_reserves);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // Measuring and laying out the list creates its row so it can be read.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(screen.getString(R.string.state) + ": " + screen.getString(R.string.reserved),
                ((TextView) list.getChildAt(0).findViewById(R.id.ra_text4)).getText().toString());
    }
}
