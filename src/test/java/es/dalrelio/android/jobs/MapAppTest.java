package es.dalrelio.android.jobs;

import androidx.fragment.app.FragmentActivity;

import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import es.dalrelio.android.AppTest;
import es.dalrelio.android.v2.view.features.map.cluster.IbilCluster;
import es.dalrelio.android.v2.view.features.map.mainMap.IbilMapFragment;

/** The map jobs: the main screen's map tab once its map is ready and holds the charging sites. */
@Config(shadows = ShadowMapView.class, instrumentedPackages = "com.google.android.gms.maps")
abstract class MapAppTest extends AppTest {

    static IbilMapFragment openMap() throws Exception {
        FragmentActivity main = (FragmentActivity) openMainScreen();
        IbilMapFragment map = (IbilMapFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof IbilMapFragment).findFirst().get();
        waitFor(() -> !names(map).isEmpty());
        return map;
    }

    /** The names of the sites the presenter handed to the cluster manager. */
    static List<String> names(IbilMapFragment map) {
        return map.getClusterManager() == null ? Collections.<String>emptyList() : map.getClusterManager().getAlgorithm().getItems().stream()
                .map((IbilCluster c) -> c.getEmplacement().getName()).sorted().collect(Collectors.toList());
    }
}
