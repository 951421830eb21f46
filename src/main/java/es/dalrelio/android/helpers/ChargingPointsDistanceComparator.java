/*
 * Orders EmplacementV2 places nearest first from a fixed current location, or by name when that
 * location has a zero latitude or longitude. Any exception during a comparison makes the two
 * places compare as equal.
 */
package es.dalrelio.android.helpers;

import android.location.Location;

import es.dalrelio.android.data.firebase.v2.model.EmplacementV2;

import java.util.Comparator;

public class ChargingPointsDistanceComparator implements Comparator<EmplacementV2> {

    private Location mActualLocation;

    public ChargingPointsDistanceComparator(Location mActualLocation) {
        this.mActualLocation = mActualLocation;
    }

    @Override
    public int compare(EmplacementV2 o1, EmplacementV2 o2) {

        try {
            // Both coordinates must be nonzero; a latitude of 0 alone is enough to fall back to
            // name order.
            if (mActualLocation.getLatitude() != 0 && mActualLocation.getLongitude() != 0) {

                Location loc1 = new Location("A");
                loc1.setLatitude(o1.getLatitude());
                loc1.setLongitude(o1.getLongitude());

                Location loc2 = new Location("B");
                loc2.setLatitude(o2.getLatitude());
                loc2.setLongitude(o2.getLongitude());


                float nm1 = mActualLocation.distanceTo(loc1);
                float nm2 = mActualLocation.distanceTo(loc2);

                // Example: 120 m against 800 m gives a negative result, so the 120 m place sorts
                // first.
                return Float.valueOf(nm1).compareTo(nm2);

            } else {
                return o1.getName().compareTo(o2.getName());
            }
        } catch (Exception x) {
            return 0;
        }
    }
}
