/*
 * Drives the charger Bluetooth manager through a full session against Robolectric's simulated GATT
 * peer. The test turns on the BLE feature and the adapter, silences logging and stores a card key
 * in preferences. It then connects, which creates a GATT object the peer's services can be added
 * to. A simulated connection lets the manager discover those services and set up the data transfer
 * channel. Starting a charge writes to the basic service, and a notification pushed on the data
 * characteristic is parsed into the terminal status.
 */
package es.dalrelio.android.data.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.pm.PackageManager;

import com.privevia.bluetoothle.wrapers.BluetoothDeviceWrapp;
import com.privevia.utils.log.LogInterfaceV2;
import com.privevia.utils.log.LogStaticV2;

import es.dalrelio.android.storage.PreferencesManagerV2;
import es.dalrelio.android.view.model.StatusTerminalBluetooth;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

@RunWith(RobolectricTestRunner.class)
public class IbilBluetoothManagerTest {

    /** The charger's services as a stand-in peer: every characteristic readable and writable. */
    private BluetoothGattService service(String uuid, String... characteristics) {
        BluetoothGattService service = new BluetoothGattService(UUID.fromString(uuid), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (String c : characteristics) {
            BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(UUID.fromString(c),
                    BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
            // Each characteristic gets the descriptor that the connect step later writes with the
            // enable-notification value, so the manager can enable notifications on any of them.
            characteristic.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), 0));
            // A starting value of "-" differs from every value asserted later, so each assertion
            // shows an actual write.
            characteristic.setValue("-");
            service.addCharacteristic(characteristic);
        }
        return service;
    }

    @Test
    public void connectsStartsChargingAndReadsTheStatusLine() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        LogStaticV2.INSTANCE.setLogInterfaceV2(new LogInterfaceV2() {
            public void crashError(String message, Throwable exception) { }
            public void log(int priority, String tag, String msg) { }
        });
        PreferencesManagerV2.INSTANCE.init(app);
        // startCharging is expected to copy this value into the CARD_UID characteristic.
        PreferencesManagerV2.INSTANCE.setString("BluetoothKeyResult", "CARD-7");
        IbilBluetoothManager manager = IbilBluetoothManager_.getInstance_(app);

        // Connecting only creates the GATT client; nothing is discovered until the connection
        // change is simulated, which is why the services are added in between.
        manager.connectToDevice(new BluetoothDeviceWrapp("00:11:22:33:44:55", "T-1"), false);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        // The first GATT object opened for this address is the one connectToDevice made.
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        ShadowBluetoothGatt peer = shadowOf(gatt);
        BluetoothGattService basic = service(IbilBluetoothConfig.BASIC_DEVICE_CONFIG, IbilBluetoothConfig.KEY,
                IbilBluetoothConfig.CARD_UID, IbilBluetoothConfig.START_TIME, IbilBluetoothConfig.DELAY_CONFIRM);
        BluetoothGattService dataTransfer = service(IbilBluetoothConfig.DATA_TRANSFER, IbilBluetoothConfig.DT_DATA, IbilBluetoothConfig.DT_CONTROL);
        peer.addDiscoverableService(basic);
        peer.addDiscoverableService(service(IbilBluetoothConfig.DEVICE_INFORMATION, IbilBluetoothConfig.FIRMWARE));
        peer.addDiscoverableService(service(IbilBluetoothConfig.ADVANCE_DEVICE_CONFIG, IbilBluetoothConfig.LOCAL_TIME));
        peer.addDiscoverableService(dataTransfer);
        BluetoothGattCharacteristic dtData = dataTransfer.getCharacteristic(UUID.fromString(IbilBluetoothConfig.DT_DATA));

        // On this connected state the manager discovers the added services, enables notifications
        // on DT_DATA and writes "1" to DT_CONTROL, as the following assertions show.
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        assertTrue(manager.isInitialized());
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE,
                dtData.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")).getValue());
        assertEquals("1", dataTransfer.getCharacteristic(UUID.fromString(IbilBluetoothConfig.DT_CONTROL)).getStringValue(0));

        manager.startCharging();
        assertEquals("CARD-7", basic.getCharacteristic(UUID.fromString(IbilBluetoothConfig.CARD_UID)).getStringValue(0));
        assertEquals("0", basic.getCharacteristic(UUID.fromString(IbilBluetoothConfig.START_TIME)).getStringValue(0));
        // After CARD_UID and START_TIME, the last bytes written to the peer are "1".
        assertEquals("1", new String(peer.getLatestWrittenBytes()));

        // Only the energy field of the status line is checked by value: 1200 ends up in getEnergy,
        // while the line as a whole maps to the vehicle and charging states checked below.
        dtData.setValue("C,6,0,0,1200,7");
        // Calling the callback directly takes the place of the peer pushing a notification;
        // parsing must happen synchronously, since the state is read straight after.
        peer.getGattCallback().onCharacteristicChanged(gatt, dtData);
        assertEquals(StatusTerminalBluetooth.VEHICLE_CON_WITH_ENERGY, manager.getStatusTerminalBluetooth().getStateVE());
        assertEquals(StatusTerminalBluetooth.CHARGING, manager.getStatusTerminalBluetooth().getStatePVR());
        assertEquals(1200, manager.getStatusTerminalBluetooth().getEnergy());
    }
}
