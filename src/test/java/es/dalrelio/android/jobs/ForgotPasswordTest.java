/*
 * Signs a user up and opens the forgot-password screen from the login activity, then submits the
 * email. It checks the success pop-up text and the mail the backend recorded for that address.
 */
package es.dalrelio.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import es.dalrelio.android.AppTest;
import es.dalrelio.android.R;
import es.dalrelio.android.v2.view.features.account.login.LoginActivityV2;

public class ForgotPasswordTest extends AppTest {

    @Test
    public void theFormMailsATemporaryPassword() throws Exception {
        signUp("ane@example.com", "secret1");
        Robolectric.buildActivity(LoginActivityV2.class).setup().get().findViewById(R.id.is_forgot_password).performClick();
        Activity forget = openStarted();
        ((TextView) forget.findViewById(R.id.afp_email_edit_text)).setText("ane@example.com");
        forget.findViewById(R.id.afp_email_accept_button).performClick();
        assertEquals(forget.getString(R.string.reset_password_sucess_msg), ((TextView) openStarted().findViewById(R.id.popup_descip)).getText().toString());
        // Only the prefix is checked, because the temporary password itself is not known to the
        // test.
        assertTrue(backend.mails.get("ane@example.com").startsWith("Your temporary password: "));
    }
}
