/*
 * Drives the linking of the phone to one Bluetooth terminal and shows its progress as blue, green
 * or red states. setupViews starts it. It sets the colours, shows the terminal number and
 * registers this activity for manager callbacks. It then fetches the user's cards, and the first
 * MASTER or LINK card's id is given to the manager before connecting. If no such card exists, it
 * shows an error popup and closes. The connection result arrives as an EventBus string event. The
 * manager's isInitialized() then picks the linked state, which saves the device under "bleDevice"
 * and closes, or the error state, which clears it and offers retry or cancel. The subclass must
 * assign the view fields and deviceToConnect before setupViews runs.
 */
package es.dalrelio.android.view.features.bluetooth.link;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.privevia.bluetoothle.wrapers.BluetoothDeviceWrapp;
import com.privevia.utils.callbacks.CallbackV2;
import com.google.gson.Gson;

import es.dalrelio.android.R;
import es.dalrelio.android.data.bluetooth.IbilBleCallback;
import es.dalrelio.android.data.bluetooth.IbilBluetoothManager;
import es.dalrelio.android.helpers.IbilCardsUtils;
import es.dalrelio.android.storage.PreferencesManagerV2;
import es.dalrelio.android.v2.ServiceLocator;
import es.dalrelio.android.v2.view.features.ibilCards.CardsRepository;
import es.dalrelio.android.view.features.popup.PopUpHelper;
import es.dalrelio.android.view.model.CardsModel;
import es.dalrelio.android.view.model.StatusTerminalBluetooth;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BluetoothConnectingActivity extends AppCompatActivity implements IbilBleCallback {
    CardsRepository cardsRepository = ServiceLocator.Companion.getCardsRepository();
    TextView button1;

    TextView button2;

    TextView description1;

    TextView description2;

    LottieAnimationView lottieAnimationView;

    ImageView status_image;

    AppCompatTextView serialNumberText;

    /**
     * Read by init for the serial number text and by linking(); it has to be set before setupViews
     * or those calls fail on null.
     */
    BluetoothDeviceWrapp deviceToConnect;

    IbilBluetoothManager ibilBluetoothManager;

    /**
     * Resolved in init before checkCard, because linkingDeviceUI paints with blueColor and an
     * unset int would give a transparent colour of 0.
     */
    int blueColor;
    int greenColor;
    int redColor;

    private boolean savedConnectionState = false;

    /**
     * Runs once the views are bound, so everything in init can touch them.
     */
    public void setupViews() {
        init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here so onEvent receives the connection-status string for the whole life of
        // the screen; the isRegistered guards make both register and unregister idempotent.
        initEventBus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removeEventBus();
    }

    private void initEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    private void removeEventBus() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    /**
     * The order matters here. Colours come before checkCard, which draws the linking UI.
     * setCallbacks comes before any connection so that onBluetoothDisabled reaches this activity.
     * PreferencesManagerV2 is initialised before deviceLinked or deviceError write "bleDevice".
     */
    private void init() {
        // Initialize colors
        blueColor = ContextCompat.getColor(this, R.color.blue);
        greenColor = ContextCompat.getColor(this, R.color.green);
        redColor = ContextCompat.getColor(this, R.color.red);

        // Initialize serial number
        serialNumberText.setText(deviceToConnect.getTerminalNumber());

        // Initialize bluetooth manager
        ibilBluetoothManager.setCallbacks(this);
        PreferencesManagerV2.INSTANCE.init(this);

        // Check card
        checkCard();
    }

    /**
     * Starts the connection only; success or failure is not taken from onDeviceConnected (empty
     * here) but from the EventBus event handled in onEvent.
     */
    private void linking() {
        ibilBluetoothManager.connectToDevice(deviceToConnect, false);
    }

    private void checkCard() {
        // The linking UI is shown first, so the user sees progress while the card list loads.
        linkingDeviceUI();
        cardsRepository.getCards(false, new CallbackV2<List<? extends CardsModel>>() {
            @Override
            public void onResponse(List<? extends CardsModel> response) {
                List<CardsModel.TypeIbilCard> typeIbilCardList = new ArrayList<>();
                typeIbilCardList.add(CardsModel.TypeIbilCard.MASTER);
                typeIbilCardList.add(CardsModel.TypeIbilCard.LINK);
                // Only MASTER and LINK cards pass; for example, if the filter returns [A, B], A's
                // id becomes the init card id and B is ignored.
                List<CardsModel> cards = IbilCardsUtils.INSTANCE.filterCards(response, typeIbilCardList);
                // A null or empty filtered list stops the flow: the popup is started and this
                // activity finishes.
                if (cards != null && cards.size() != 0) {
                    ibilBluetoothManager.setInitCardID(cards.get(0).getCardId());
                    linking();
                } else {
                    popUPError(R.string.no_card_bluetooth);
                    finish();
                }
            }


            @Override
            public void onError(Integer code, String message, Throwable err) {
                super.onError(code, message, err);
            }
        }, true);
    }

    /**
     * Started for result with code 89 so onActivityResult can recognise the popup's return and
     * close this screen.
     */
    private void popUPError(Integer errorStringID) {
        Intent popUPIntent = PopUpHelper.createGeneralErrorPopup(this, getString(errorStringID));
        startActivityForResult(popUPIntent, 89);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 89) {
            finish();
        }
    }

    private void linkingDeviceUI() {
        status_image.setImageResource(R.drawable.mobile_bluetooth);
        description1.setText(R.string.linking_device);
        description1.setTextColor(blueColor);
        description2.setText(R.string.linking_device_description);

        // Lottie
        lottieAnimationView.setAnimation(R.raw.loop_blue);
        // A repeat count of 999 with RESTART mode keeps the animation looping for the length of a
        // typical wait.
        lottieAnimationView.setRepeatCount(999);
        lottieAnimationView.setRepeatMode(ValueAnimator.RESTART);
        lottieAnimationView.playAnimation();

        // Buttons
        button2.setVisibility(View.GONE);
        button1.setTextColor(blueColor);
        button1.setText(R.string.cancel);
        button1.setOnClickListener(onCancelLink);
    }

    /**
     * Green state; the device is serialised with Gson and stored under "bleDevice", then the
     * activity finishes straight away.
     */
    private void deviceLinked() {
        status_image.setImageResource(R.drawable.mobile_bluetooth_ok);
        description1.setText(R.string.device_linked);
        description1.setTextColor(greenColor);
        description2.setText(R.string.device_linked_description);
        button2.setVisibility(View.GONE);
        button1.setTextColor(greenColor);
        button1.setText(R.string.ok);

        // Lottie
        lottieAnimationView.setAnimation(R.raw.loop_green);
        lottieAnimationView.setRepeatCount(999);
        lottieAnimationView.setRepeatMode(ValueAnimator.RESTART);
        lottieAnimationView.playAnimation();

        // Buttons
        button1.setOnClickListener(onDeviceLink);

        // Save device
        PreferencesManagerV2.INSTANCE.setString(
                "bleDevice",
                new Gson().toJson(deviceToConnect));
        finish();
    }

    private void deviceError() {
        status_image.setImageResource(R.drawable.mobile_bluetooth_error);
        description1.setText(R.string.error_linking);
        description2.setText(R.string.error_linking_description);
        button2.setText(R.string.retry);
        button2.setTextColor(redColor);
        button2.setVisibility(View.VISIBLE);
        button2.setOnClickListener(onDeviceRetry);
        button1.setTextColor(redColor);
        button1.setText(R.string.cancel);
        button1.setOnClickListener(onDeviceExit);

        // Lottie
        lottieAnimationView.setAnimation(R.raw.loop_red);
        lottieAnimationView.setRepeatMode(ValueAnimator.RESTART);
        lottieAnimationView.setRepeatCount(999);
        lottieAnimationView.playAnimation();

        // Clear saved device
        PreferencesManagerV2.INSTANCE.setString("bleDevice", "");
    }

    /**
     * Click events
     */
    private View.OnClickListener onDeviceLink = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            savedConnectionState = true;
            finish();
        }
    };

    /**
     * Cancelling disconnects and then shows the error state, which gives the user retry or exit.
     */
    private View.OnClickListener onCancelLink = v -> {
        ibilBluetoothManager.disconnect();
        deviceError();
    };

    private View.OnClickListener onDeviceExit = v -> finish();

    /**
     * Retry reconnects without fetching cards again, so the init card id from the first check is
     * reused.
     */
    private View.OnClickListener onDeviceRetry = v -> {
        linkingDeviceUI();
        linking();
    };

    /**
     * EventBus events
     */
    @Subscribe
    public void onEvent(String status) {
        if (status != null && status.equals("com.privevia.ibil.bluetooth_connection")) {
            // The event carries no result itself; the manager's current isInitialized() state
            // decides between success and error.
            checkBluetoothIsInitiated(ibilBluetoothManager.isInitialized());
        }
    }

    /**
     * Both branches go through runOnUiThread, because the event may be delivered on the poster's
     * thread rather than the main one.
     */
    private void checkBluetoothIsInitiated(boolean initiated) {
        if (!initiated) {
            runOnUiThread(this::deviceError);
        } else {
            runOnUiThread(this::deviceLinked);
        }
    }

    @Override
    public void onBluetoothDisabled() {
        finish();
    }

    @Override
    public void onBluetoothEnabled() {
        // not needed here
    }

    @Override
    public void onDevicesDiscovered(Map<String, ? extends BluetoothDeviceWrapp> snList) {
        // not needed here
    }

    @Override
    public void onDeviceConnected(boolean connected) {
        // not needed here
    }

    @Override
    public void onTerminalInitCheckCompleted() {
        runOnUiThread(() -> {
            // not needed here
        });
    }

    @Override
    public void onDelayDataUpdated(String remainingTime) {

    }

    @Override
    public void onStatusTerminalChange(StatusTerminalBluetooth statusTerminal) {

    }


    @Override
    public void onStartSendCommands() {

    }
}
