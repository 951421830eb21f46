/*
 * Logs in with a user whose backend role is 0 and builds the charge activity. It checks that the
 * InfoPlus fragments, in fragment-manager order, show the last-charge text and then the
 * last-intakes text.
 */
package es.dalrelio.android.jobs;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.stream.Collectors;

import es.dalrelio.android.R;
import es.dalrelio.android.v2.view.features.charges.ChargeActivity;
import es.dalrelio.android.v2.view.features.charges.infoPlus.InfoPlusFragment;

public class ConsumptionHistoryTest extends ChargesAppTest {

    @Test
    public void aUserWithoutInfoPlusSeesTheInfoPlusPagesForCurveAndHistory() throws Exception {
        backend.role = 0;
        logIn();
        FragmentActivity activity = Robolectric.buildActivity(ChargeActivity.class).setup().get();
        // The two lists are compared in order, so both the number of InfoPlus fragments and their
        // order matter; fragments of any other type are filtered out first.
        assertEquals(Arrays.asList(activity.getString(R.string.info_plus_last_charge_text1),
                activity.getString(R.string.info_plus_last_intakes_text1)), activity.getSupportFragmentManager()
                .getFragments().stream().filter(f -> f instanceof InfoPlusFragment)
                .map(f -> ((TextView) f.requireView().findViewById(R.id.chargingpoint_info_plus_text1)).getText().toString())
                .collect(Collectors.toList()));
    }
}
