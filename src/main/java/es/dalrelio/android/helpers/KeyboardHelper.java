/*
 * Hides the soft keyboard for an activity using the window token of its focused view; it does
 * nothing when there is no input service or no focused view.
 */
package es.dalrelio.android.helpers;

import android.app.Activity;
import android.view.inputmethod.InputMethodManager;

public class KeyboardHelper {

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null && activity.getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }
}
