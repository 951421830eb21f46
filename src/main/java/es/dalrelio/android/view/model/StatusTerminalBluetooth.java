/*
 * Parses a comma-separated status line from the terminal into vehicle state, terminal state, power
 * and energy. map reads only fields 0, 1, 4 and 5: a letter code for the vehicle, a numeric code
 * for the terminal and two integers. For example, C,6,x,x,1200,7400 gives VEHICLE_CON_WITH_ENERGY,
 * CHARGING, energy 1200 and power 7400.
 */
package es.dalrelio.android.view.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class StatusTerminalBluetooth {

    /**
     * Source-only marker annotations that tag which int fields hold vehicle-state or
     * terminal-state codes; they have no effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface STATE_VE {
    }

    public static final int DISCONNECTED = 1;
    public static final int VEHICLE_CON_WITHOUT_ENERGY = 2;
    public static final int VEHICLE_CON_WITH_ENERGY = 3;
    public static final int ERROR = 4;


    @Retention(RetentionPolicy.SOURCE)
    public @interface STATE_PVR {
    }

    /**
     * Terminal-state values start at 11, so they never collide with the vehicle-state values 1 to
     * 4.
     */
    public static final int INIT = 11;
    public static final int AVAILABLE = 12;
    public static final int INIT_SESSION = 13;
    public static final int INSERT_CONNECTOR = 14;
    public static final int WAIT_HOUR = 15;
    public static final int CHARGING = 16;
    public static final int CLOSE_SESSIONS = 17;
    public static final int EXTRACT_CONNECTOR = 18;
    public static final int REJECTED = 19;
    public static final int OUT_OF_ORDER = 20;
    public static final int SUMMARY = 21;

    @STATE_VE
    private int stateVE;
    @STATE_PVR
    private int statePVR;
    private int power;
    private int energy;

    public int getStateVE() {
        return stateVE;
    }

    public int getStatePVR() {
        return statePVR;
    }

    public int getPower() {
        return power;
    }

    public int getEnergy() {
        return energy;
    }

    public static StatusTerminalBluetooth map(String command) {
        StatusTerminalBluetooth status = new StatusTerminalBluetooth();
        String fields[] = command.split(",");
        // Letters other than A, B, C and F leave stateVE at 0, which matches none of the
        // constants.
        switch (fields[0]) {
            case "A":
                status.stateVE = DISCONNECTED;
                break;
            case "B":
                status.stateVE = VEHICLE_CON_WITHOUT_ENERGY;
                break;
            case "C":
                status.stateVE = VEHICLE_CON_WITH_ENERGY;
                break;
            case "F":
                status.stateVE = ERROR;
                break;
        }

        // Codes run from 1 to 10 and then 12; 11 or any other text leaves statePVR at 0.
        switch (fields[1]) {
            case "1":
                status.statePVR = INIT;
                break;
            case "2":
                status.statePVR = AVAILABLE;
                break;
            case "3":
                status.statePVR = INIT_SESSION;
                break;
            case "4":
                status.statePVR = INSERT_CONNECTOR;
                break;
            case "5":
                status.statePVR = WAIT_HOUR;
                break;
            case "6":
                status.statePVR = CHARGING;
                break;
            case "7":
                status.statePVR = CLOSE_SESSIONS;
                break;
            case "8":
                status.statePVR = EXTRACT_CONNECTOR;
                break;
            case "9":
                status.statePVR = REJECTED;
                break;
            case "10":
                status.statePVR = OUT_OF_ORDER;
                break;
            case "12":
                status.statePVR = SUMMARY;
                break;
        }

        // A line with fewer than six fields throws ArrayIndexOutOfBoundsException, and non-numeric
        // values here throw NumberFormatException.
        status.power = Integer.parseInt(fields[5]);
        status.energy = Integer.parseInt(fields[4]);

        return status;
    }
}
