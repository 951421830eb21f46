package es.dalrelio.android.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import es.dalrelio.android.R;
import es.dalrelio.android.v2.view.features.main.MainActivityV2;

/** The map's point jobs: open the first point of the map's cards, pick a connector and a card, answer popups. */
abstract class MapPointTest extends UserAreaTest {

    /** A user with the map role and an RFID card, logged in through the login screen, on the main screen. */
    static Activity mainScreenWithCard() throws Exception {
        backend.role = 18702;
        logIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        return Robolectric.buildActivity(MainActivityV2.class).setup().get();
    }

    /** Taps the first card under the map (the nearest point, when the location is known) and opens the detail screen it starts. */
    static Activity openFirstPoint(Activity main) throws Exception {
        RecyclerView cards = main.findViewById(R.id.fel_rv);
        waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() > 0);
        layout(cards).getChildAt(0).performClick();
        return openStarted();
    }

    /** Rows of a list, laid out so they exist. */
    static RecyclerView layout(View list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return (RecyclerView) list;
    }

    /** Selects connector `c` of terminal row `t` and taps `button` (book or charge), which lists the user's cards. */
    static void connector(Activity detail, int t, int c, int button) {
        RecyclerView terminals = layout(detail.findViewById(R.id.chargingpoint_detail_fragment_terminals_rv));
        layout(terminals.getChildAt(t).findViewById(R.id.chargingpoint_terminal_connectors_list)).getChildAt(c).performClick();
        detail.findViewById(button).performClick();
    }

    /** Picks the first of the listed cards. */
    static void firstCard(Activity detail) throws Exception {
        waitFor(() -> detail.findViewById(R.id.ibil_card_fragment_rv) != null
                && ((RecyclerView) detail.findViewById(R.id.ibil_card_fragment_rv)).getAdapter().getItemCount() > 0);
        layout(detail.findViewById(R.id.ibil_card_fragment_rv)).getChildAt(0).performClick();
    }

    /** Waits for the screen's newest popup opened for `requestCode` and answers it OK. */
    static void answer(Activity a, int requestCode) throws Exception {
        ShadowActivity shadow = shadowOf(a);
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null && shadow.peekNextStartedActivityForResult().requestCode == requestCode);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
    }
}
