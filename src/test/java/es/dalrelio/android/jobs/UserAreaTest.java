package es.dalrelio.android.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import es.dalrelio.android.AppTest;
import es.dalrelio.android.R;
import es.dalrelio.android.v2.view.features.account.login.LoginActivityV2;

/** Base of the user-area job tests: an account with an RFID card in the backend stand-in, logged in through the login screen. */
public abstract class UserAreaTest extends AppTest {

    /** The stand-in's session for the set-up calls, as another client of the account would have. */
    protected static String token;

    /** Calls the backend stand-in; returns its JSON answer, or null for none. */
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

    /** The account's RFID card, as the stand-in holds it. */
    protected static JsonObject card() throws IOException {
        return call("GET", "/ibilapp/user/cards", null).getAsJsonArray("cards").get(0).getAsJsonObject();
    }

    protected static void logIn() throws Exception {
        call("POST", "/ibilapp/user/solicitaralta", "{email:'ana@example.com',password:'pw1',nombre:'Ana',apellido1:'Ruiz',tipoUsuario:1}");
        token = call("POST", "/ibilapp/user/login2", "{idUsuario:'ana@example.com',password:'pw1'}").get("token").getAsString();
        JsonObject ref = call("POST", "/ibilapp/tpv/solicitudreferencia", "{codigotarjetaibil:'ABCD1234'}");
        call("POST", "/tpv/pago", "pan=4000000000000002&referencia=" + ref.getAsJsonArray("params").get(0).getAsJsonObject().get("valor").getAsString());
        Activity login = Robolectric.buildActivity(LoginActivityV2.class).setup().get();
        ((EditText) login.findViewById(R.id.is_user)).setText("ana@example.com");
        ((EditText) login.findViewById(R.id.is_password)).setText("pw1");
        login.findViewById(R.id.is_login).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        shadowOf(login).getNextStartedActivity();
    }
}
