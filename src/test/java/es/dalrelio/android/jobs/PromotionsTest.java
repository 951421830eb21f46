/*
 * Enters a promotion code on the promotions screen twice. An unknown code shows the error text. A
 * valid one shows the applied text and raises the card's balance to 5.
 */
package es.dalrelio.android.jobs;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import es.dalrelio.android.R;
import es.dalrelio.android.v2.view.features.promotions.PromotionsActivity;

public class PromotionsTest extends UserAreaTest {

    @Test
    public void anUnknownCodeIsRefusedAndAValidOneCreditsTheCard() throws Exception {
        logIn();
        PromotionsActivity screen = Robolectric.buildActivity(PromotionsActivity.class).setup().get();
        TextView cardId = screen.findViewById(R.id.pnh_field3), message = screen.findViewById(R.id.popup_descip);
        // The card id field fills only once the user's card has loaded; validating before then
        // would have no card.
        waitFor(() -> cardId.getText().length() > 0);
        ((TextView) screen.findViewById(R.id.pa_promotion_number_edit)).setText("NOPE-1");
        screen.findViewById(R.id.pa_validate_button).performClick();
        // The result appears as a popup description, polled until it matches the error string.
        waitFor(() -> message.getText().toString().equals(screen.getString(R.string.code_error_description)));

        ((TextView) screen.findViewById(R.id.pa_promotion_number_edit)).setText("WELCOME5");
        screen.findViewById(R.id.pa_validate_button).performClick();
        waitFor(() -> message.getText().toString().equals(screen.getString(R.string.code_applied_description)));
        // The balance is read back from the backend's card, not from the screen.
        assertEquals(5f, card().get("saldo").getAsFloat(), 0f);
    }
}
