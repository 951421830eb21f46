package com.privevia.bluetoothle;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import com.privevia.bluetoothle.wrapers.BluetoothCharacteristicWrapper;
import com.privevia.bluetoothle.wrapers.BluetoothCharacteristicWrapper.BluetoothCharacteristicsContainer;
import com.privevia.bluetoothle.wrapers.BluetoothDeviceWrapp;
import com.privevia.bluetoothle.wrapers.BluetoothServiceWrapper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Bluetooth LE central for one device at a time: discovery filtered by a service, GATT connection,
 * service processing and single characteristic operations. Results reach the subclass through the
 * hooks at the end; GATT results arrive on the Bluetooth binder thread. BluetoothManagerFactory
 * configures it.
 */
public abstract class BluetoothManagerBase {
    /**
     * Discovery runs this long (ms) and then reports every device found at once.
     */
    private static final long SCAN_PERIOD = 10000;
    /**
     * Client Characteristic Configuration descriptor, written to switch notifications on.
     */
    private static final UUID CCC_DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    Context context;
    BluetoothAdapter bluetoothAdapter;
    String serviceFilter;
    final Map<String, String> servicesDefined = new HashMap<>();
    final Map<String, BluetoothCharacteristicsContainer> characteristicsDefined = new HashMap<>();

    private final Map<String, BluetoothDeviceWrapp> availableDevices = new HashMap<>();
    private final Map<String, BluetoothServiceWrapper> servicesProcessed = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothGatt bluetoothGatt;
    private BluetoothDeviceWrapp bluetoothDeviceWrapper;
    private boolean initialized;
    private boolean autoConnect;

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BluetoothDevice device = result.getDevice();
            availableDevices.put(device.getAddress(), new BluetoothDeviceWrapp(device.getAddress(), device.getName()));
        }
    };

    private final Runnable scanFinished = () -> {
        stopDiscovery();
        promtBluetoothDevice(availableDevices);
    };

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            onConnectionStatus(newState == BluetoothProfile.STATE_CONNECTED);
        }

        /**
         * Every service the device has is wrapped, defined or not, keyed by its lower-case UUID.
         * The connection counts as initialized from here on.
         */
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                servicesProcessed.clear();
                for (BluetoothGattService service : gatt.getServices()) {
                    String uuid = service.getUuid().toString();
                    servicesProcessed.put(uuid, new BluetoothServiceWrapper(service, servicesDefined.get(uuid), characteristicsDefined));
                }
                setInitialized(true);
                gattProcessed(servicesProcessed);
                deviceStatusChange();
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            characteristicRead(wrapperOf(characteristic), status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            characteristicWritten(wrapperOf(characteristic), status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            characteristicChanged(wrapperOf(characteristic));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            descriptorWritten(wrapperOf(descriptor.getCharacteristic()), status);
        }
    };

    /**
     * Scans for devices advertising the filter service and, after SCAN_PERIOD, passes them (keyed
     * by address, empty when none) to promtBluetoothDevice. With Bluetooth off, onBluetoothDisable
     * is called instead.
     */
    public void discovery() {
        if (!bluetoothAdapter.isEnabled()) {
            onBluetoothDisable();
            return;
        }
        stopDiscovery();
        availableDevices.clear();
        ScanFilter filter = new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString(serviceFilter)).build();
        bluetoothAdapter.getBluetoothLeScanner().startScan(Collections.singletonList(filter), new ScanSettings.Builder().build(), scanCallback);
        handler.postDelayed(scanFinished, SCAN_PERIOD);
    }

    /**
     * Stops a running scan without reporting it.
     */
    public void stopDiscovery() {
        handler.removeCallbacks(scanFinished);
        if (bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.getBluetoothLeScanner().stopScan(scanCallback);
        }
    }

    /**
     * Drops any open connection and connects to the device by its address. With autoConnect the
     * system keeps reconnecting whenever the device is in range.
     */
    public void connectToDevice(BluetoothDeviceWrapp device, boolean autoConnect) {
        if (!bluetoothAdapter.isEnabled()) {
            onBluetoothDisable();
            return;
        }
        disconnectGatt();
        bluetoothDeviceWrapper = device;
        this.autoConnect = autoConnect;
        bluetoothGatt = bluetoothAdapter.getRemoteDevice(device.getAddress()).connectGatt(context, autoConnect, gattCallback);
    }

    /**
     * Closes the connection; no callback follows.
     */
    public void disconnectGatt() {
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
            bluetoothGatt.close();
            bluetoothGatt = null;
            setInitialized(false);
            servicesProcessed.clear();
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    /**
     * True while a connection is open or being made.
     */
    public boolean isBluetoothConnectionConfigured() {
        return bluetoothGatt != null;
    }

    /**
     * The device last connected to, null before any connection.
     */
    public BluetoothDeviceWrapp getBluetoothDeviceWrapper() {
        return bluetoothDeviceWrapper;
    }

    public Map<String, BluetoothServiceWrapper> getServicesProcessed() {
        return servicesProcessed;
    }

    /**
     * The result arrives in characteristicRead.
     */
    protected void readCharacteristic(BluetoothCharacteristicWrapper characteristicWrapper) {
        bluetoothGatt.readCharacteristic(characteristicWrapper.getCharacteristic());
    }

    /**
     * Writes the wrapper's current value; the result arrives in characteristicWritten.
     */
    protected void writeCharacteristic(BluetoothCharacteristicWrapper characteristicWrapper) {
        bluetoothGatt.writeCharacteristic(characteristicWrapper.getCharacteristic());
    }

    /**
     * Switches notifications on, locally and on the device (its CCC descriptor). The descriptor
     * write ends in descriptorWritten, later values in characteristicChanged.
     */
    protected void notifyCharacteristic(BluetoothCharacteristicWrapper characteristicWrapper) {
        BluetoothGattCharacteristic characteristic = characteristicWrapper.getCharacteristic();
        bluetoothGatt.setCharacteristicNotification(characteristic, true);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CCC_DESCRIPTOR);
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        bluetoothGatt.writeDescriptor(descriptor);
    }

    private BluetoothCharacteristicWrapper wrapperOf(BluetoothGattCharacteristic characteristic) {
        return servicesProcessed.get(characteristic.getService().getUuid().toString())
                .getCharacteristicByUUID(characteristic.getUuid().toString());
    }

    /**
     * On connection the services are discovered; on disconnection the connection is no longer
     * initialized and deviceStatusChange is called.
     */
    public void onConnectionStatus(boolean connected) {
        if (connected) {
            onDiscoveringServices();
        } else {
            setInitialized(false);
            if (!autoConnect) {
                disconnectGatt();
            }
            deviceStatusChange();
        }
    }

    /**
     * Starts service discovery; its result arrives in gattProcessed.
     */
    public void onDiscoveringServices() {
        bluetoothGatt.discoverServices();
    }

    protected abstract void promtBluetoothDevice(Map<String, BluetoothDeviceWrapp> availableDevices);

    public abstract void onBluetoothDisable();

    /**
     * Called once the services are processed, with all of them, keyed by UUID.
     */
    protected abstract void gattProcessed(Map<String, BluetoothServiceWrapper> servicesProcessed);

    protected abstract void characteristicWritten(BluetoothCharacteristicWrapper characteristicWrapper, int status);

    protected abstract void characteristicRead(BluetoothCharacteristicWrapper characteristicWrapper, int status);

    protected abstract void characteristicChanged(BluetoothCharacteristicWrapper characteristicWrapper);

    /**
     * Called with the characteristic whose notification descriptor was written.
     */
    protected abstract void descriptorWritten(BluetoothCharacteristicWrapper characteristicWrapper, int status);

    /**
     * Called when the connection is lost and when it is initialized.
     */
    protected abstract void deviceStatusChange();
}
