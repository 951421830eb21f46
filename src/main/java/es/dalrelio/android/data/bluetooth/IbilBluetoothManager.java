/*
 * Drives a Bluetooth LE session with a charging terminal on top of a base manager, running GATT
 * operations one at a time from a queue. After services are processed, and on each command, a
 * delegate prepares operations and processPoll issues the next one. Each completion callback
 * passes its status back to processPoll, which advances on success or resends the same operation,
 * up to a retry limit, before disconnecting. Notified or read data is parsed into a terminal
 * status that goes to the registered callback and the EventBus. init() must run, with context set,
 * before any command or service processing, since those use the delegate.
 */
package es.dalrelio.android.data.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.util.Log;

import com.privevia.bluetoothle.BluetoothManagerBase;
import com.privevia.bluetoothle.wrapers.BluetoothCharacteristicWrapper;
import com.privevia.bluetoothle.wrapers.BluetoothDeviceWrapp;
import com.privevia.bluetoothle.wrapers.BluetoothServiceWrapper;
import com.privevia.utils.log.LogStaticV2;

import es.dalrelio.android.storage.PreferencesManagerV2;
import es.dalrelio.android.view.model.StatusTerminalBluetooth;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.greenrobot.eventbus.EventBus;

public class IbilBluetoothManager extends BluetoothManagerBase {
    /**
     * Each failure resends the in-flight operation and bumps retry. Tracing from 0, failures raise
     * it to 30, and the 31st consecutive failure disconnects; any success resets it.
     */
    private static final int RETRIES = 30;
    private static final String TAG = IbilBluetoothManager.class.getSimpleName();
    public IbilBluetoottCommandsDelegate ibilBluetoottCommandsDelegate;
    /**
     * The operation currently in flight. It is kept on failure so it is resent, and it is null
     * once the queue is empty or after disconnect.
     */
    BluetoothCharacteristicWrapper bluetoothCharacteristicWrapperPrevious;
    IbilBleCallback ibilBleCallback;
    Context context;
    /**
     * True from initProcess until the queue first drains or retries run out. It makes the
     * init-complete callback fire once and keeps START_TIME reads made during init from reaching
     * onDelayDataUpdated.
     */
    private boolean isInitChecking = false;
    /**
     * Passed to the delegate when the init sequence starts, so it must be set before services
     * finish processing.
     */
    private String initCardId = "";

    /**
     * FIFO of pending operations; poll returns null instead of blocking when it is empty.
     */
    BlockingQueue<BluetoothCharacteristicWrapper> bluetoothCharacteristicWrapperQueue = new LinkedBlockingQueue<>();
    private int retry = 0;
    /**
     * Last notified value, used only to skip logging repeated identical notifications.
     */
    private String previousCharacteristic = "";

    private StatusTerminalBluetooth statusTerminalBluetooth;

    private String versionFirmware;

    /**
     * Cached start time from a successful write or read of START_TIME. Once set, readDelayedState
     * answers from it without contacting the terminal.
     */
    private String startTime;

    /**
     * Requires context to be set already; the singleton subclass assigns it just before calling
     * this.
     */
    public void init() {
        ibilBluetoottCommandsDelegate = new IbilBluetoottCommandsDelegate(context, this);
        ibilBluetoottCommandsDelegate.buildDeviceConfiguration();
    }

    /**
     * Scan results are dropped if no callback has been registered.
     */
    @Override
    protected void promtBluetoothDevice(Map<String, BluetoothDeviceWrapp> availableDevices) {
        if (ibilBleCallback != null) {
            ibilBleCallback.onDevicesDiscovered(availableDevices);
        }
    }

    @Override
    public void onDiscoveringServices() {
        super.onDiscoveringServices();
    }

    @Override
    public void onBluetoothDisable() {
        if (ibilBleCallback != null) {
            ibilBleCallback.onBluetoothDisabled();
        }
    }

    public void setCallbacks(IbilBleCallback ibilBleCallback) {
        this.ibilBleCallback = ibilBleCallback;
    }

    public void setInitCardID(String cardId) {
        this.initCardId = cardId;
    }

    /**
     * The flag is set before the delegate runs so that processPoll can report completion when the
     * queue empties.
     */
    private void initProcess() {
        isInitChecking = true;
        LogStaticV2.INSTANCE.getLogInterfaceV2().log(Log.DEBUG, TAG, "initProcess " + bluetoothCharacteristicWrapperQueue.size());
        ibilBluetoottCommandsDelegate.initProcess(initCardId);
        if (ibilBleCallback != null) {
            ibilBleCallback.onStartSendCommands();
        }
        // -1 is treated like success: retry resets and the head of the queue is issued. If the
        // queue is empty, init completion is reported at once.
        processPoll(-1);
    }

    /**
     * Does nothing without a callback. With no parsed status, or state 4, it disconnects instead
     * of reporting.
     */
    private void checkStatusTerminalChange() {
        if (ibilBleCallback != null) {
            // state 4 means the terminal reports an error
            if (getStatusTerminalBluetooth() != null && getStatusTerminalBluetooth().getStateVE() != 4) {
                ibilBleCallback.onStatusTerminalChange(getStatusTerminalBluetooth());
                // Also posts a plain string event so other EventBus subscribers learn the
                // connection state changed.
                EventBus.getDefault().post("com.privevia.ibil.bluetooth_connection");
            } else {
                LogStaticV2.INSTANCE.getLogInterfaceV2().log(Log.DEBUG, TAG, "TerminalStatus is null or status of terminal is Error");
                disconnect();
            }
        }
    }

    /**
     * Has the delegate prepare the charge-start operations, tells the callback that sending began,
     * then starts the queue with the -1 sentinel. Later steps are driven by the GATT completion
     * callbacks.
     */
    public void startCharging() {
        ibilBluetoottCommandsDelegate.startCharging();
        if (ibilBleCallback != null) {
            ibilBleCallback.onStartSendCommands();
        }
        processPoll(-1);
    }

    /**
     * Same pattern as startCharging, with the delay date handed to the delegate.
     */
    public void startDelayCharging(long date) {
        ibilBluetoottCommandsDelegate.startChargingDelay(date);
        if (ibilBleCallback != null) {
            ibilBleCallback.onStartSendCommands();
        }
        processPoll(-1);
    }

    public void startDelayNow() {
        ibilBluetoottCommandsDelegate.startDelayNow();
        if (ibilBleCallback != null) {
            ibilBleCallback.onStartSendCommands();
        }
        processPoll(-1);
    }

    public void stopCharging() {
        ibilBluetoottCommandsDelegate.stopCharging();
        if (ibilBleCallback != null) {
            ibilBleCallback.onStartSendCommands();
        }
        processPoll(-1);
    }

    /**
     * With no cached value, the answer arrives later through characteristicRead's START_TIME
     * branch. With a cached value, it is delivered synchronously.
     */
    public void readDelayedState() {
        if (startTime == null) {
            ibilBluetoottCommandsDelegate.readDelayedState();
            processPoll(-1);
        } else {
            if (ibilBleCallback != null) {
                ibilBleCallback.onDelayDataUpdated(startTime);
            }
        }

    }

    /**
     * 0 (GATT_SUCCESS) or the -1 sentinel advances the queue. Any other status leaves the
     * in-flight operation unchanged, so the dispatch below resends it. After the retry limit,
     * disconnect clears it, so nothing more is sent.
     */
    private void processPoll(int status) {
        if (status == BluetoothGatt.GATT_SUCCESS || status == -1) {
            LogStaticV2.INSTANCE.getLogInterfaceV2().log(Log.DEBUG, TAG, "Instruction send successfully");
            retry = 0;
            bluetoothCharacteristicWrapperPrevious = bluetoothCharacteristicWrapperQueue.poll();
        } else if (RETRIES > retry) {
            LogStaticV2.INSTANCE.getLogInterfaceV2().log(Log.DEBUG, TAG, "retry instruction " + retry + "|" + RETRIES);
            retry++;
        } else {
            LogStaticV2.INSTANCE.getLogInterfaceV2().log(Log.DEBUG, TAG, "Maximum retries...disconnecting");
            isInitChecking = false;
            disconnect();
        }

        // Flags are checked in order, notify then write; an operation with neither flag set is
        // treated as a read.
        if (bluetoothCharacteristicWrapperPrevious != null) {
            if (bluetoothCharacteristicWrapperPrevious.isNotify()) {
                writeLog("OnNotification ", bluetoothCharacteristicWrapperPrevious);
                notifyCharacteristic(bluetoothCharacteristicWrapperPrevious);
            } else if (bluetoothCharacteristicWrapperPrevious.isWrite()) {
                writeLog("OnWriteCharacteristic ", bluetoothCharacteristicWrapperPrevious);
                writeCharacteristic(bluetoothCharacteristicWrapperPrevious);
            } else {
                writeLog("OnReadCharacteristic ", bluetoothCharacteristicWrapperPrevious);
                readCharacteristic(bluetoothCharacteristicWrapperPrevious);
            }
        } else if (isInitChecking) {
            isInitChecking = false;
            if (ibilBleCallback != null) {
                ibilBleCallback.onTerminalInitCheckCompleted();
            }
        }
    }

    /**
     * Clearing the in-flight operation first means a late processPoll on the retry path has
     * nothing to resend. Marking the manager uninitialized makes getStartTime return null.
     */
    public void disconnect() {
        bluetoothCharacteristicWrapperPrevious = null;
        disconnectGatt();
        setInitialized(false);
    }

    /**
     * initProcess runs first, so the callback gets onStartSendCommands before
     * onDeviceConnected(true).
     */
    @Override
    protected void gattProcessed(Map<String, BluetoothServiceWrapper> servicesProcessed) {
        LogStaticV2.INSTANCE.getLogInterfaceV2().log(Log.DEBUG, TAG, "GattProcessed");
        initProcess();
        if (ibilBleCallback != null) {
            ibilBleCallback.onDeviceConnected(true);
        }
    }

    /**
     * On success, the write flag is cleared, and a START_TIME write also refreshes the startTime
     * cache. Any failure status leaves the flag set and makes processPoll resend.
     */
    @Override
    protected void characteristicWritten(BluetoothCharacteristicWrapper bluetoothCharacteristicWrapper, int status) {
        writeLog("characteristicWritten | status " + status + " ", bluetoothCharacteristicWrapper);
        if (status == BluetoothGatt.GATT_SUCCESS) {
            bluetoothCharacteristicWrapper.setWrite(false);
            switch (bluetoothCharacteristicWrapper.getCharacteristicUUID()) {
                case IbilBluetoothConfig.START_TIME:
                    startTime = bluetoothCharacteristicWrapper.getStringValue();
                    break;
            }
        }
        processPoll(status);
    }

    /**
     * Every notification is parsed and reported, even when its value repeats. Only the logging is
     * deduplicated.
     */
    @Override
    protected void characteristicChanged(BluetoothCharacteristicWrapper bluetoothCharacteristicWrapper) {
        String value = bluetoothCharacteristicWrapper.getStringValue();
        if (!value.contentEquals(previousCharacteristic)) {
            writeLog("CharacteristicChanged ", bluetoothCharacteristicWrapper);
        }
        previousCharacteristic = value;
        try {
            // If parsing throws, the previous status is kept and no change is reported.
            statusTerminalBluetooth = StatusTerminalBluetooth.map(value);
            checkStatusTerminalChange();
        } catch (Exception ignored) {

        }
    }

    /**
     * Only disconnectGatt is called here, so unlike disconnect() the in-flight operation and the
     * initialized flag are left as they are.
     */
    @Override
    public void onConnectionStatus(boolean connected) {
        super.onConnectionStatus(connected);
        // Auto-connect defaults to on. With the preference on, GATT is still released on link loss
        // when the connection was made without auto-connect.
        if (!connected &&
                !PreferencesManagerV2.INSTANCE.getBoolean("bleAutoConnect", true)) {
            disconnectGatt();
        }
    }

    /**
     * The next queued operation is issued before this result is handled; the value is captured
     * first. A DT_DATA read updates the status without calling checkStatusTerminalChange, unlike a
     * notification.
     */
    @Override
    protected void characteristicRead(BluetoothCharacteristicWrapper bluetoothCharacteristicWrapper, int status) {
        String value = bluetoothCharacteristicWrapper.getStringValue();
        writeLog("OnCharacteristicRead | status " + status + " ", bluetoothCharacteristicWrapper);
        processPoll(status);
        if (status == BluetoothGatt.GATT_SUCCESS) {
            bluetoothCharacteristicWrapper.setRead(false);
            switch (bluetoothCharacteristicWrapper.getCharacteristicUUID()) {
                case IbilBluetoothConfig.DT_DATA:
                    try {
                        statusTerminalBluetooth = StatusTerminalBluetooth.map(value);
                    } catch (Exception ignored) {

                    }
                    break;
                case IbilBluetoothConfig.FIRMWARE:
                    versionFirmware = value;
                    break;
                case IbilBluetoothConfig.START_TIME:
                    if (ibilBleCallback != null) {
                        // Cached only when a callback is registered; without one, the value is not
                        // stored.
                        startTime = bluetoothCharacteristicWrapper.getStringValue();
                        // The init sequence reads it too; only a readDelayedState read is answered.
                        if (!isInitChecking) ibilBleCallback.onDelayDataUpdated(startTime);
                    }
                    break;
            }
        }
    }

    /**
     * Completes a notify-enable operation. On success the notify flag is cleared; otherwise
     * processPoll resends it.
     */
    @Override
    protected void descriptorWritten(BluetoothCharacteristicWrapper descriptor, int status) {
        writeLog("onDescriptorWritten | status " + status + " ", descriptor);
        if (status == BluetoothGatt.GATT_SUCCESS) {
            descriptor.setNotify(false);
        }
        processPoll(status);
    }

    /**
     * Posts the same event string as checkStatusTerminalChange, but only while the manager is not
     * initialized.
     */
    @Override
    protected void deviceStatusChange() {
        if (!isInitialized()) {
            EventBus.getDefault().post("com.privevia.ibil.bluetooth_connection");
        }
    }

    /**
     * Reads the value held by the service's characteristic wrapper rather than the startTime
     * field. It assumes the BASIC_DEVICE_CONFIG service and its START_TIME characteristic were
     * discovered.
     */
    public String getStartTime() {
        return isInitialized() ?
                getBasicDeviceConfig()
                        .getCharacteristicByUUID(IbilBluetoothConfig.START_TIME)
                        .getStringValue() : null;
    }

    /**
     * Each service getter returns null when that service UUID is not in the processed map.
     */
    protected BluetoothServiceWrapper getBasicDeviceConfig() {
        return getServicesProcessed().get(IbilBluetoothConfig.BASIC_DEVICE_CONFIG);
    }

    protected BluetoothServiceWrapper getDataTransfer() {
        return getServicesProcessed().get(IbilBluetoothConfig.DATA_TRANSFER);
    }

    protected BluetoothServiceWrapper getBasicConfiguration() {
        return getServicesProcessed().get(IbilBluetoothConfig.DEVICE_INFORMATION);
    }

    protected BluetoothServiceWrapper getAdvanceConfiguration() {
        return getServicesProcessed().get(IbilBluetoothConfig.ADVANCE_DEVICE_CONFIG);
    }

    public StatusTerminalBluetooth getStatusTerminalBluetooth() {
        return statusTerminalBluetooth;
    }

    public String getVersionFirmware() {
        return versionFirmware;
    }

    /**
     * If reading the value throws, "Value Null" is logged in its place. The name and UUID are
     * still read without a guard.
     */
    private void writeLog(String msgToLog, BluetoothCharacteristicWrapper descriptor) {
        String value = "Value Null";
        try {
            value = descriptor.getStringValue();
        } catch (Exception ignored) {

        }
        LogStaticV2.INSTANCE.getLogInterfaceV2().log(Log.DEBUG, TAG, msgToLog + " | value -> " + value +
                "| name -> " + descriptor.getCharacteristicName() + "| UUID -> " + descriptor.getCharacteristicUUID());
    }

}
