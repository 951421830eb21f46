/*
 * Starts the splash screen logged out and waits until it has read the blocking-popup data. It then
 * checks that data's title and that the next started screen is the login.
 */
package es.dalrelio.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

import es.dalrelio.android.AppTest;
import es.dalrelio.android.v2.view.features.account.login.LoginActivityV2;
import es.dalrelio.android.v2.view.features.blockingPopUp.BlockingPopUpHelper;
import es.dalrelio.android.v2.view.features.splash.SplashActivity;

public class OpenAppTest extends AppTest {

    @Test
    public void loggedOutStartReadsTheBlockingInfoAndOpensTheLogin() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The blocking data is read asynchronously, so the test polls until the helper holds it.
        waitFor(() -> BlockingPopUpHelper.INSTANCE.getBlockingData() != null);
        assertEquals("Actualización necesaria", BlockingPopUpHelper.INSTANCE.getBlockingData().getTitleBlock());
        assertTrue(openStarted() instanceof LoginActivityV2);
    }
}
