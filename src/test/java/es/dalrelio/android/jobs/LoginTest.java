/*
 * Logs in with a wrong password and checks the error pop-up. It then retypes the right password on
 * the same screen and checks that the main activity opens with that user held by UserHelper.
 */
package es.dalrelio.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;

import es.dalrelio.android.AppTest;
import es.dalrelio.android.R;
import es.dalrelio.android.helpers.UserHelper;
import es.dalrelio.android.v2.view.features.main.MainActivityV2;

public class LoginTest extends AppTest {

    @Test
    public void aWrongPasswordShowsTheErrorAndTheRightOneOpensTheMainScreen() throws Exception {
        signUp("ane@example.com", "secret1");
        Activity login = logIn("ane@example.com", "wrong");
        assertEquals(login.getString(R.string.error_login), ((TextView) openStarted().findViewById(R.id.popup_descip)).getText().toString());
        ((TextView) login.findViewById(R.id.is_password)).setText("secret1");
        login.findViewById(R.id.is_login).performClick();
        assertTrue(openStarted() instanceof MainActivityV2);
        assertEquals("ane@example.com", UserHelper.INSTANCE.getUser().getEmailAddress());
    }
}
