package com.privevia.mvp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.location.LocationManagerCompat;

/**
 * Checks the location permission (and, where needed, that location is switched on) for one
 * activity and then sends it positions from Android's LocationManager. Built by
 * BaseActivity.initLocationModule, which passes it the activity's permission and activity results.
 */
public class LocationModule {

    /**
     * Set once the permission has been asked for in this run; a plain check does not ask again.
     */
    private static boolean permissionRequested;

    public static void resetLocationRequest() {
        permissionRequested = false;
    }

    public interface LocationModuleCallback {

        void onLocationPermissionReady();

        void onLocationPermissionFailed();

        /**
         * The user declined a location popup.
         */
        void onLocationSettingFailed();

        void onLocationChanged(Location location);

        void onLocationDisabled();
    }

    private final BaseActivity<?> activity;
    private final LocationModuleCallback callback;
    private final String permission;
    private final int requestCode;
    private final LocationManager locationManager;
    /** Request code of the location popups; initLocationUpdate sets its own. */
    private int popupCode;
    private boolean forced;
    private LocationListener listener;

    LocationModule(BaseActivity<?> activity, LocationModuleCallback callback, String permission, int requestCode) {
        this.activity = activity;
        this.callback = callback;
        this.permission = permission;
        this.requestCode = requestCode;
        this.popupCode = requestCode;
        this.locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    public boolean isRequirementsAllowed() {
        return hasPermission() && LocationManagerCompat.isLocationEnabled(locationManager);
    }

    /**
     * Ready when the permission is held; otherwise asks for it, once per run, and reports a
     * refusal as failed.
     */
    public void checkRequirements() {
        check(false);
    }

    /**
     * checkRequirements, run later on the main thread, so that a screen calling it from onCreate
     * gets the answer once it has started.
     */
    public void checkRequirementsUglyWay() {
        new Handler(Looper.getMainLooper()).post(this::checkRequirements);
    }

    /**
     * Asks for the permission even if asked before, and shows the activity's popups when it is
     * refused or location is off.
     */
    public void forceCheckRequirements() {
        check(true);
    }

    private void check(boolean force) {
        forced = force;
        if (!hasPermission()) {
            if (force || !permissionRequested) {
                permissionRequested = true;
                ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
            } else {
                callback.onLocationPermissionFailed();
            }
        } else if (force && !LocationManagerCompat.isLocationEnabled(locationManager)) {
            activity.startActivityForResult(activity.onRequestPopUpGpsDisabled(), popupCode);
        } else {
            callback.onLocationPermissionReady();
        }
    }

    /**
     * Sends the last known position, then one every intervalMs, none closer than fastestIntervalMs.
     * With location off it reports disabled and shows the GPS popup under requestCode.
     */
    public void initLocationUpdate(long intervalMs, long fastestIntervalMs, int requestCode) {
        popupCode = requestCode;
        if (!hasPermission()) {
            return;
        }
        if (!LocationManagerCompat.isLocationEnabled(locationManager)) {
            callback.onLocationDisabled();
            activity.startActivityForResult(activity.onRequestPopUpGpsDisabled(), popupCode);
            return;
        }
        stopLocationUpdates();
        String provider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        listener = new LocationListener() {
            private long lastTime;

            @Override
            public void onLocationChanged(Location location) {
                if (location.getTime() - lastTime >= fastestIntervalMs) {
                    lastTime = location.getTime();
                    callback.onLocationChanged(location);
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
                callback.onLocationDisabled();
            }
        };
        Location last = locationManager.getLastKnownLocation(provider);
        if (last != null) {
            callback.onLocationChanged(last);
        }
        locationManager.requestLocationUpdates(provider, intervalMs, 0, listener, Looper.getMainLooper());
    }

    void stopLocationUpdates() {
        if (listener != null) {
            locationManager.removeUpdates(listener);
            listener = null;
        }
    }

    void onRequestPermissionsResult(int code, int[] grantResults) {
        if (code != requestCode) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            check(forced);
        } else {
            callback.onLocationPermissionFailed();
            if (forced) {
                activity.startActivityForResult(activity.onRequestPopUpPermissionInsufficient(), popupCode);
            }
        }
    }

    /**
     * A popup's OK opens the app's settings while the permission is missing, else the location
     * settings.
     */
    void onActivityResult(int code, int resultCode) {
        if (code != popupCode) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            activity.startActivity(hasPermission()
                    ? new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    : new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null)));
        } else {
            callback.onLocationSettingFailed();
        }
    }

    private boolean hasPermission() {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
