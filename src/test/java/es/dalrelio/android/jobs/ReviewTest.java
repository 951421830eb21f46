/*
 * Opens the main screen three times. The third entry shows a rating dialog. The test gives it two
 * stars and checks that typed keys reach the comment box. It then sends a comment, which the
 * backend records as the review text.
 */
package es.dalrelio.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.List;

import es.dalrelio.android.AppTest;
import es.dalrelio.android.R;
import es.dalrelio.android.v2.view.features.main.MainActivityV2;

public class ReviewTest extends AppTest {

    @Test
    public void theThirdEntryAsksForARatingAndALowOneSendsTheComment() throws Exception {
        // openMainScreen counts as the first entry and the next two builds as the second and
        // third.
        openMainScreen();
        Robolectric.buildActivity(MainActivityV2.class).setup();
        FragmentActivity third = Robolectric.buildActivity(MainActivityV2.class).setup().get();
        // The rating dialog is shown after a delay, so the main looper is run one second ahead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<Fragment> shown = third.getSupportFragmentManager().getFragments();
        // The newest fragment is taken as the review dialog.
        View dialog = shown.get(shown.size() - 1).requireView();
        ((RatingBar) dialog.findViewById(R.id.rd_rating)).setRating(2f);
        TextView comment = dialog.findViewById(R.id.rd_user_input);
        Dialog review = ((DialogFragment) shown.get(shown.size() - 1)).getDialog();
        // The dialog's window is measured and laid out so the focused comment box can receive the
        // key event.
        review.getWindow().getDecorView().measure(0, 0);
        review.getWindow().getDecorView().layout(0, 0, 480, 800);
        comment.requestFocus();
        review.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F));
        assertEquals("f", comment.getText().toString()); // typed keys reach the comment
        comment.setText("Faltan puntos de recarga");
        dialog.findViewById(R.id.rd_right_button).performClick();
        // The review is sent asynchronously, so the test waits for the backend to record it.
        waitFor(() -> backend.reviews.size() == 1);
        assertEquals("Faltan puntos de recarga", backend.reviews.get(0).get("text").getAsString());
    }
}
