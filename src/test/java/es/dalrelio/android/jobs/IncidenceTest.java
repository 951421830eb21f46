/*
 * Files an incidence for site 101 from start to finish. It waits for the site and the user's card
 * code, types a description, and attaches a photo through the camera intent. It checks that
 * sending stays disabled without a type, then picks a type, sends, and inspects the JSON body the
 * backend recorded.
 */
package es.dalrelio.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import es.dalrelio.android.R;
import es.dalrelio.android.helpers.SearchHelper;
import es.dalrelio.android.v2.view.features.incidences.IncidenceActivity;
import es.dalrelio.android.v2.view.features.incidences.IncidenceTypeActivity;

public class IncidenceTest extends UserAreaTest {

    @Test
    public void anIncidenceWithAPhotoNeedsATypeAndReachesTheBackend() throws Exception {
        logIn();
        // The site is looked up twice: first polled until the search helper knows it, then passed
        // as the activity's extra.
        waitFor(() -> SearchHelper.INSTANCE.searchEmplazamientoById(101) != null);
        Activity screen = Robolectric.buildActivity(IncidenceActivity.class, new Intent(RuntimeEnvironment.getApplication(), IncidenceActivity.class)
                .putExtra(IncidenceActivity.EXTRA_EMPLACEMENT, SearchHelper.INSTANCE.searchEmplazamientoById(101))).setup().get();
        TextView cardText = screen.findViewById(R.id.incidence_main_key_card_container).findViewById(R.id.incidence_custom_text);
        waitFor(() -> cardText.getText().toString().equals("ABCD1234"));
        ((TextView) screen.findViewById(R.id.incidence_main_description)).setText("La pantalla no enciende");

        screen.findViewById(R.id.incidence_main_picture1).performClick();
        // Idling the main looper lets the pending dialog transaction run, so findFragmentByTag can
        // see the photo dialog.
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("add_photo_dialog_fragment"))
                .requireView().findViewById(R.id.tps_photo).performClick();
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Writes a 40x30 JPEG to the output URI that the camera intent carries, so the screen has
        // an image to read when the result arrives.
        try (OutputStream out = screen.getContentResolver().openOutputStream((Uri) camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // RESULT_OK comes with no data; the photo is expected at the output URI, not in the
        // intent.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        // With a photo and a description but no type yet, the send container must be disabled.
        assertFalse(screen.findViewById(R.id.incidence_main_send_container).isEnabled());

        screen.findViewById(R.id.incidence_main_type_incidency_container).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        Activity types = Robolectric.buildActivity(IncidenceTypeActivity.class, pick).setup().get();
        types.findViewById(R.id.incidence_type_alarm_message_in_the_screen).performClick();
        // The type screen's result intent is fed back to the incidence screen by hand.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(types).getResultIntent());
        screen.findViewById(R.id.incidence_main_send_container).performClick();
        waitFor(() -> backend.incidences.size() == 1);

        JsonObject sent = backend.incidences.get(0);
        String type = screen.getString(R.string.incidence_alarm_message_in_the_screen);
        // The title joins a site prefix with the chosen type's string; categoria holds that same
        // string alone.
        assertEquals("BIL-101 - " + type, sent.get("titulo").getAsString());
        assertEquals(type, sent.get("categoria").getAsString());
        assertEquals("ABCD1234", sent.get("uid").getAsString());
        assertEquals("La pantalla no enciende", sent.get("descripcion").getAsString());
        // Only non-emptiness of the photo field is checked, because its encoded content depends on
        // the image written above.
        assertFalse(sent.get("foto1").getAsString().isEmpty());
    }
}
