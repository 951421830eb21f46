/*
 * Checks the pop-up the splash screen shows when the blocking info in the Realtime Database is
 * active. With block off it is a warning: its cancel sends the result back to the splash, which
 * then opens the login. With block on, the cancel button is invisible and the store button opens
 * the app's store page.
 */
package es.dalrelio.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

import es.dalrelio.android.AppTest;
import es.dalrelio.android.R;
import es.dalrelio.android.v2.view.features.account.login.LoginActivityV2;
import es.dalrelio.android.v2.view.features.splash.SplashActivity;

public class BlockingPopUpTest extends AppTest {

    /** The console turns the pop-up on, as a warning or as a block. */
    private static void publish(boolean block) {
        Map<String, Object> info = new HashMap<>();
        info.put("active", true);
        info.put("block", block);
        // updateChildren changes only these two children and leaves any other data at the node as
        // it is.
        FirebaseDatabase.getInstance().getReference("emplazamientosv2/cpo6/blocking_info").updateChildren(info);
    }

    @Test
    public void aWarningCanBePutOffButABlockOnlyLeadsToTheStore() throws Exception {
        publish(false);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity warning = openStarted();
        assertEquals("Nueva versión disponible", ((TextView) warning.findViewById(R.id.am_title_text)).getText().toString());
        warning.findViewById(R.id.am_cancel_button).performClick();
        // The warning's own result code is handed to the splash under the intent it was started
        // with, as the system would do on return.
        shadowOf(splash).receiveResult(shadowOf(splash).getNextStartedActivityForResult().intent, shadowOf(warning).getResultCode(), null);
        assertTrue(openStarted() instanceof LoginActivityV2);

        publish(true);
        // The second splash is a new instance, and the updated node makes its pop-up a block.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity block = openStarted();
        assertEquals("Actualización necesaria", ((TextView) block.findViewById(R.id.am_title_text)).getText().toString());
        assertEquals(View.INVISIBLE, block.findViewById(R.id.am_cancel_button).getVisibility());
        block.findViewById(R.id.am_play_store_button).performClick();
        assertEquals("market://details?id=es.dalrelio.android", shadowOf(block).getNextStartedActivity().getDataString());
    }
}
