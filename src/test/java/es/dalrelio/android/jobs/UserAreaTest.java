package es.dalrelio.android.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.gson.JsonObject;

import java.io.IOException;

import es.dalrelio.android.AppTest;

/** Base of the user-area job tests: an account with an RFID card in the backend stand-in, logged in through the login screen. */
public abstract class UserAreaTest extends AppTest {

    /** The account's RFID card, as the stand-in holds it. */
    protected static JsonObject card() throws IOException {
        return call("GET", "/ibilapp/user/cards", null).getAsJsonArray("cards").get(0).getAsJsonObject();
    }

    protected static void logIn() throws Exception {
        call("POST", "/ibilapp/user/solicitaralta", "{email:'ana@example.com',password:'pw1',nombre:'Ana',apellido1:'Ruiz',tipoUsuario:1}");
        token = call("POST", "/ibilapp/user/login2", "{idUsuario:'ana@example.com',password:'pw1'}").get("token").getAsString();
        JsonObject ref = call("POST", "/ibilapp/tpv/solicitudreferencia", "{codigotarjetaibil:'ABCD1234'}");
        call("POST", "/tpv/pago", "pan=4000000000000002&referencia=" + ref.getAsJsonArray("params").get(0).getAsJsonObject().get("valor").getAsString());
        Activity login = logIn("ana@example.com", "pw1");
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        shadowOf(login).getNextStartedActivity();
    }
}
