package es.dalrelio.android.jobs;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.github.mikephil.charting.charts.LineChart;

import org.junit.Test;
import org.robolectric.Robolectric;

import es.dalrelio.android.R;
import es.dalrelio.android.v2.view.features.charges.ChargeActivity;
import es.dalrelio.android.v2.view.features.charges.lastCurve.LastCurveFragment;

public class LastCurveTest extends ChargesAppTest {

    @Test
    public void anInfoPlusUserSeesTheLastChargesCurve() throws Exception {
        logIn();
        startCharge(0);
        startCharge(1);
        FragmentActivity activity = Robolectric.buildActivity(ChargeActivity.class).setup().get();
        View page = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LastCurveFragment).findFirst().get().requireView();
        LineChart chart = page.findViewById(R.id.charge_general_chart);
        waitFor(() -> chart.getData() != null && page.findViewById(R.id.charge_last_curve_power_title).isShown());
    }
}
