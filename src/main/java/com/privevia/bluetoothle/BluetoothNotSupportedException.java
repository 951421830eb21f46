package com.privevia.bluetoothle;

/**
 * Thrown when the device has no Bluetooth LE, so no manager can be configured.
 */
public class BluetoothNotSupportedException extends Exception {
}
