/*
 * Checks that the free-only filter keeps just the sites with an available connector. A helper runs
 * the asynchronous filter and pumps the main looper until its callback fires. The test first idles
 * three seconds of virtual time so the application's site list is loaded, then compares the
 * unfiltered and filtered results.
 */
package es.dalrelio.android.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import es.dalrelio.android.data.firebase.v2.model.ConnectorV2;
import es.dalrelio.android.data.firebase.v2.model.EmplacementV2;
import es.dalrelio.android.data.firebase.v2.model.TerminalV2;
import es.dalrelio.android.storage.Constants;
import es.dalrelio.android.storage.PreferencesManagerV2;

@RunWith(RobolectricTestRunner.class)
public class FilterHelperTest {

    private static List<EmplacementV2> filter() throws InterruptedException {
        List<EmplacementV2> result = new ArrayList<>();
        boolean[] done = {false};
        // The callback sets the flag only after the list is copied, and the loop below stops on
        // that flag.
        FilterHelper.INSTANCE.getFilterEmplacementsNew(null, list -> { result.addAll(list); done[0] = true; });
        // Polls at most 100 times, 20 ms apart with a looper idle each time, so about 2 s in all;
        // if the callback never fires, an empty list is returned and the size check fails.
        for (int i = 0; i < 100 && !done[0]; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result;
    }

    @Test
    public void onlyFreeKeepsSitesWithAnAvailableConnector() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        int all = Constants.INSTANCE.getEmplacementV2s().size();
        assertEquals(all, filter().size());

        // With this preference on, the test requires strictly fewer sites, so the loaded data must
        // include at least one site with no available connector.
        PreferencesManagerV2.INSTANCE.setBoolean("com.privevia.ibil.user_filter_state_libre", true);
        List<EmplacementV2> free = filter();
        assertTrue(free.size() < all);
        for (EmplacementV2 site : free) {
            boolean available = false;
            for (TerminalV2 terminal : site.getTerminalV2List()) {
                for (ConnectorV2 connector : terminal.getConnectorsV2()) {
                    available |= connector.getState() == ConnectorV2.ConnectorStatusV2.AVAILABLE;
                }
            }
            assertTrue(site.getName(), available);
        }
    }
}
