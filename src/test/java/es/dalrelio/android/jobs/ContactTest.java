/*
 * Fetches the info record through the Firebase repository taken from the Koin container and
 * launches the contact activity with it. It then checks the email, phone and street texts that
 * activity displays.
 */
package es.dalrelio.android.jobs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import es.dalrelio.android.R;
import es.dalrelio.android.data.CallbackC;
import es.dalrelio.android.data.firebase.FirebaseInfoRepositoryV2;
import es.dalrelio.android.data.firebase.model.InfoDTO;
import es.dalrelio.android.v2.NavigatorHelper;

import org.junit.Test;
import org.koin.java.KoinJavaComponent;

public class ContactTest extends JobTest {

    @Test
    public void contactShowsTheInfoFromFirebase() throws Exception {
        Activity host = loginScreen();
        InfoDTO[] info = new InfoDTO[1];
        // The one-element array lets the anonymous callback store its result where the test can
        // poll it; only onResponse is overridden.
        KoinJavaComponent.get(FirebaseInfoRepositoryV2.class).getInfo(new CallbackC<InfoDTO>() {
            @Override
            public void onResponse(InfoDTO dataResponse) {
                info[0] = dataResponse;
            }
        });
        waitFor(() -> info[0] != null);
        // launchContactActivity makes host start an activity; next(host) waits for that start and
        // open builds the activity from its intent.
        new NavigatorHelper(host, null).launchContactActivity(info[0]);
        Activity contact = open(next(host).intent);
        assertEquals("soporte@evcharge.example", ((TextView) contact.findViewById(R.id.ac_email_text)).getText().toString());
        assertEquals("900 000 000", ((TextView) contact.findViewById(R.id.ac_phone_text)).getText().toString());
        // The street text is the street, a line break, then postal code and city, a space before
        // the comma, and the province.
        assertEquals("Calle Mayor 1\n48001 Bilbao , Bizkaia", ((TextView) contact.findViewById(R.id.ac_street_text)).getText().toString());
    }
}
