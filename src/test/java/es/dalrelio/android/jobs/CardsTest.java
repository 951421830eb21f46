package es.dalrelio.android.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowWebView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import es.dalrelio.android.R;

/** Base of the cards jobs: the main screen's account and its cards in the stand-in. */
@Config(shadows = CardsTest.Browser.class)
abstract class CardsTest extends UserAreaTest {

    /** Opens the main screen and keeps a session of the account for the set-up calls. */
    static Activity mainScreen() throws Exception {
        Activity main = openMainScreen();
        token = call("POST", "/ibilapp/user/login2", "{idUsuario:'ane@example.com',password:'secret1'}").get("token").getAsString();
        return main;
    }

    /** Pays the bank page for a bank card numbered pan (maybe followed by more of the form), linking the RFID card rfid. */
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

    /** Pays the bank's page with card pan as the web view would send it the app's form; the web view starts the page it redirects to. */
    static void pay(Activity page, String pan) throws Exception {
        WebView web = page.findViewById(R.id.ccnf_web_view);
        waitFor(() -> Browser.url != null);
        HttpURLConnection c = (HttpURLConnection) new URL(Browser.url).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write((Browser.form + "&pan=" + pan).getBytes(StandardCharsets.UTF_8));
        c.getResponseCode();
        shadowOf(web).getWebViewClient().onPageStarted(web, c.getURL().toString(), null);
    }

    /** A web view that keeps what it is asked to post. */
    @Implements(WebView.class)
    public static class Browser extends ShadowWebView {
        static String url, form;

        @Implementation
        protected void postUrl(String url, byte[] data) {
            Browser.url = url;
            form = new String(data, StandardCharsets.UTF_8);
        }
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
