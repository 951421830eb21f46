/*
 * Books the first connector of the first point's first terminal with the user's first card. It
 * answers the two popups and checks that the started reservations screen lists one entry shown as
 * reserved.
 */
package es.dalrelio.android.jobs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import es.dalrelio.android.R;

public class ReserveConnectorTest extends MapPointTest {

    @Test
    public void reserveAConnectorAndSeeItUnderReservations() throws Exception {
        Activity detail = openFirstPoint(mainScreenWithCard());
        // Pressing book before a card is chosen only lists the cards; the second press below
        // books.
        connector(detail, 0, 0, R.id.chargingpoint_detail_terminal_book);
        firstCard(detail);
        detail.findViewById(R.id.chargingpoint_detail_terminal_book).performClick();
        answer(detail, 90); // reserve this connector?
        answer(detail, 91); // reserved
        // After the second popup, the reservations history is the next started screen.
        Activity history = openStarted();
        RecyclerView list = history.findViewById(R.id.rv_history_reserves);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals(history.getString(R.string.state) + ": " + history.getString(R.string.reserved),
                ((TextView) layout(list).getChildAt(0).findViewById(R.id.ra_text4)).getText().toString());
    }
}
