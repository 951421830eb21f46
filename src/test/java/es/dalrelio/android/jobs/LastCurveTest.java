/*
 * Runs two short charges at a fixed 360 kW, stopping each one through the charge repository, then
 * builds the charge activity and checks the last-curve page. It checks the place name and that the
 * last kWh point matches the newest charge's consumption. It also checks that the last kW point
 * lies near the set power.
 */
package es.dalrelio.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import es.dalrelio.android.R;
import es.dalrelio.android.data.CallbackC;
import es.dalrelio.android.v2.ServiceLocator;
import es.dalrelio.android.v2.view.features.charges.ChargeActivity;
import es.dalrelio.android.v2.view.features.charges.lastCurve.LastCurveFragment;

public class LastCurveTest extends ChargesAppTest {

    @Test
    public void anInfoPlusUserSeesTheLastChargesCurve() throws Exception {
        backend.chargePowerW = 360_000; // 0.1 Wh a millisecond: a charge of seconds meters a clear energy
        logIn();
        // Logs in over the API as well, keeping the token that the test's own call requests use.
        token = call("POST", "/ibilapp/user/login2", "{idUsuario:'ana@x.es',password:'pw'}").get("token").getAsString();
        for (int i = 0; i < 2; i++) {
            startCharge(i);
            // Two seconds of charging at 0.1 Wh per millisecond meters about 200 Wh, enough for
            // the curve to show a clear rise.
            Thread.sleep(2000);
            // Takes entry 0 of the listing as the charge just started.
            JsonObject charge = call("GET", "/ibilapp/recargas", null).getAsJsonArray("recargas").get(0).getAsJsonObject();
            List<Void> stopped = new ArrayList<>();
            ServiceLocator.Companion.getChargeRepository().stopCharge(charge.get("idRecarga").getAsInt(), new CallbackC<Void>() {
                @Override
                public void onResponse(Void response) {
                    stopped.add(response);
                }
            });
            // Waits until the stop is acknowledged, so the second charge starts only after the
            // first has ended.
            waitFor(() -> !stopped.isEmpty());
        }
        JsonObject newest = call("GET", "/ibilapp/recargas", null).getAsJsonArray("recargas").get(0).getAsJsonObject();
        FragmentActivity activity = Robolectric.buildActivity(ChargeActivity.class).setup().get();
        View page = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LastCurveFragment).findFirst().get().requireView();
        LineChart chart = page.findViewById(R.id.charge_general_chart);
        waitFor(() -> chart.getData() != null && page.findViewById(R.id.charge_last_curve_power_title).isShown());
        assertEquals("Aparcamiento del Puerto", ((TextView) page.findViewById(R.id.charge_last_curve_place_name)).getText().toString());
        List<ILineDataSet> lines = chart.getData().getDataSets(); // kW, kWh
        List<Entry> kW = lines.get(0).getEntries(), kWh = lines.get(1).getEntries();
        // consumo is divided by 1000, so 200 Wh gives 0.2 kWh; the tolerance of 0.0005 allows for
        // float rounding.
        assertEquals(newest.get("consumo").getAsInt() / 1000f, kWh.get(kWh.size() - 1).getY(), 0.0005f);
        // The app takes the rise over whole seconds, so a charge of 2 to 3 s reads at most half again its power.
        float power = kW.get(kW.size() - 1).getY();
        // For example, 2.4 s of charge read over 2 whole seconds gives 432 kW, inside the accepted
        // range of 356.4 to 540.
        assertTrue(power + " kW", power >= 0.99f * 360 && power < 1.5f * 360);
    }
}
