// Stand-in for Crashlytics, the crash-report service (not served here): reports go to android.util.Log.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    private static final String TAG = "Crashlytics";
    private static Crashlytics instance;

    public final Core core = new Core();

    public Crashlytics() {
        instance = this;
    }

    public static Crashlytics getInstance() {
        return instance;
    }

    /**
     * Writes only to logcat, while the real Crashlytics records a non-fatal report for the
     * service.
     */
    public static void logException(Throwable throwable) {
        Log.e(TAG, "logException", throwable);
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static class Core {
        public void logException(Throwable throwable) {
            Crashlytics.logException(throwable);
        }

        public void log(int priority, String tag, String message) {
            Log.println(priority, tag, message);
        }
    }
}
