package es.dalrelio.android.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import es.dalrelio.android.R;

/** Base of the cards jobs: the main screen's account (on a screen tall enough for every card) and its cards in the stand-in. */
@Config(qualifiers = "h1200dp")
abstract class CardsTest extends UserAreaTest {

    /** Opens the main screen and keeps a session of the account for the set-up calls. */
    static Activity mainScreen() throws Exception {
        Activity main = openMainScreen();
        token = call("POST", "/ibilapp/user/login2", "{idUsuario:'ane@example.com',password:'secret1'}").get("token").getAsString();
        return main;
    }

    /** Pays the bank page for a bank card numbered pan, linking the RFID card rfid. */
    static void addCards(String rfid, String pan) throws Exception {
        String ref = call("POST", "/ibilapp/tpv/solicitudreferencia", "{codigotarjetaibil:'" + rfid + "'}")
                .getAsJsonArray("params").get(0).getAsJsonObject().get("valor").getAsString();
        call("POST", "/tpv/pago", "pan=" + pan + "&referencia=" + ref);
    }

    /** The user tab's cards screen. */
    static Activity cardsScreen(Activity main) throws Exception {
        main.findViewById(R.id.mb_user).performClick();
        main.findViewById(R.id.init_session_cards_container).performClick();
        return openStarted();
    }

    /** Waits for the next screen `from` starts and builds it as the system would. */
    static Activity open(Activity from, IntentForResult[] started) throws Exception {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        started[0] = shadowOf(from).getNextStartedActivityForResult();
        return Robolectric.buildActivity(Class.forName(started[0].intent.getComponent().getClassName()).asSubclass(Activity.class), started[0].intent).setup().get();
    }

    static View row(Activity screen, int list, int i) {
        RecyclerView rv = screen.findViewById(list);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        return rv.getChildAt(i);
    }

    static String text(View row, int id) {
        return row == null ? "" : ((TextView) row.findViewById(id)).getText().toString();
    }
}
