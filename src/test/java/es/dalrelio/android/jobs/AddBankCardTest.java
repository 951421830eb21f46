package es.dalrelio.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowWebView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import es.dalrelio.android.R;

@Config(shadows = AddBankCardTest.Browser.class)
public class AddBankCardTest extends CardsTest {

    @Test
    public void completeTheProfileThenPayTheBankPage() throws Exception {
        Activity cards = cardsScreen(mainScreen());
        cards.findViewById(R.id.ica_floating).performClick();
        IntentForResult[] need = {null}, pick = {null}, popup = {null}, add = {null};
        Activity data = open(cards, need);
        data.findViewById(R.id.ncdda_floating).performClick(); // no surname yet
        assertEquals(data.getString(R.string.empty_field), String.valueOf(((TextInputLayout) data.findViewById(R.id.ncdda_surname1_layout)).getError()));
        ((TextView) data.findViewById(R.id.ncdda_surname1_edit_text)).setText("Ruiz");
        data.findViewById(R.id.ncdda_country_edit_text).performClick();
        Activity list = open(data, pick);
        ((ListView) list.findViewById(R.id.lni_list)).performItemClick(null, 2, 2);
        shadowOf(data).receiveResult(pick[0].intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        data.findViewById(R.id.ncdda_floating).performClick();
        waitFor(data::isFinishing);
        shadowOf(cards).receiveResult(need[0].intent, shadowOf(data).getResultCode(), null);
        open(cards, popup);
        shadowOf(cards).receiveResult(popup[0].intent, Activity.RESULT_OK, null);
        Activity page = open(cards, add);
        WebView web = page.findViewById(R.id.ccnf_web_view);
        waitFor(() -> Browser.url != null);
        // the bank's page, as the web view would send the app's form, with the card typed in
        HttpURLConnection c = (HttpURLConnection) new URL(Browser.url).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write((Browser.form + "&pan=4111111111111111").getBytes(StandardCharsets.UTF_8));
        c.getResponseCode();
        shadowOf(web).getWebViewClient().onPageStarted(web, c.getURL().toString(), null);
        assertTrue(page.isFinishing());
        shadowOf(cards).receiveResult(add[0].intent, Activity.RESULT_CANCELED, null);
        waitFor(() -> text(row(cards, R.id.ica_card_fragment_rv, 0), R.id.icch_field1).endsWith("1111"));
    }

    /** A web view that keeps what it was asked to post. */
    @Implements(WebView.class)
    public static class Browser extends ShadowWebView {
        static String url, form;

        @Implementation
        protected void postUrl(String url, byte[] data) {
            Browser.url = url;
            form = new String(data, StandardCharsets.UTF_8);
        }
    }
}
