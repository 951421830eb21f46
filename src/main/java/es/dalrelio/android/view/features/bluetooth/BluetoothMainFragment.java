/*
 * Hosts the Bluetooth feature tab and decides which child screen fills its container. A valid role
 * and an initialized Bluetooth manager give the controller screen, a valid role without
 * initialization gives the connect screen, and a user without the role gets the no-role info
 * screen. The choice is made in setupViews once the views are bound, again on every resume, and
 * whenever one of two event-bus strings arrives while resumed. The stored device and the
 * auto-connect flag live in preferences and are rewritten when the settings activity returns.
 */
package es.dalrelio.android.view.features.bluetooth;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.privevia.bluetoothle.wrapers.BluetoothDeviceWrapp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import es.dalrelio.android.R;
import es.dalrelio.android.data.bluetooth.IbilBleCallback;
import es.dalrelio.android.data.bluetooth.IbilBluetoothManager;
import es.dalrelio.android.helpers.NavigationHelper;
import es.dalrelio.android.helpers.UserHelper;
import es.dalrelio.android.storage.PreferencesManagerV2;
import es.dalrelio.android.view.model.StatusTerminalBluetooth;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BluetoothMainFragment extends Fragment implements IbilBleCallback {
    /**
     * Request code that ties onActivityResult back to the settings activity launched in
     * onSettingsClick.
     */
    private static final int SETTING_ACTIVITY_KEY = 1;

    FrameLayout mainContainer;
    RelativeLayout toolbar;

    /**
     * Device restored from stored JSON in checkBluetoothIsInitiated; there it only decides whether
     * the connect screen is loaded.
     */
    BluetoothDeviceWrapp bluetoothDeviceWrapper;
    /**
     * Auto-connect setting read from preferences and overwritten by the settings result; it is
     * also passed to the settings screen as its starting value.
     */
    boolean autoConnect;
    /**
     * Child fragment now in the container, kept so a load can skip rebuilding a screen of the same
     * type and so visibility hints can be forwarded.
     */
    Fragment fragment;

    /**
     * Assigned by the subclass before super.onCreate runs, so the lifecycle methods below can use
     * it.
     */
    IbilBluetoothManager ibilBluetoothManager;

    /**
     * Runs after the subclass has bound the views, so the toolbar is set; preferences must be
     * initialized before checkBluetoothIsInitiated reads them.
     */
    public void setupViews() {
        PreferencesManagerV2.INSTANCE.init(getActivity());
        checkBluetoothIsInitiated();
        FirebaseAnalytics.getInstance(getContext()).setCurrentScreen(getActivity(), "BluetoothMainScreen", "MainScreen_");
    }

    @Override
    public void onResume() {
        super.onResume();
        initEventBus();
        resumeBluetooth();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ibilBluetoothManager.disconnectGatt();
    }

    @Override
    public void onPause() {
        super.onPause();
        removeEventBus();
    }

    /**
     * Same decision as checkBluetoothIsInitiated without reading preferences: an initialized
     * manager under a valid role gives the controller, and anything else goes to loadScreen, which
     * picks connect or no-role itself.
     */
    private void resumeBluetooth() {
        if (checkUserIsValid()) {
            if (ibilBluetoothManager.isInitialized()) {
                loadMainScreen();
            } else {
                loadScreen();

            }
        } else {
            loadScreen();
        }
    }

    private void checkBluetoothIsInitiated() {
        // For a user without the role nothing is loaded here; the following onResume loads the
        // no-role screen.
        if (checkUserIsValid()) {
            Gson gson = new Gson();
            bluetoothDeviceWrapper = null;
            // A read or parse failure is swallowed, leaving the device null and autoConnect at its
            // previous value, which routes to the connect screen below.
            try {
                bluetoothDeviceWrapper = gson.fromJson(PreferencesManagerV2.INSTANCE.getString("bleDevice", ""),
                        BluetoothDeviceWrapp.class);
                autoConnect = PreferencesManagerV2.INSTANCE.getBoolean("bleAutoConnect", true);
            } catch (Exception ignore) {
            }

            if (ibilBluetoothManager.isInitialized()) {
                loadMainScreen();
            } else if (bluetoothDeviceWrapper == null || !autoConnect) {
                loadScreen();
            }
        }
    }

    public void onInfoClick() {
        // The tutorial exists only on the controller screen, so a click while another child is
        // shown does nothing.
        if (BluetoothControllerFragment.class.isInstance(fragment)) {
            ((BluetoothControllerFragment) fragment).showTutorial(true);
        }
    }

    public void onSettingsClick() {
        startActivityForResult(BluetoothConfigurationActivity_.intent(this).autoLink(autoConnect).firmwareVersionText(ibilBluetoothManager.getVersionFirmware()).get(), SETTING_ACTIVITY_KEY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or other result leaves the stored settings untouched; a missing autoLink
        // extra counts as true.
        if (requestCode == SETTING_ACTIVITY_KEY && resultCode == Activity.RESULT_OK) {
            autoConnect = data.getBooleanExtra("autoLinkKey", true);
            PreferencesManagerV2.INSTANCE.setBoolean("bleAutoConnect", autoConnect);
            // Linking a new terminal clears the stored device. On API 18 and above it also marks
            // the manager uninitialized and drops the GATT link, then opens the device search.
            if (data.getBooleanExtra("linkNewTerminal", false)) {
                PreferencesManagerV2.INSTANCE.setString("bleDevice", "");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    ibilBluetoothManager.setInitialized(false);
                    ibilBluetoothManager.disconnectGatt();
                }
                NavigationHelper.lauchSearchingBluetooth(getActivity());
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (fragment != null) {
            fragment.setUserVisibleHint(isVisibleToUser);
        }
    }

    private void initEventBus() {
        // Checking first avoids EventBus rejecting a second registration of the same subscriber,
        // since onResume can run many times.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    private void removeEventBus() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    private boolean checkUserIsValid() {
        return UserHelper.INSTANCE.isUserRoleBluetooth();
    }

    private void loadScreen() {
        // Skipped when detached. The work is posted to the UI thread because event-bus subscribers
        // run on the posting thread by default.
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                toolbar.setVisibility(View.GONE);
                if (checkUserIsValid()) {
                    // An existing connect screen is reused but still committed to the container
                    // again; the no-role screen is rebuilt every time.
                    if (fragment == null || !fragment.getClass().getName().equals(BluetoothConnectFragment_.class.getName())) {
                        fragment = BluetoothConnectFragment_.builder().build();
                    }
                } else {
                    fragment = BluetoothNoRoleInfoFragment_.builder().build();
                }
                fragment.setUserVisibleHint(getUserVisibleHint());
                getChildFragmentManager().beginTransaction().replace(R.id.bluetooth_main_fragment_container, fragment).commit();
            });
        }
    }

    /**
     * Unlike loadScreen, it commits only when the current child is not already the controller, so
     * repeated resumes keep the same controller instance.
     */
    private void loadMainScreen() {
        getActivity().runOnUiThread(() -> {
            toolbar.setVisibility(View.VISIBLE);
            if (fragment == null || !fragment.getClass().equals(BluetoothControllerFragment_.class)){
                fragment = BluetoothControllerFragment_.builder().build();
                fragment.setUserVisibleHint(getUserVisibleHint());
                getChildFragmentManager().beginTransaction().replace(R.id.bluetooth_main_fragment_container, fragment).commit();
            }
        });
    }

    @Subscribe
    public void onEvent(String event) {
        if (event != null && event.equals("com.privevia.ibil.event_bus_login_user")) {
            resumeBluetooth();
        } else if (event != null && event.equals("com.privevia.ibil.bluetooth_connection")) {
            resumeBluetooth();
        }
    }

    @Override
    public void onBluetoothDisabled() {

    }

    @Override
    public void onBluetoothEnabled() {

    }

    @Override
    public void onTerminalInitCheckCompleted() {

    }

    @Override
    public void onDeviceConnected(boolean connected) {
    }

    @Override
    public void onStartSendCommands() {

    }

    @Override
    public void onDevicesDiscovered(Map<String, ? extends BluetoothDeviceWrapp> devices) {

    }

    @Override
    public void onDelayDataUpdated(String dataLog) {
    }

    @Override
    public void onStatusTerminalChange(StatusTerminalBluetooth statusTerminal) {
    }
}
