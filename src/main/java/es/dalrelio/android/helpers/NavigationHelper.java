/*
 * Static helpers that build intents and start screens: charges, an initiated-charge screen filled
 * from a place, terminal and card model, settings, and a chain of Bluetooth screens. The Bluetooth
 * chain shows the slide screen only on the first call, tracked by a "bluetoothSlides" preference,
 * and after that goes straight to searching, then the device list, then connecting. Each of these
 * is opened with FLAG_ACTIVITY_NO_HISTORY, so it is dropped from the back stack once left.
 */
package es.dalrelio.android.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.privevia.bluetoothle.wrapers.BluetoothDeviceWrapp;

import es.dalrelio.android.data.firebase.v2.model.EmplacementV2;
import es.dalrelio.android.data.firebase.v2.model.TerminalV2;
import es.dalrelio.android.storage.PreferencesManagerV2;
import es.dalrelio.android.v2.view.features.account.SettingsActivity;
import es.dalrelio.android.v2.view.features.charges.ChargeActivity;
import es.dalrelio.android.view.features.bluetooth.link.BluetoothConnectingActivity_;
import es.dalrelio.android.view.features.bluetooth.link.BluetoothDevicesActivity_;
import es.dalrelio.android.view.features.bluetooth.link.BluetoothSearchingActivity_;
import es.dalrelio.android.view.features.bluetooth.link.WhoToSlideActivity;
import es.dalrelio.android.view.features.chargingPoints.ChargingPointIniciatedActivity_;
import es.dalrelio.android.view.model.CardsModel;

public class NavigationHelper {


    public static void launchCharges(Activity activity) {
        Intent intent = new Intent(activity, ChargeActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Reads the terminal id and active-charge drawable from terminal and the card name and id from
     * model, so none of the three arguments may be null.
     */
    public static void launchChargeInitiated(Activity activity, EmplacementV2 place,
                                             TerminalV2 terminal, CardsModel model) {
        ChargingPointIniciatedActivity_.intent(activity)
                .placeName(place.getName())
                .cardName(model.getCardName())
                .cardNumber(model.getCardId())
                .placeAlias(place.getNameCurrentTerminal(terminal.getId(),activity))
                .placeImageResource(terminal.getIntDrawableTypeActiveCharge()).start();
    }

    public static void launchLinkCard(Activity activity) {

    }

    public static void launchLinkCard(Fragment fragment) {


    }

    public static void launchWhotoBluetoothSlides(Context context){
        // init must run before the preference read below.
        PreferencesManagerV2.INSTANCE.init(context);
        if(!PreferencesManagerV2.INSTANCE.getBoolean("bluetoothSlides",false)) {
            // The flag is set before the slides start, so a second call skips them even if the
            // slides were closed early.
            PreferencesManagerV2.INSTANCE.setBoolean("bluetoothSlides", true);
            Intent intent = new Intent(context, WhoToSlideActivity.class);
            intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
            context.startActivity(intent);
        }else{
            lauchSearchingBluetooth(context);
        }
    }

    public static void lauchSearchingBluetooth(Context context){
        Intent intent = new Intent(context, BluetoothSearchingActivity_.class);
        intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
        context.startActivity(intent);
    }

    public static void launchDevicesBluetooth(Context context,
                                              BluetoothDeviceWrapp[] wrapp){
        // The scanned devices are passed to the list screen as an extra.
        Intent intent = BluetoothDevicesActivity_.intent(context)
                .devicesScanned(wrapp).get();
        intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
        context.startActivity(intent);
    }

    public static void launchConnectDevice(Context context, BluetoothDeviceWrapp wrapp){
        Intent intent = BluetoothConnectingActivity_.intent(context).deviceToConnect(wrapp).get();
        intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
        context.startActivity(intent);
    }

    public static void launchSettings(Activity activity) {
        Intent intent = new Intent(activity, SettingsActivity.class);
        // Request code 23; the calling activity's onActivityResult must check for that value to
        // handle the result.
        activity.startActivityForResult(intent, 23);
    }
}
