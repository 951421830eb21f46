/*
 * Checks the input filter that keeps letters, digits and spaces, both in the returned copy and
 * inside an editable source.
 */
package es.dalrelio.android.helpers;

import static org.junit.Assert.assertEquals;

import android.text.SpannableStringBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InputFilterTextAndNumberTest {

    private final InputFilterTextAndNumber filter = new InputFilterTextAndNumber();

    @Test
    public void plainSourceKeepsLettersDigitsAndSpaces() {
        // From indices 1 to 8, "R2-D2 !", the hyphen and the exclamation mark are removed.
        assertEquals("R2D2 ", filter.filter("xR2-D2 !", 1, 8, null, 0, 0).toString());
    }

    @Test
    public void editableSourceIsFilteredInPlace() {
        SpannableStringBuilder typed = new SpannableStringBuilder("Ñu 2x,");
        // The comma goes, and Ñ survives as a letter.
        assertEquals("Ñu 2x", filter.filter(typed, 0, typed.length(), null, 0, 0).toString());
        assertEquals("Ñu 2x", typed.toString());
    }
}
