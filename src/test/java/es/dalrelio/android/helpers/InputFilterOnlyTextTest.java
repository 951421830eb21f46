/*
 * Checks the input filter that keeps only letters and spaces, for both plain and editable sources.
 */
package es.dalrelio.android.helpers;

import static org.junit.Assert.assertEquals;

import android.text.SpannableStringBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InputFilterOnlyTextTest {

    private final InputFilterOnlyText filter = new InputFilterOnlyText();

    @Test
    public void plainSourceKeepsOnlyLettersAndSpaces() {
        // Only source indices 1 to 7 are read, so the leading x is dropped; from "ab1 c!" the
        // digit and the exclamation mark go.
        assertEquals("ab c", filter.filter("xab1 c!", 1, 7, null, 0, 0).toString());
    }

    @Test
    public void editableSourceIsFilteredInPlace() {
        SpannableStringBuilder typed = new SpannableStringBuilder("Ñu 2x");
        assertEquals("Ñu x", filter.filter(typed, 0, typed.length(), null, 0, 0).toString());
        assertEquals("Ñu x", typed.toString());
    }
}
