/*
 * Immutable snapshot of one screen state: readings, terminal number, a state code from the
 * constants below, an error text id and a delay value.
 */
package es.dalrelio.android.view.features.bluetooth;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BluetoothControllerViewState {
    public final int power;
    public final int energy;
    public final String numberTerminal;
    public final int stateTerminal;
    public final int idTextError;
    /**
     * The presenter's timeDelayed, or in DELAY_MODE the value parsed from the manager's delay
     * string.
     */
    public final long delayTime;

    public static final int AVAIABLE = 0;
    public static final int VEHICLE_CONNECTED = 1;
    public static final int INSERT_CONNECTOR = 2;
    public static final int WAITING_VEHICLE = 3;
    public static final int CHARGING = 4;
    public static final int CLOSE_CONNECTION = 5;
    public static final int EXTRACT_CONNECTOR = 6;
    public static final int DELAY_MODE = 8;
    public static final int SUMMARY_MODE = 9;
    public static final int REJECTED = 10;
    public static final int ERROR = 20;

    public BluetoothControllerViewState(int power, int energy, String numberTerminal, int stateTerminal, int idTextError, long delayTime) {
        this.power = power;
        this.energy = energy;
        this.numberTerminal = numberTerminal;
        this.idTextError = idTextError;
        this.stateTerminal = stateTerminal;
        this.delayTime = delayTime;
    }

    /**
     * SOURCE retention: the annotation is dropped at compile time and serves only source-level
     * checks.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface StateMode{}
}
