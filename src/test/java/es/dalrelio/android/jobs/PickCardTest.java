/*
 * Checks that the card picker filters by where it is opened from. From the charger settings, only
 * one of the two RFID cards is listed, and tapping it returns it under CARD_KEY. From promotions,
 * the second row can be picked. Its result is handed back to the promotions screen, which then
 * shows that card's id.
 */
package es.dalrelio.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import es.dalrelio.android.R;
import es.dalrelio.android.v2.NavigatorHelper;
import es.dalrelio.android.v2.view.features.ibilCards.cards.IbilCardsActivity;
import es.dalrelio.android.view.features.bluetooth.BluetoothConfigurationActivity_;
import es.dalrelio.android.view.model.CardsModel;

public class PickCardTest extends CardsTest {

    @Test
    public void pickAnRfidCardForTheChargerAndForAPromotion() throws Exception {
        Activity main = mainScreen();
        addCards("1A2B3C4D", "4111111111111111");
        addCards("0000ABCD", "5500000000000004&tipoTarjeta=1"); // a prepaid card
        // A one-slot holder that open fills with the activity it started; it is read back below
        // for the request code and intent.
        IntentForResult[] started = {null};

        // the charger's settings take LINK and MASTER cards only
        Activity charger = Robolectric.buildActivity(BluetoothConfigurationActivity_.class).setup().get();
        charger.findViewById(R.id.bluetooth_configuration_change_card).performClick();
        Activity picker = open(charger, started);
        // Waits until the first row's id text is bound before counting rows.
        waitFor(() -> !text(row(picker, R.id.ica_card_fragment_rv, 0), R.id.icch_field3).isEmpty());
        // Of the two RFID cards, only one is offered to the charger.
        assertEquals(1, picker.<RecyclerView>findViewById(R.id.ica_card_fragment_rv).getAdapter().getItemCount());
        row(picker, R.id.ica_card_fragment_rv, 0).performClick();
        // Tapping a row sets the picker's result intent with the chosen card as a serializable
        // extra.
        assertEquals("1A2B3C4D", ((CardsModel) shadowOf(picker).getResultIntent().getSerializableExtra(IbilCardsActivity.CARD_KEY)).getCardId());

        // a promotion takes any RFID card
        main.findViewById(R.id.mb_user).performClick();
        main.findViewById(R.id.init_session_promotions_container).performClick();
        Activity promotions = openStarted();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the cards have arrived
        promotions.findViewById(R.id.pnh_container).performClick();
        Activity selector = open(promotions, started);
        // Row 1 is the prepaid card added second.
        row(selector, R.id.icff_card_fragment_rv, 1).performClick();
        assertEquals(NavigatorHelper.getCARDS_DATA(), started[0].requestCode);
        // Robolectric does not deliver results itself, so the selector's code and intent are
        // passed to the promotions screen.
        shadowOf(promotions).receiveResult(started[0].intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        assertEquals("0000ABCD", text(promotions.findViewById(R.id.pnh_container), R.id.pnh_field3));
    }
}
