/*
 * Starts two charges for the logged-in user and builds the charge activity. It checks that the
 * general-charge list holds two rows, newest first, by place name.
 */
package es.dalrelio.android.jobs;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import es.dalrelio.android.R;
import es.dalrelio.android.v2.view.features.charges.ChargeActivity;
import es.dalrelio.android.v2.view.features.charges.generalCharge.GeneralChargeFragment;

public class GeneralChargeTest extends ChargesAppTest {

    @Test
    public void anInfoPlusUserSeesTheConsumptionHistory() throws Exception {
        logIn();
        startCharge(0);
        startCharge(1);
        FragmentActivity activity = Robolectric.buildActivity(ChargeActivity.class).setup().get();
        RecyclerView rows = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof GeneralChargeFragment).findFirst().get().requireView().findViewById(R.id.charge_general_rv);
        // Polled, since the rows need not be there when setup returns; the adapter's item count is
        // checked before any layout.
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        rows.measure(0, 0);
        // A tall 480x2000 box lets both rows become child views, so getChildAt can reach them.
        rows.layout(0, 0, 480, 2000);
        for (int i = 0; i < 2; i++) // newest first
            assertEquals(i == 0 ? "Aparcamiento del Puerto" : "Plaza Mayor", ((TextView) rows.getChildAt(i)
                    .findViewById(R.id.charge_general_adapter_place_name)).getText().toString());
    }
}
