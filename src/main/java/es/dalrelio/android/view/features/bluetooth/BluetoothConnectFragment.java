/*
 * Start screen for Bluetooth charging that tries to reconnect to the device saved in preferences
 * and otherwise offers a connect button. setup registers this fragment as the Bluetooth manager's
 * callback and runs autoConnect. That code reads the stored device JSON and the auto-connect flag,
 * fetches the user's cards and connects using the first MASTER or LINK card as the starting card
 * id. setAutoConnectText switches between a connecting message with the button hidden and an idle
 * message with the button shown. A String event on the EventBus with the connection action
 * refreshes that text. The fields ibilBluetoothManager, description and connectButton are expected
 * to be set before setup runs.
 */
package es.dalrelio.android.view.features.bluetooth;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.privevia.bluetoothle.wrapers.BluetoothDeviceWrapp;
import com.privevia.utils.callbacks.CallbackV2;
import com.google.gson.Gson;

import es.dalrelio.android.R;
import es.dalrelio.android.data.bluetooth.IbilBleCallback;
import es.dalrelio.android.data.bluetooth.IbilBluetoothManager;
import es.dalrelio.android.helpers.IbilCardsUtils;
import es.dalrelio.android.helpers.NavigationHelper;
import es.dalrelio.android.storage.PreferencesManagerV2;
import es.dalrelio.android.v2.view.features.ibilCards.CardsRepository;
import es.dalrelio.android.view.model.CardsModel;
import es.dalrelio.android.view.model.StatusTerminalBluetooth;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.koin.java.KoinJavaComponent;

public class BluetoothConnectFragment extends Fragment implements IbilBleCallback {

    IbilBluetoothManager ibilBluetoothManager;

    AppCompatTextView description;

    AppCompatButton connectButton;

    /**
     * The card repository is resolved lazily through Koin and first obtained when getValue is
     * called during auto-connect.
     */
    private Lazy<CardsRepository> cardsRepository = KoinJavaComponent.inject(CardsRepository.class);

    BluetoothDeviceWrapp bluetoothDeviceWrapper;
    boolean autoConnect;

    public void connectButton() {
        checkBluetoothIsInitiated();
    }


    /**
     * Callbacks must be registered before autoConnect, which may start a connection right away.
     */
    public void setup() {
        ibilBluetoothManager.setCallbacks(this);
        autoConnect();
    }

    private void autoConnect() {

        Gson gson = new Gson();
        // The wrapper is cleared first so that, if parsing throws, no device left over from an
        // earlier call is reused.
        bluetoothDeviceWrapper = null;
        try {
            String jsonData = PreferencesManagerV2.INSTANCE.getString("bleDevice", "");
            bluetoothDeviceWrapper = gson.fromJson(jsonData, BluetoothDeviceWrapp.class);
            // Auto-connect defaults to true when the flag was never stored.
            autoConnect = PreferencesManagerV2.INSTANCE.getBoolean("bleAutoConnect", true);
            if (autoConnect) {
                // An already configured connection only updates the text. A new connection is
                // attempted only when none is configured and a saved device exists. In any other
                // case the text is left as it is.
                if (ibilBluetoothManager.isBluetoothConnectionConfigured()) {
                    setAutoConnectText(true);
                } else if (bluetoothDeviceWrapper != null) {
                    CallbackV2 callback = new CallbackV2<List<CardsModel>>() {
                        @Override
                        public void onResponse(List<CardsModel> result) {
                            super.onResponse(result);
                            List<CardsModel.TypeIbilCard> cards = new ArrayList<>();
                            cards.add(CardsModel.TypeIbilCard.MASTER);
                            cards.add(CardsModel.TypeIbilCard.LINK);

                            // Only MASTER and LINK cards qualify. The first one returned by
                            // filterCards becomes the starting card id, and it is set before
                            // connectToDevice. With no qualifying card, no connection is made and
                            // the text is unchanged.
                            List<CardsModel> filteredCards = IbilCardsUtils.INSTANCE.filterCards(result, cards);
                            if (filteredCards != null && filteredCards.size() > 0) {
                                ibilBluetoothManager.setInitCardID(filteredCards.get(0).getCardId());
                                setAutoConnectText(true);
                                ibilBluetoothManager.connectToDevice(bluetoothDeviceWrapper, autoConnect);
                            }
                        }

                        @Override
                        public void onError(Integer code, String description, Throwable e) {
                            super.onError(code, description, e);
                        }
                    };

                    // The fetched cards come back through the callback above. An error only goes
                    // to the superclass handler, so the screen text stays as it was.
                    cardsRepository.getValue().getCards(false, callback, true);
                }

            } else {
                setAutoConnectText(false);
            }
        } catch (Exception e) {
            Log.e("BluetoothConnect", "Auto-connect setup failed", e);
            setAutoConnectText(false);
        }
    }

    /**
     * The update is posted to the UI thread because card callbacks and EventBus events may arrive
     * on other threads. It is skipped when the fragment is no longer attached.
     */
    private void setAutoConnectText(Boolean isConnecting) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                if (isConnecting) {
                    description.setText(R.string.ibil_start_connecting_descrip);
                    connectButton.setVisibility(View.INVISIBLE);
                } else {
                    description.setText(R.string.ibil_start_descrip);
                    connectButton.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    private void checkBluetoothIsInitiated() {

        Gson gson = new Gson();
        bluetoothDeviceWrapper = null;
        try {
            String jsonData = PreferencesManagerV2.INSTANCE.getString("bleDevice", "");
            bluetoothDeviceWrapper = gson.fromJson(jsonData, BluetoothDeviceWrapp.class);
            autoConnect = PreferencesManagerV2.INSTANCE.getBoolean("bleAutoConnect", true);
            // A saved device with auto-connect on goes straight to the connect screen. Otherwise
            // the user is sent to the Bluetooth intro slides.
            if (autoConnect && bluetoothDeviceWrapper != null) {
                NavigationHelper.launchConnectDevice(getContext(), bluetoothDeviceWrapper);
            } else {
                NavigationHelper.launchWhotoBluetoothSlides(getActivity());
            }
        } catch (Exception e) {
            Log.e("BluetoothConnect", "Connect action failed", e);
        }
    }

    /**
     * Registration in onCreate and removal in onDestroy tie the EventBus subscription to the
     * fragment's lifetime. The isRegistered checks keep a repeat call from registering twice or
     * unregistering an absent subscriber.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initEventBus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removeEventBus();
    }

    private void initEventBus() {
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void removeEventBus(){
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEvent(String action) {
        // Only this exact action string is handled. It redraws the text from the autoConnect value
        // read during the last autoConnect or connect attempt.
        if (action != null && action.equals("com.privevia.ibil.bluetooth_connection")){
            setAutoConnectText(autoConnect);
        }
    }

    /**
     * The remaining IbilBleCallback methods do nothing here, so terminal status, discovery and
     * adapter on or off events do not change this screen.
     */
    @Override
    public void onStartSendCommands() {
    }

    @Override
    public void onDeviceConnected(boolean connectedNow) {
        Log.d("TAG", "TAG");
    }

    @Override
    public void onDelayDataUpdated(String delayTimes) {
    }

    @Override
    public void onStatusTerminalChange(StatusTerminalBluetooth statusTerminalBluetooth) {
    }

    @Override
    public void onTerminalInitCheckCompleted() {

    }

    @Override
    public void onDevicesDiscovered(Map<String, ? extends BluetoothDeviceWrapp> devices) {

    }

    @Override
    public void onBluetoothDisabled() {

    }

    @Override
    public void onBluetoothEnabled() {

    }
}
