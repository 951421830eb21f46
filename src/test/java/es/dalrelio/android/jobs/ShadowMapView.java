/*
 * Stands in for the Play Services map view. Its map, camera-update factory and bitmap factory all
 * run on dynamic proxies that record each call and return harmless values. Tests read CALLS to see
 * what the app asked of the map.
 */
package es.dalrelio.android.jobs;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.internal.maps.zzi;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** The device's Play Services map (Robolectric's device has none): a map that draws nothing and answers every call. */
@Implements(MapView.class)
public class ShadowMapView extends ShadowViewGroup {

    /** The arguments of the newest call of each of the map's methods, by name. */
    static final Map<String, Object[]> CALLS = Collections.synchronizedMap(new HashMap<>());

    /**
     * Hands the proxy engines to the two factories, then posts the ready callback to the main
     * looper. The app therefore gets its map on a later turn of the loop, not inside its own
     * getMapAsync call.
     */
    @Implementation
    protected void getMapAsync(OnMapReadyCallback callback) {
        CameraUpdateFactory.zza(engine(ICameraUpdateFactoryDelegate.class));
        BitmapDescriptorFactory.zza(engine(zzi.class));
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(new GoogleMap(engine(IGoogleMapDelegate.class))));
    }

    /**
     * Builds a proxy of any map interface that answers every method. The camera position is fixed
     * at 43.3, -2.9, zoom 10. An interface return yields another recording proxy, so chained calls
     * keep working. A primitive return yields its zero value (false for boolean, 0 for int). A
     * void or other return yields null.
     */
    private static <T> T engine(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            CALLS.put(m.getName(), a);
            Class<?> r = m.getReturnType();
            // A null for a primitive return would throw when unboxed, hence the zero read from a
            // fresh one-element array.
            return r == CameraPosition.class ? CameraPosition.fromLatLngZoom(new LatLng(43.3, -2.9), 10)
                    : r.isInterface() ? engine(r) : r.isPrimitive() && r != void.class ? Array.get(Array.newInstance(r, 1), 0) : null;
        }));
    }
}
