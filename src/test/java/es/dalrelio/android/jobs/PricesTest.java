/*
 * Logs in, opens the prices screen and waits for its two general rates. It then checks the title
 * and text of the second one.
 */
package es.dalrelio.android.jobs;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import es.dalrelio.android.R;
import es.dalrelio.android.v2.view.features.prices.PricesActivity;

public class PricesTest extends UserAreaTest {

    @Test
    public void theGeneralRatesAreListed() throws Exception {
        logIn();
        PricesActivity screen = Robolectric.buildActivity(PricesActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.pa_recycler);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Measuring and laying out the list creates its rows so they can be read.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals("Recarga rápida", ((TextView) list.getChildAt(1).findViewById(R.id.pvh_txt_titulo)).getText().toString());
        // The rate's text joins its price and its power limit with a line break.
        assertEquals("0,45 €/kWh\nHasta 50 kW", ((TextView) list.getChildAt(1).findViewById(R.id.pvh_txt_contenido)).getText().toString());
    }
}
