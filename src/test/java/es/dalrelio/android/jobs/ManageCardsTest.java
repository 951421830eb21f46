/*
 * Drives the cards screen through its settings sheet, checking the list after each step. Two
 * addCards calls give four rows. The test then makes a bank card the default, renames the top row
 * twice through the edit screen, and deletes a row after confirming it. Last, it checks that the
 * backend keeps one bank card. The sheet and rename helpers act on row positions, so each step
 * waits for the list to reorder before the next step reads row 0.
 */
package es.dalrelio.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import es.dalrelio.android.R;
import es.dalrelio.android.v2.view.features.ibilCards.ibilCardEdit.IbilCardEditActivity;

public class ManageCardsTest extends CardsTest {

    static final int LIST = R.id.ica_card_fragment_rv;

    @Test
    public void listSetDefaultRenameAndDelete() throws Exception {
        Activity main = mainScreen();
        addCards("1A2B3C4D", "4111111111111111");
        addCards("0000ABCD", "5500000000000004");
        Activity cards = cardsScreen(main);
        // The rows arrive asynchronously; the two addCards calls together yield four rows.
        waitFor(() -> cards.<RecyclerView>findViewById(LIST).getAdapter().getItemCount() == 4);
        assertEquals("0000ABCD", text(row(cards, LIST, 3), R.id.icch_field3));

        sheet(cards, 1, R.id.icbs_container3); // the second bank card becomes the default, first in the list
        // A new default moves to the top, so row 0 now ends with the second bank card's digits.
        waitFor(() -> text(row(cards, LIST, 0), R.id.icch_field1).endsWith("0004"));

        rename(cards, "Work", "Work");
        // An empty name is not shown as blank: the row falls back to the credit_card string.
        rename(cards, "", cards.getString(R.string.credit_card));

        sheet(cards, 0, R.id.icbs_container2);
        // The delete option starts a confirmation for result, which Robolectric never answers
        // itself, so the test returns OK to the cards screen.
        IntentForResult confirm = shadowOf(cards).getNextStartedActivityForResult();
        shadowOf(cards).receiveResult(confirm.intent, Activity.RESULT_OK, null);
        // Once the …0004 card is gone, the remaining bank card (…1111) rises to row 0.
        waitFor(() -> text(row(cards, LIST, 0), R.id.icch_field1).endsWith("1111"));
        assertEquals(1, call("GET", "/ibilapp/user/cardsbanco", null).getAsJsonArray("cardsbanco").size());
    }

    /**
     * Opens the row's settings sheet and taps one option. This relies on the sheet being the
     * latest dialog shown.
     */
    private static void sheet(Activity cards, int row, int option) {
        row(cards, LIST, row).findViewById(R.id.icch_settings).performClick();
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
    }

    /**
     * Renames row 0 to `name` and waits until the row shows `shown`, which may differ from `name`.
     */
    private static void rename(Activity cards, String name, String shown) throws Exception {
        sheet(cards, 0, R.id.icbs_container1);
        IntentForResult edit = shadowOf(cards).getNextStartedActivityForResult();
        // Started activities are only recorded, so the edit screen is built by hand from the
        // recorded intent.
        ActivityController<IbilCardEditActivity> c = Robolectric.buildActivity(IbilCardEditActivity.class, edit.intent).setup();
        ((TextView) c.get().findViewById(R.id.ibef_card_edit)).setText(name);
        c.get().findViewById(R.id.icef_floating).performClick();
        waitFor(c.get()::isFinishing);
        // Forwards the edit screen's own result code with no data, as if it had returned to the
        // cards screen.
        shadowOf(cards).receiveResult(edit.intent, shadowOf(c.get()).getResultCode(), null);
        waitFor(() -> text(row(cards, LIST, 0), R.id.ichh_field2).equals(shown));
    }
}
