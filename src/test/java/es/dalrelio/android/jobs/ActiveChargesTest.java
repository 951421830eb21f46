/*
 * Runs the active-charges screen end to end against the backend. After ChargesAppTest's login, the
 * test starts charges on two terminals and reloads. It stops one through its confirm and success
 * screens by feeding their results back. It then recreates the activity to check that the rebuilt
 * pages still load and reload. A last instance, opened with a site key, lists only the charge at
 * that site.
 */
package es.dalrelio.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import es.dalrelio.android.R;
import es.dalrelio.android.helpers.SearchHelper;
import es.dalrelio.android.v2.view.features.charges.ChargeActivity;

public class ActiveChargesTest extends ChargesAppTest {

    @Test
    public void seeMyActiveChargesAndStopOne() throws Exception {
        logIn();
        ActivityController<ChargeActivity> screen = Robolectric.buildActivity(ChargeActivity.class).setup();
        Activity activity = screen.get();
        View noData = activity.findViewById(R.id.recycle_view_fragment_no_data_frame);
        // With no charge yet the empty frame is shown; waiting for it also means the first load
        // has finished before any charge starts.
        waitFor(() -> noData.getVisibility() == View.VISIBLE);
        startCharge(0);
        startCharge(1);
        activity.findViewById(R.id.charge_activity_reload_button).performClick();
        RecyclerView rows = activity.findViewById(R.id.recycle_view_fragment_rv);
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, noData.getVisibility());
        // Measuring and laying out the list creates its row views; without this,
        // findViewHolderForAdapterPosition finds no holder.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 2000);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.charge_actives_adapter_stop_button).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // Row 0's stop button starts a confirmation screen for a result; answering RESULT_OK goes
        // on to stop the charge.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null); // confirm
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null); // success popup
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null); // its close reloads
        waitFor(() -> rows.getAdapter().getItemCount() == 1);

        screen.recreate(); // a rotation rebuilds the pages from their saved state
        RecyclerView rebuilt = screen.get().findViewById(R.id.recycle_view_fragment_rv);
        waitFor(() -> rebuilt.getAdapter() != null && rebuilt.getAdapter().getItemCount() == 1);
        startCharge(0);
        startCharge(1); // the stopped one runs again
        screen.get().findViewById(R.id.charge_activity_reload_button).performClick(); // the rebuilt pages still reload
        waitFor(() -> rebuilt.getAdapter().getItemCount() == 2);

        Intent atSite = new Intent(activity, ChargeActivity.class) // as a charging point's screen opens it
                .putExtra("EMPLACEMENT_KEY", SearchHelper.INSTANCE.searchEmplacementByTerminalId(2001).getId());
        RecyclerView siteRows = Robolectric.buildActivity(ChargeActivity.class, atSite).setup().get().findViewById(R.id.recycle_view_fragment_rv);
        // Of the two running charges, only the one on terminal 2001 is at this site, so there is
        // one row.
        waitFor(() -> siteRows.getAdapter() != null && siteRows.getAdapter().getItemCount() == 1);
    }
}
