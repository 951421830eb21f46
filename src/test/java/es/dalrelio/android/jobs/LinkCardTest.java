/*
 * Sets the user's surname and country and opens the cards screen, then cancels the new-card pop-up
 * to reach card linking. It checks the card number field's formatting and validation, pays, and
 * checks the linked code the backend holds.
 */
package es.dalrelio.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.Collections;

import es.dalrelio.android.R;

public class LinkCardTest extends CardsTest {

    @Test
    public void linkAnRfidCardPayingWithABankCard() throws Exception {
        Activity main = mainScreen();
        call("POST", "/ibilapp/user/datosusuario", "{apellido1:'Ruiz',pais:'PT'}");
        Activity cards = cardsScreen(main);
        cards.findViewById(R.id.ica_floating).performClick();
        // The open helper fills each one-element array with the pending start, so its intent can
        // later be passed to receiveResult.
        IntentForResult[] popup = {null}, link = {null}, add = {null};
        open(cards, popup);
        shadowOf(cards).receiveResult(popup[0].intent, Activity.RESULT_CANCELED, null); // no new card: link one
        Activity screen = open(cards, link);
        TextView number = screen.findViewById(R.id.lca_card_edit);
        number.setText("1a2g3b4c5d");
        // Typed as 1a2g3b4c5d, the text reads back as 1A23B4C: upper-cased, the g dropped, and
        // ending after seven characters.
        assertEquals("1A23B4C", number.getText().toString());
        screen.findViewById(R.id.lca_done_button).performClick();
        // The seven-character code is refused with the format error; the eight-character code
        // typed next lets the screen finish.
        assertEquals(screen.getString(R.string.incorrect_format), ((TextInputLayout) screen.findViewById(R.id.lca_card_input)).getError());
        number.setText("1a2b3c4d");
        screen.findViewById(R.id.lca_done_button).performClick();
        waitFor(screen::isFinishing);
        shadowOf(cards).receiveResult(link[0].intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        pay(open(cards, add), "4111111111111111");
        assertEquals("1A2B3C4D", card().get("codigotarjetaibil").getAsString());
        assertEquals(2, Collections.frequency(backend.requests, "POST /ibilapp/tpv/solicitudreferencia")); // the link's check, the payment's
    }
}
