/*
 * Starts and stops a charge through backend calls, then opens the receipts screen and taps the one
 * receipt. It checks that the app writes a PDF into its cache directory and offers it through a
 * chooser.
 */
package es.dalrelio.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Scanner;

import es.dalrelio.android.R;
import es.dalrelio.android.v2.view.features.receipts.ReceiptActivity;

public class ReceiptsTest extends UserAreaTest {

    @Test
    public void aStoppedChargesReceiptOpensAsPdf() throws Exception {
        logIn();
        // The charge uses the user's RFID card id taken from the backend's card record.
        call("POST", "/ibilapp/recargas/iniciar", "{terminal:2001,conector:1,idtarjetarfid:" + card().get("idtarjetarfid") + "}");
        // Stops the first listed charge by its idRecarga.
        call("GET", "/ibilapp/recargas/detener/" + call("GET", "/ibilapp/recargas", null).getAsJsonArray("recargas")
                .get(0).getAsJsonObject().get("idRecarga"), null);

        ReceiptActivity screen = Robolectric.buildActivity(ReceiptActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.frv_rv);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(0).findViewById(R.id.vhr_container).performClick();
        // The chooser is started on the application, so its shadow is polled rather than the
        // screen's.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The chooser wraps the view intent in EXTRA_INTENT; that intent's data names the PDF
        // file.
        Uri pdf = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData();
        // The file's last path segment is looked up in the cache directory, and its first token
        // must begin with the PDF header.
        assertTrue(new Scanner(new File(screen.getCacheDir(), pdf.getLastPathSegment())).next().startsWith("%PDF"));
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    }
}
