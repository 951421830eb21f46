/*
 * Checks the identity document validator on Spanish NIF and NIE numbers, and its pass-through for
 * other countries.
 */
package es.dalrelio.android.helpers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IDCardValidatorTest {

    private final IDCardValidator validator = IDCardValidator.INSTANCE.getInstance();

    @Test
    public void spanishNifLetterMustMatchTheNumber() {
        // 12345678 mod 23 is 14, which picks Z in the NIF letter sequence; the country code and
        // the letter are case-insensitive.
        assertTrue(validator.validateIDCARD("ES", "12345678Z"));
        assertTrue(validator.validateIDCARD("es", "12345678z"));
        assertFalse(validator.validateIDCARD("es", "12345678A"));
        assertFalse(validator.validateIDCARD("es", "1234567Z"));
    }

    @Test
    public void spanishNieCountsItsLeadingLetterAsADigit() {
        // X counts as 0 and Y as 1: 01234567 mod 23 is 19 (L), and 11234567 mod 23 is 10 (X).
        assertTrue(validator.validateIDCARD("es", "X1234567L"));
        assertTrue(validator.validateIDCARD("es", "Y1234567X"));
        assertFalse(validator.validateIDCARD("es", "Y1234567L"));
    }

    @Test
    public void otherCountriesAreNotChecked() {
        assertTrue(validator.validateIDCARD("fr", "12345678A"));
    }
}
