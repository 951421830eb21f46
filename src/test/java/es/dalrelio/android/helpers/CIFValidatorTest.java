/*
 * Checks the CIF validator's control character against the digits and the organisation letter.
 */
package es.dalrelio.android.helpers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CIFValidatorTest {

    private final CIFValidator validator = CIFValidator.INSTANCE;

    @Test
    public void controlMustMatchTheDigits() {
        // For B12345674: the even-position digits 2+4+6 give 12, and the odd ones, doubled and
        // digit-summed, give 2+6+1+5 = 14. The total is 26, so the control is (10-6)%10 = 4.
        assertTrue(validator.isvalido("B12345674"));
        assertTrue(validator.isvalido("a58818501"));
        assertFalse(validator.isvalido("B12345675"));
        assertFalse(validator.isvalido("I12345674"));
        assertFalse(validator.isvalido("B1234567"));
    }

    @Test
    public void organisationLetterDecidesTheControlForm() {
        // The same control 4 in letter form is D; P accepts only the letter, B only the digit and
        // G either.
        assertTrue(validator.isvalido("P1234567D"));
        assertFalse(validator.isvalido("P12345674"));
        assertFalse(validator.isvalido("B1234567D"));
        assertTrue(validator.isvalido("G1234567D"));
        assertTrue(validator.isvalido("G12345674"));
    }
}
