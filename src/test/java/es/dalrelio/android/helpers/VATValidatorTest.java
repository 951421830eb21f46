/*
 * Checks that a Spanish VAT number is validated as a CIF with an optional ES prefix, and that
 * other countries pass unchecked.
 */
package es.dalrelio.android.helpers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VATValidatorTest {

    private final VATValidator validator = VATValidator.INSTANCE.getInstance();

    @Test
    public void spanishVatIsTheCifWithOrWithoutPrefix() {
        assertTrue(validator.validateVAT("es", "ESB12345674"));
        assertTrue(validator.validateVAT("ES", "B12345674"));
        assertFalse(validator.validateVAT("es", "ESB12345675"));
        // A NIF-form number is not a CIF, so it fails even though its letter is right.
        assertFalse(validator.validateVAT("es", "12345678Z"));
    }

    @Test
    public void otherCountriesAreNotChecked() {
        assertTrue(validator.validateVAT("de", "B12345675"));
    }
}
