/*
 * Checks the prefix rules of detectTypeCard through the Companion's instance. Visa is recognised
 * by a leading 4, Amex by 34 or 37, and Mastercard by 51 to 55 or 2221 to 2720. Anything else,
 * including the empty string, is UNKNOWN.
 */
package com.privevia.utils.validators;

import static org.junit.Assert.assertEquals;

import com.privevia.utils.validators.CreditCardDetector.CardType;

import org.junit.Test;

public class CreditCardDetectorTest {

    private final CreditCardDetector detector = CreditCardDetector.Companion.getInstance();

    @Test
    public void visaStartsWith4() {
        assertEquals(CardType.VISA, detector.detectTypeCard("4111111111111111"));
    }

    @Test
    public void amexStartsWith34Or37() {
        assertEquals(CardType.AMEX, detector.detectTypeCard("340000000000009"));
        assertEquals(CardType.AMEX, detector.detectTypeCard("378282246310005"));
    }

    @Test
    public void mastercardStartsWith51To55Or2221To2720() {
        assertEquals(CardType.MASTERCARD, detector.detectTypeCard("5100000000000008"));
        assertEquals(CardType.MASTERCARD, detector.detectTypeCard("5555555555554444"));
        assertEquals(CardType.MASTERCARD, detector.detectTypeCard("2221000000000009"));
        // 2221 and 2720 are the two ends of the range, and 2721 below is the first value past it.
        assertEquals(CardType.MASTERCARD, detector.detectTypeCard("2720990000000007"));
    }

    @Test
    public void otherNumbersAreUnknown() {
        // 5600 lies just past 55, and 6011 matches none of the listed prefixes.
        assertEquals(CardType.UNKNOWN, detector.detectTypeCard("5600000000000000"));
        assertEquals(CardType.UNKNOWN, detector.detectTypeCard("2721000000000000"));
        assertEquals(CardType.UNKNOWN, detector.detectTypeCard("6011111111111117"));
        assertEquals(CardType.UNKNOWN, detector.detectTypeCard(""));
    }
}
