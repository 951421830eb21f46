package es.dalrelio.android.jobs;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import es.dalrelio.android.AppTest;
import es.dalrelio.android.R;
import es.dalrelio.android.v2.view.features.splash.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The account jobs' steps: the login screen as the app opens it, typing, and the screens each one starts. */
abstract class JobTest extends AppTest {

    static Activity loginScreen() throws Exception {
        return open(next(Robolectric.buildActivity(SplashActivity.class).setup().get()).intent);
    }

    static void logIn(Activity login, String email, String password) {
        type(login, R.id.is_user, email);
        type(login, R.id.is_password, password);
        login.findViewById(R.id.is_login).performClick();
    }

    /** Waits for the next activity `from` starts (Robolectric lists it both as started and as started for a result). */
    static IntentForResult next(Activity from) throws Exception {
        waitFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return shadowOf(from).getNextStartedActivityForResult();
    }

    static Activity open(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    static ShadowActivity shadowOf(Activity a) {
        return Shadows.shadowOf(a);
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }
}
