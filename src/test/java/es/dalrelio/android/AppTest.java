package es.dalrelio.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import backend.BackendStandIn;
import es.dalrelio.android.v2.view.features.account.login.LoginActivityV2;

/**
 * Base of the job tests: the backend stand-in on this machine (the app's ws.url points at it), the real IbilApp
 * that Robolectric starts from the manifest, and the device's Play Services.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class, instrumentedPackages = "com.google.android.gms.common")
public abstract class AppTest {

    protected static BackendStandIn backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        System.setProperty("java.vm.name", "Dalvik"); // so Retrofit answers on the main looper, as on a device
        backend = new BackendStandIn();
        System.setProperty("ws.url", backend.start(0));
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** Runs the main looper until the condition holds (at most 30 s); Retrofit's answers arrive on it meanwhile. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 30_000; System.currentTimeMillis() < end && !condition.getAsBoolean(); ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(40);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** Waits until the app starts an activity, then builds it as the system would. */
    protected static Activity openStarted() throws InterruptedException {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The stand-in's session for the set-up calls, as another client of the account would have. */
    protected static String token;

    /** Calls the backend stand-in as another client would; returns its JSON answer, or null for none. */
    protected static JsonObject call(String method, String path, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("X-IBIL-TOKEN", token);
        if (body != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
        String text = in.hasNext() ? in.next() : "";
        return text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : null;
    }

    /** Creates an account through the backend stand-in's sign-up service. */
    protected static void signUp(String email, String password) throws IOException {
        call("POST", "/ibilapp/user/solicitaralta", "{email:'" + email + "',password:'" + password + "',nombre:'Ana',tipoUsuario:1}");
    }

    /** Opens the login screen, as the app does when nobody is logged in, and sends the form. */
    protected static Activity logIn(String email, String password) {
        Activity login = Robolectric.buildActivity(LoginActivityV2.class).setup().get();
        ((TextView) login.findViewById(R.id.is_user)).setText(email);
        ((TextView) login.findViewById(R.id.is_password)).setText(password);
        login.findViewById(R.id.is_login).performClick();
        return login;
    }

    /** Logs a new account in, with the location permission given, and opens the main screen once its pager is built. */
    protected static Activity openMainScreen() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        signUp("ane@example.com", "secret1");
        logIn("ane@example.com", "secret1");
        Activity main = openStarted();
        waitFor(() -> ((ViewPager) main.findViewById(R.id.am_pager)).getAdapter() != null);
        return main;
    }
}
