/*
 * Settings screen for a Bluetooth terminal that shows the firmware text and an auto-link switch
 * whose description follows the switch state. It always closes with RESULT_OK and puts the current
 * autoLink value under AUTO_LINK_LEY. Leaving through search also sets NEW_TERMINAL_KEY to true so
 * the caller can start linking a new terminal. Changing the recharge card opens the card list
 * limited to LINK and MASTER RFID cards and stores the chosen card through BluetoothHelper. Views
 * and starting values are set from outside before setupViews runs.
 */
package es.dalrelio.android.view.features.bluetooth;

import android.content.Intent;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import es.dalrelio.android.R;
import es.dalrelio.android.v2.view.features.ibilCards.cards.IbilCardsActivity;
import es.dalrelio.android.view.model.CardsModel;

import java.util.ArrayList;

public class BluetoothConfigurationActivity extends AppCompatActivity{

    AppCompatTextView firmwareText;

    SwitchCompat switchCompat;

    AppCompatTextView descriptionText;

    String firmwareVersionText;
    /**
     * Holds the switch state and is returned to the caller on every exit path.
     */
    boolean autoLink;

    public static final String NEW_TERMINAL_KEY = "linkNewTerminal";
    public static final String AUTO_LINK_LEY = "autoLinkKey";


    /**
     * The listener is attached after setChecked, so restoring the starting value does not fire it.
     */
    public void setupViews() {
        firmwareText.setText(firmwareVersionText);
        switchCompat.setChecked(autoLink);
        textDescription(autoLink);
        switchCompat.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    /**
     * Each toggle updates the field at once, so a later back press or search returns the latest
     * choice.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = (compoundButton, b) -> {
        autoLink = b;
        textDescription(autoLink);
    };

    public void onSearchClick() {
        Intent intent = new Intent();
        intent.putExtra(NEW_TERMINAL_KEY, true);
        intent.putExtra(AUTO_LINK_LEY, autoLink);
        setResult(RESULT_OK, intent);
        finish();
    }

    public void changeRechargeCard() {
        ArrayList<CardsModel.TypeIbilCard> typeIbilCards = new ArrayList<>();
        typeIbilCards.add(CardsModel.TypeIbilCard.LINK);
        typeIbilCards.add(CardsModel.TypeIbilCard.MASTER);
        Intent intent = new Intent(this, IbilCardsActivity.class);
        intent.putExtra("OnlyRFID", true);
        intent.putExtra("EditMode", false);
        intent.putExtra("rfidTypeCard", typeIbilCards);
        // The card list is shown read-only (EditMode false) and limited to RFID cards of the two
        // listed types. The result arrives in onActivityResult under CARD_BLUETOOTH_RESULT.
        startActivityForResult(intent, BluetoothHelper.CARD_BLUETOOTH_RESULT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A card is saved only for this request code with RESULT_OK. A cancelled pick changes
        // nothing.
        if (requestCode == BluetoothHelper.CARD_BLUETOOTH_RESULT) {
            if (resultCode == RESULT_OK) {
                BluetoothHelper.INSTANCE.saveCard(data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void close() {
        onBackPressed();
    }

    private void textDescription(boolean autoLink) {
        if (autoLink) {
            descriptionText.setText(R.string.auto_linking_on_desp);
        } else {
            descriptionText.setText(R.string.auto_linking_off_desp);
        }
    }

    /**
     * Back is turned into a successful result carrying autoLink, so the caller gets the switch
     * value even when the user simply leaves. close routes through here too.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra(AUTO_LINK_LEY, autoLink);
        setResult(RESULT_OK, intent);
        finish();
    }
}
