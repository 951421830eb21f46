/*
 * Application subclass whose startup only runs the framework's default onCreate.
 */
package com.privevia.bluetoothle;

import android.app.Application;

public class BluetoothApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
