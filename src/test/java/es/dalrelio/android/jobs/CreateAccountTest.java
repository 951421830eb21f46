/*
 * Walks through sign-up starting at the login screen: it fills the account form and passes the
 * register policy screen. It then logs in with the new credentials and checks that the main
 * activity is reached.
 */
package es.dalrelio.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import es.dalrelio.android.R;
import es.dalrelio.android.v2.view.features.main.MainActivityV2;
import es.dalrelio.android.v2.view.features.register.RegisterActivityV2;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class CreateAccountTest extends JobTest {

    @Test
    public void signUpAfterThePolicyThenLogIn() throws Exception {
        Activity login = loginScreen();
        login.findViewById(R.id.is_create_account).performClick();
        Activity form = open(next(login).intent);
        type(form, R.id.anca_name_edit, "Ana");
        type(form, R.id.anca_email_edit, "ana@example.com");
        type(form, R.id.anca_password_edit, "secret1");
        type(form, R.id.anca_repeat_password_edit, "secret1");
        form.findViewById(R.id.anca_create_button).performClick();
        IntentForResult policy = next(form);
        Activity register = open(policy.intent);
        assertEquals(RegisterActivityV2.class, register.getClass());
        // A second instance built from the same intent shows that rejecting before the box is
        // ticked finishes the screen; the first instance goes on to accept.
        Activity rejected = open(policy.intent);
        rejected.findViewById(R.id.ar_reject).performClick(); // before the box is ticked
        assertTrue(rejected.isFinishing());
        register.findViewById(R.id.ar_accept_req).performClick();
        register.findViewById(R.id.ar_accept).performClick();
        // Robolectric does not route results between activities, so the policy screen's result
        // code is delivered to the form by hand.
        shadowOf(form).receiveResult(policy.intent, shadowOf(register).getResultCode(), null);
        // After that result, the form's next start must use request code 91.
        assertEquals(91, next(form).requestCode);
        logIn(login, "ana@example.com", "secret1");
        assertEquals(MainActivityV2.class, open(next(login).intent).getClass());
    }
}
