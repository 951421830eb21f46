/*
 * Stores a push token in preferences and opens the main screen's user tab, then checks the name
 * and that the backend holds one push token. It then confirms logout and checks the login screen,
 * the session state and the emptied token list.
 */
package es.dalrelio.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import es.dalrelio.android.AppTest;
import es.dalrelio.android.R;
import es.dalrelio.android.helpers.UserHelper;
import es.dalrelio.android.storage.PreferencesManagerV2;
import es.dalrelio.android.v2.view.features.account.login.LoginActivityV2;

public class LogoutTest extends AppTest {

    @Test
    public void theUserTabShowsTheUserAndLogOutEndsTheSession() throws Exception {
        // Stored before the main screen opens; the backend is then expected to hold exactly one
        // token.
        PreferencesManagerV2.INSTANCE.setString("com.privevia.ibil.gcm_token", "device-1");
        Activity main = openMainScreen();
        main.findViewById(R.id.mb_user).performClick();
        assertEquals("Ana", ((TextView) main.findViewById(R.id.init_sesion_user_name)).getText().toString());
        assertEquals(1, backend.pushTokens.size());
        main.findViewById(R.id.init_session_fragment_close).performClick();
        // Logout goes through a confirmation dialog; its positive button is found through the
        // dialog library's action-button lookup and pressed.
        DialogActionExtKt.getActionButton((MaterialDialog) ShadowDialog.getLatestDialog(), WhichButton.POSITIVE).performClick();
        assertTrue(openStarted() instanceof LoginActivityV2);
        assertFalse(UserHelper.INSTANCE.isLogin());
        assertTrue(backend.pushTokens.isEmpty());
    }
}
