/*
 * Turns terminal status reports from the Bluetooth manager into immutable view-state snapshots for
 * the screen, and turns button presses into manager commands. inject stores the view, registers
 * this object as the manager's callback, replays the manager's current status so the screen starts
 * in the matching state, and checks that a card is stored. Status changes and clicks both branch
 * first on the status's VE value and then on its PVR value. The last status, the terminal number
 * and the chosen delay live in fields shared by every path.
 */
package es.dalrelio.android.view.features.bluetooth;

import android.app.Activity;
import android.content.Intent;

import com.privevia.bluetoothle.wrapers.BluetoothDeviceWrapp;
import com.privevia.mvp.BasePresenter;

import es.dalrelio.android.data.bluetooth.IbilBleCallback;
import es.dalrelio.android.data.bluetooth.IbilBluetoothManager;
import es.dalrelio.android.view.model.StatusTerminalBluetooth;

import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class BluetoothControllerPresenter extends BasePresenter<BluetoothControllerInterface> implements IbilBleCallback {

    /**
     * Set by the singleton subclass during construction; inject calls it straight away, so it must
     * be non-null by then.
     */
    IbilBluetoothManager ibilBluetoothManager;

    /**
     * Last snapshot pushed to the view; delayTimeSet copies every field from it except the delay.
     */
    BluetoothControllerViewState bluetoothControllerViewState;

    /**
     * Delay value computed by delayTimeSet; zero means no delay has been chosen, and
     * chargingVehicle resets it to zero.
     */
    int timeDelayed = 0;
    String terminalNumber = "";
    /**
     * Last non-null status received; until the first one arrives, startStopButtonClicked does
     * nothing.
     */
    StatusTerminalBluetooth statusTerminalBluetooth;

    @Override
    public void inject(BluetoothControllerInterface bluetoothControllerInterface) {
        // The view is stored before the status replay below because each show path calls
        // viewInterface.viewState directly.
        viewInterface = bluetoothControllerInterface;
        ibilBluetoothManager.setCallbacks(this);
        if (ibilBluetoothManager.getBluetoothDeviceWrapper() != null) {
            // Read before the replay so the first snapshot already carries the terminal number;
            // without a device wrapper it stays empty.
            terminalNumber = ibilBluetoothManager.getBluetoothDeviceWrapper().getTerminalNumber();
        }
        onStatusTerminalChange(ibilBluetoothManager.getStatusTerminalBluetooth());
        checkCardIsValid();
    }

    public void startStopButtonClicked() {
        if (statusTerminalBluetooth == null) {
            return;
        }
        // VE 1 and 4 always end in this switch; VE 2 and 3 end here only on the PVR values they
        // handle, and any other VE falls through to the PVR switch. Example: VE 2 with PVR 16
        // stops charging at once, while VE 2 with PVR 15 falls through and starts the delayed
        // session now.
        switch (statusTerminalBluetooth.getStateVE()) {
            case 1:
                if (statusTerminalBluetooth.getStatePVR() == 12) {
                    ibilBluetoothManager.startCharging();
                }
                return;
            case 2:
                if (statusTerminalBluetooth.getStatePVR() == 12) {
                    ibilBluetoothManager.startCharging();
                    return;
                }else  if (statusTerminalBluetooth.getStatePVR() == 16) {
                    ibilBluetoothManager.stopCharging();
                    return;
                }
                break;
            case 3:
                if (statusTerminalBluetooth.getStatePVR() == 12) {
                    ibilBluetoothManager.startCharging();
                    return;
                }
                break;
            case 4:
                return;
        }

        switch (statusTerminalBluetooth.getStatePVR()) {
            case 15:
                ibilBluetoothManager.startDelayNow();
                break;
            case 16:
                ibilBluetoothManager.stopCharging();
                break;
            case 17:
                // PVR 17 and 18 only push a local snapshot; no command goes to the manager.
                closeConnection(statusTerminalBluetooth.getPower(), statusTerminalBluetooth.getEnergy());
                break;
            case 18:
                extractConnector(statusTerminalBluetooth.getPower(), statusTerminalBluetooth.getEnergy());
                break;
        }
    }

    public void delayButtonClicked() {
        // Nothing is sent until delayTimeSet has produced a positive value.
        if (timeDelayed > 0) {
            ibilBluetoothManager.startDelayCharging(timeDelayed);
        }
    }

    /**
     * Returns true when a card is stored; otherwise asks the view, if one is attached, to open the
     * card selector and returns false.
     */
    private boolean checkCardIsValid() {
        BluetoothHelper bluetoothHelper = BluetoothHelper.INSTANCE;
        if (bluetoothHelper.cardExist()) {
            return true;
        }
        if(viewInterface != null) {
            viewInterface.launchCardSelector();
        }
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and cancelled results are ignored; after saving, the check runs
        // again and reopens the selector if no card is found.
        if (requestCode == BluetoothHelper.CARD_BLUETOOTH_RESULT && resultCode == Activity.RESULT_OK) {
            BluetoothHelper.INSTANCE.saveCard(data);
            checkCardIsValid();
        }
    }

    public void delayTimeSet(Integer hh, Integer mm) {
        // Local hour and minute become seconds and are shifted to UTC by the offset in force now,
        // converted from milliseconds; hour 0 counts as 24. Example: 01:30 at offset +2 h gives
        // 3600 + 1800 − 7200 = −1800, which the check below lifts to 84600; 00:30 at offset 0
        // gives 88200.
        hh = hh == 0 ? 24 : hh;
        timeDelayed = hh * 3600 + mm * 60 - DateTimeZone.getDefault().getOffset(new DateTime())/1000;
        // A result that is not positive wraps to the next day, as hour 0 does.
        if (timeDelayed <= 0) {
            timeDelayed += 24 * 3600;
        }
        // Copies the previous snapshot with only the delay replaced, so a snapshot must have been
        // pushed before this call.
        bluetoothControllerViewState = new BluetoothControllerViewState(
                bluetoothControllerViewState.power,
                bluetoothControllerViewState.energy,
                bluetoothControllerViewState.numberTerminal,
                bluetoothControllerViewState.stateTerminal,
                bluetoothControllerViewState.idTextError,
                timeDelayed
        );
        viewInterface.viewState(bluetoothControllerViewState);
    }

    private void availableTerminal(int power, int energy) {
        bluetoothControllerViewState = new BluetoothControllerViewState(power, energy, terminalNumber, BluetoothControllerViewState.AVAIABLE, 0, timeDelayed);
        showBluetoothControllerViewState(bluetoothControllerViewState);
    }

    private void availableVehicleConnected(int power, int energy) {
        bluetoothControllerViewState = new BluetoothControllerViewState(power, energy, terminalNumber, BluetoothControllerViewState.VEHICLE_CONNECTED, 0, timeDelayed);
        showBluetoothControllerViewState(bluetoothControllerViewState);
    }

    private void insertConnector(int power, int energy) {
        bluetoothControllerViewState = new BluetoothControllerViewState(power, energy, terminalNumber, BluetoothControllerViewState.INSERT_CONNECTOR, 0, timeDelayed);
        showBluetoothControllerViewState(bluetoothControllerViewState);
    }

    private void waitingVehicle(int power, int energy) {
        bluetoothControllerViewState = new BluetoothControllerViewState(power, energy, terminalNumber, BluetoothControllerViewState.WAITING_VEHICLE, 0, timeDelayed);
        showBluetoothControllerViewState(bluetoothControllerViewState);
    }

    private void chargingVehicle(int power, int energy) {
        // Starting to charge clears the chosen delay, so later snapshots carry zero and
        // delayButtonClicked sends nothing until a new time is set.
        timeDelayed = 0;
        bluetoothControllerViewState = new BluetoothControllerViewState(power, energy, terminalNumber, BluetoothControllerViewState.CHARGING, 0, timeDelayed);
        showBluetoothControllerViewState(bluetoothControllerViewState);
    }

    private void closeConnection(int power, int energy) {
        bluetoothControllerViewState = new BluetoothControllerViewState(power, energy, terminalNumber, BluetoothControllerViewState.CLOSE_CONNECTION, 0, timeDelayed);
        showBluetoothControllerViewState(bluetoothControllerViewState);
    }

    private void extractConnector(int power, int energy) {
        bluetoothControllerViewState = new BluetoothControllerViewState(power, energy, terminalNumber, BluetoothControllerViewState.EXTRACT_CONNECTOR, 0, timeDelayed);
        showBluetoothControllerViewState(bluetoothControllerViewState);
    }

    private void delayMode(int power, int energy, String delayTime) {
        // Unlike the other states, this one shows the delay parsed from the manager's string
        // rather than timeDelayed; a non-numeric string makes parseLong throw
        // NumberFormatException.
        bluetoothControllerViewState = new BluetoothControllerViewState(power, energy, terminalNumber, BluetoothControllerViewState.DELAY_MODE, 0, Long.parseLong(delayTime));
        showBluetoothControllerViewState(bluetoothControllerViewState);
    }

    private void summaryMode(int power, int energy) {
        bluetoothControllerViewState = new BluetoothControllerViewState(power, energy, terminalNumber, BluetoothControllerViewState.SUMMARY_MODE, 0, timeDelayed);
        showBluetoothControllerViewState(bluetoothControllerViewState);
    }

    private void rejected(int power, int energy) {
        bluetoothControllerViewState = new BluetoothControllerViewState(power, energy, terminalNumber, BluetoothControllerViewState.REJECTED, 0, timeDelayed);
        showBluetoothControllerViewState(bluetoothControllerViewState);
    }

    private void showBluetoothControllerViewState(BluetoothControllerViewState bluetoothControllerViewState) {
        viewInterface.viewState(bluetoothControllerViewState);
    }

    @Override
    public void onDelayDataUpdated(String delay) {
        // Takes power and energy from the stored status, so a status must have arrived before
        // delay data.
        delayMode(statusTerminalBluetooth.getPower(), statusTerminalBluetooth.getEnergy(), delay);

    }

    @Override
    public void onTerminalInitCheckCompleted() {

    }

    @Override
    public void onStartSendCommands() {
        if(viewInterface != null) {
            // Loading stays on until onStatusTerminalChange sees a status that differs from the
            // stored one.
            viewInterface.showLoading(true);
        }
    }

    @Override
    public void onStatusTerminalChange(StatusTerminalBluetooth statusTerminalBluetooth) {
        // Loading is hidden only when an earlier status exists and the new one is null or differs
        // in PVR or VE, so a repeated identical status leaves it shown. The comparison uses the
        // field before it is overwritten below.
        if(viewInterface != null && this.statusTerminalBluetooth!=null &&
                (statusTerminalBluetooth == null
                        || this.statusTerminalBluetooth.getStatePVR() != statusTerminalBluetooth.getStatePVR()
                        || this.statusTerminalBluetooth.getStateVE() != statusTerminalBluetooth.getStateVE())) {
            viewInterface.showLoading(false);
        }
        // A null status keeps the previous one stored and pushes no snapshot.
        if (statusTerminalBluetooth == null) {
            return;
        }
        this.statusTerminalBluetooth = statusTerminalBluetooth;
        // Same two-level dispatch as startStopButtonClicked: VE 1 to 3 return on the PVR values
        // they list and otherwise fall through, and VE 4 returns.
        switch (statusTerminalBluetooth.getStateVE()) {
            case 1:
                switch (statusTerminalBluetooth.getStatePVR()) {
                    case 12:
                        availableTerminal(statusTerminalBluetooth.getPower(), statusTerminalBluetooth.getEnergy());
                        return;
                    case 14:
                        insertConnector(statusTerminalBluetooth.getPower(), statusTerminalBluetooth.getEnergy());
                        return;
                }
                break;
            case 2:
                switch (statusTerminalBluetooth.getStatePVR()) {
                    case 12:
                        availableVehicleConnected(statusTerminalBluetooth.getPower(), statusTerminalBluetooth.getEnergy());
                        return;
                    case 16:
                        waitingVehicle(statusTerminalBluetooth.getPower(), statusTerminalBluetooth.getEnergy());
                        return;
                }
                break;
            case 3:
                switch (statusTerminalBluetooth.getStatePVR()) {
                    case 12:
                        availableVehicleConnected(statusTerminalBluetooth.getPower(), statusTerminalBluetooth.getEnergy());
                        return;
                }
                break;
            case 4:
                return;
        }
        // PVR values missing from this switch push nothing, so the screen keeps its previous
        // snapshot.
        switch (statusTerminalBluetooth.getStatePVR()) {
            case 15:
                // No snapshot is pushed for PVR 15 here; the manager is asked to read the delayed
                // state instead.
                ibilBluetoothManager.readDelayedState();
                break;
            case 16:
                chargingVehicle(statusTerminalBluetooth.getPower(), statusTerminalBluetooth.getEnergy());
                return;
            case 17:
                closeConnection(statusTerminalBluetooth.getPower(), statusTerminalBluetooth.getEnergy());
                return;
            case 18:
                extractConnector(statusTerminalBluetooth.getPower(), statusTerminalBluetooth.getEnergy());
                return;
            case 21:
                summaryMode(statusTerminalBluetooth.getPower(), statusTerminalBluetooth.getEnergy());
                return;
            case 19:
                rejected(statusTerminalBluetooth.getPower(), statusTerminalBluetooth.getEnergy());
                break;
        }

    }

    @Override
    public void onBluetoothEnabled() {

    }

    @Override
    public void onBluetoothDisabled() {

    }

    @Override
    public void onDevicesDiscovered(Map<String, ? extends BluetoothDeviceWrapp> map) {

    }

    @Override
    public void onDeviceConnected(boolean b) {

    }
}
