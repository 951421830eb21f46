/*
 * Geographic helpers built on android.location.Location: straight-line distance in km and its
 * display string, proximity checks in metres, launching turn-by-turn navigation, and storing the
 * user's last location. The last location lives in Constants.INSTANCE. setLastLocation writes it
 * and posts an EventBus string, while launchRoute and the one-argument isInPosition read it.
 */
package es.dalrelio.android.helpers;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;

import es.dalrelio.android.R;
import es.dalrelio.android.storage.Constants;
import es.dalrelio.android.v2.DialogsHelper;

import org.greenrobot.eventbus.EventBus;

public class LocationHelper {

    /**
     * Location.distanceTo gives metres as a float, and dividing by 1000 yields km; for example,
     * 2500 m becomes 2.5.
     */
    public static double distanceKm(double lat1, double long1, double lat2, double long2) {
        Location location = new Location("Point A");
        location.setLatitude(lat1);
        location.setLongitude(long1);

        Location location2 = new Location("Point B");
        location2.setLatitude(lat2);
        location2.setLongitude(long2);

       return (location.distanceTo(location2)) / 1000;
    }

    public static String formatDistanceKm(double lat1, double long1, double lat2, double long2) {
        double distanceKm = distanceKm(lat1, long1, lat2, long2);
        // One decimal below 100 km and none from 100 up: 12.345 gives "12.3" and 150.6 gives
        // "151". String.format uses the default locale, so the decimal separator may be a comma.
        return String.format(distanceKm < 100 ? "%.1f" : "%.0f", distanceKm);
    }

    public static void launchRoute(double lat, double lng, Context context) {
        // Three outcomes: a user who is not logged in gets the sign-in dialog, a logged-in user
        // without a usable location gets the location error, and otherwise navigation starts.
        if (UserHelper.INSTANCE.isLogin()) {
            // Passes only when a last location is stored and it is not exactly 0,0.
            if (Constants.INSTANCE.getLastUserLocation() != null &&  (Constants.INSTANCE.getLastUserLocation() == null ||
                    Constants.INSTANCE.getLastUserLocation().getLatitude() != 0 || Constants.INSTANCE.getLastUserLocation().getLongitude() != 0)) {
                try {
                    // The coordinates go into a navigation Uri in their default double text form,
                    // and the intent is limited to the maps app package; if starting it throws, an
                    // error dialog is shown instead.
                    Uri gmmIntentUri = Uri.parse("google.navigation:q=" + lat + "," + lng);
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    mapIntent.setPackage("com.google.android.apps.maps");
                    context.startActivity(mapIntent);
                } catch (Exception e) {
                    DialogsHelper.Companion
                          .showDialog(context, R.string.error, R.string.error_maps_not_found, R.string.accept, null, null, null);
                }
            } else {
                DialogsHelper.Companion.showDialog(context, R.string.error_location_title, R.string.error_location,
                      R.string.accept, null, null, null);
            }
        } else {
            DialogsHelper.Companion.showDialog(context, R.string.init_session, R.string.error_login_functions, R.string.accept,
                    null, false, null);
        }
    }

    public static boolean isInPosition(LatLng latLongA, LatLng latLongB, int maxMargin) {
        float[] res = new float[3];
        // results[0] receives the distance in metres, so the array needs at least one slot.
        Location.distanceBetween(
                latLongA.latitude,
                latLongA.longitude,
                latLongB.latitude,
                latLongB.longitude,
                res
        );
        // A distance equal to maxMargin still counts as in position.
        return (maxMargin >= res[0]);
    }

    public static boolean isInPosition(LatLng latLongA) {
        Location location = Constants.INSTANCE.getLastUserLocation();
        // With no stored location, the user is never considered in position.
        if (location == null) return false;

        float[] res = new float[3];
        Location.distanceBetween(
                latLongA.latitude,
                latLongA.longitude,
                location.getLatitude(),
                location.getLongitude(),
                res
        );
        int maxMargin = Constants.MAX_MARGIN_RECHARGE_TERMINAL; //500 metros
        // Here a distance equal to the margin already counts as too far; the failure is passed to
        // Utils.throwError before the method returns false.
        if (maxMargin <= res[0]) {
            Utils.throwError(new Exception("Max Margin " + maxMargin + " | Result " + res[0]));
            return false;
        }

        return true;
    }

    public static void setLastLocation(Location location) {
        if (location != null) {
            Constants.INSTANCE.setLastUserLocation(location);
        } else {
            Constants.INSTANCE.setLastUserLocation(null);
        }
        // Posted on every call, including when the location is cleared to null.
        EventBus.getDefault().post("com.privevia.ibil.event_bus_location_changed");
    }

}
