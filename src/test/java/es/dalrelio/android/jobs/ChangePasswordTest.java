/*
 * Checks that logging in with a temporary password forces a password change before the main
 * screen. The user asks the backend for a reset, logs in with the password from the mail, and must
 * enter a matching new one twice. Afterwards the new password opens MainActivityV2.
 */
package es.dalrelio.android.jobs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.google.android.material.textfield.TextInputLayout;

import es.dalrelio.android.R;
import es.dalrelio.android.v2.view.features.main.MainActivityV2;

import org.junit.Test;

public class ChangePasswordTest extends JobTest {

    @Test
    public void forcedAfterLoginWithATemporaryPassword() throws Exception {
        signUp("ana@example.com", "secret1");
        call("POST", "/ibilapp/user/solicitarresetpassword", "{\"email\":\"ana@example.com\"}");
        Activity login = loginScreen();
        // The greedy pattern drops everything up to the last space, so a mail "a b c" leaves "c",
        // the temporary password.
        logIn(login, "ana@example.com", backend.mails.get("ana@example.com").replaceAll(".* ", ""));
        Activity screen = open(next(login).intent);
        type(screen, R.id.acp_new_password_edit_text, "secret2");
        type(screen, R.id.acp_new_password2_edit_text, "secret3");
        screen.findViewById(R.id.acp_save_button).performClick();
        assertEquals(screen.getString(R.string.password_missmath),
                ((TextInputLayout) screen.findViewById(R.id.acp_new_password_input)).getError().toString());
        type(screen, R.id.acp_new_password2_edit_text, "secret2");
        screen.findViewById(R.id.acp_save_button).performClick();
        assertEquals(91, next(screen).requestCode);
        logIn(login, "ana@example.com", "secret2");
        assertEquals(MainActivityV2.class, open(next(login).intent).getClass());
    }
}
