/*
 * Opens the first charging point from the main screen and checks its detail activity. It checks
 * the toolbar title and the address, then each terminal row's name and how many items that row's
 * nested connector list adapter holds.
 */
package es.dalrelio.android.jobs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import es.dalrelio.android.R;

public class ChargingPointDetailTest extends MapPointTest {

    @Test
    public void aPointShowsItsTerminalsAndConnectors() throws Exception {
        Activity detail = openFirstPoint(openMainScreen());
        assertEquals("Aparcamiento del Puerto", ((TextView) detail.findViewById(com.repsol.movilidadelectrica.R.id.toolbar_text)).getText().toString());
        assertEquals("Calle del Puerto 12, Bilbao", ((TextView) detail.findViewById(R.id.chargin_point_detail_address)).getText().toString());
        // The list goes through the inherited layout helper before getChildAt is used, because a
        // RecyclerView has no child views until it has been measured and laid out.
        RecyclerView terminals = layout(detail.findViewById(R.id.chargingpoint_detail_fragment_terminals_rv));
        String[] names = {"Recarga rápida CCS y CHAdeMO", "Recarga normal"};
        int[] connectors = {2, 1};
        assertEquals(2, terminals.getChildCount());
        for (int i = 0; i < 2; i++) {
            assertEquals(names[i], ((TextView) terminals.getChildAt(i).findViewById(R.id.chargingpoint_terminal_name)).getText().toString());
            assertEquals(connectors[i], ((RecyclerView) terminals.getChildAt(i).findViewById(R.id.chargingpoint_terminal_connectors_list)).getAdapter().getItemCount());
        }
    }
}
