/*
 * Opens the settings from the user tab, where the notifications switch starts on. It toggles the
 * switch off, on and off, checking after each click that the stored preference follows.
 */
package es.dalrelio.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CompoundButton;

import org.junit.Test;

import es.dalrelio.android.AppTest;
import es.dalrelio.android.R;
import es.dalrelio.android.storage.Constants;
import es.dalrelio.android.storage.PreferencesManagerV2;

public class SettingsTest extends AppTest {

    @Test
    public void theUserTabOpensTheSettingsThatTurnNotificationsOff() throws Exception {
        Activity main = openMainScreen();
        main.findViewById(R.id.mb_user).performClick();
        main.findViewById(R.id.init_session_settings).performClick();
        CompoundButton notifications = openStarted().findViewById(R.id.settings_notifications_switch);
        assertTrue(notifications.isChecked());
        for (boolean on : new boolean[]{false, true, false}) {
            notifications.performClick();
            // The default is the opposite of the expected value, so the check passes only if the
            // click stored something.
            assertEquals(on, PreferencesManagerV2.INSTANCE.getBoolean(Constants.USER_NOTIFICATIONS_ON, !on));
            Thread.sleep(500); // the push (un)registration runs on its own thread
        }
    }
}
