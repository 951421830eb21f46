/*
 * Tells whether the device declares Bluetooth LE; BluetoothManagerFactory throws
 * BluetoothNotSupportedException without it.
 */
package com.privevia.bluetoothle;

import android.content.Context;
import android.content.pm.PackageManager;

public class BluetoothLEHelper {

    public static boolean hasBluetoothLEAvailable(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }
}
