/*
 * Adds a bank card from the cards screen while the profile still lacks data. The data screen must
 * be completed first: a missing surname is refused, then a country is picked from a list screen.
 * Completing it brings up a pop-up and then the bank page, which is paid with a card number. Each
 * started screen is built by open, which records its start in one of the one-slot arrays so its
 * result can be fed back.
 */
package es.dalrelio.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import es.dalrelio.android.R;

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
        pay(page, "4111111111111111");
        assertTrue(page.isFinishing());
        shadowOf(cards).receiveResult(add[0].intent, Activity.RESULT_CANCELED, null);
        waitFor(() -> text(row(cards, R.id.ica_card_fragment_rv, 0), R.id.icch_field1).endsWith("1111"));
    }

}
