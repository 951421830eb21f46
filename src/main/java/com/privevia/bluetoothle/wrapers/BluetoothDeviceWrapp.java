package com.privevia.bluetoothle.wrapers;

import java.io.Serializable;

/**
 * A device found by discovery, kept as plain fields so it can be saved (Gson, intent extras) and
 * connected to again later by its address.
 */
public class BluetoothDeviceWrapp implements Serializable {
    private String address;
    private String terminalNumber;

    /**
     * The terminal number is the name the device advertises.
     */
    public BluetoothDeviceWrapp(String address, String terminalNumber) {
        this.address = address;
        this.terminalNumber = terminalNumber;
    }

    public String getAddress() {
        return address;
    }

    public String getTerminalNumber() {
        return terminalNumber;
    }
}
