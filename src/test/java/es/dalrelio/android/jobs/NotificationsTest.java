/*
 * Opens the notification history from the user tab, which lists two entries: the second unread,
 * the first read. Tapping the unread one marks it read. Long-pressing the first and confirming
 * deletes it. The screen's switch then stores push as off in the preferences.
 */
package es.dalrelio.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import es.dalrelio.android.AppTest;
import es.dalrelio.android.R;
import es.dalrelio.android.storage.PreferencesManagerV2;

public class NotificationsTest extends AppTest {

    @Test
    public void theHistoryMarksReadDeletesAndTheSwitchTurnsPushOff() throws Exception {
        Activity main = openMainScreen();
        main.findViewById(R.id.mb_user).performClick();
        main.findViewById(R.id.init_session_notifications_container).performClick();
        Activity screen = openStarted();
        RecyclerView list = screen.findViewById(R.id.ns_rv);
        // Waits for the two notifications to load; the empty-state view must stay hidden.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, screen.findViewById(R.id.ns_notif_empty).getVisibility());
        // Measuring and laying out the list creates its row views, so getChildAt can reach them.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        View unread = list.getChildAt(1).findViewById(R.id.na_unread);
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.na_unread).getVisibility());
        assertEquals(View.VISIBLE, unread.getVisibility());

        // Tapping opens a dialog; once it closes, the entry counts as read.
        list.getChildAt(1).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Lays out again so the rebound row shows its new unread state.
        list.layout(0, 0, 1000, 2000);
        assertEquals(View.INVISIBLE, unread.getVisibility());

        // A long press asks for deletion in a MaterialDialog, whose positive button confirms it.
        list.getChildAt(0).performLongClick();
        DialogActionExtKt.getActionButton((MaterialDialog) ShadowDialog.getLatestDialog(), WhichButton.POSITIVE).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);

        screen.findViewById(R.id.id_panel_notify_switch).performClick();
        // The default true means false can only come from a stored value.
        assertFalse(PreferencesManagerV2.INSTANCE.getBoolean("es.dalrelio.android.user_notifications_on", true));
    }
}
