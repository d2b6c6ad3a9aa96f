/*
 * Asserts that ThemeColors.getColor() carries the value 0xffff, which is 65535, and that a new
 * CardScanChecker's invoke returns false.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import app.resources.CardScanChecker;
import app.theme.ThemeColors;
import org.junit.Test;

public class AppFragmentTest {
    @Test
    public void themeColorHoldsTheParsedHexValue() {
        assertEquals(0xffffL, ThemeColors.getColor().getValue());
    }

    @Test
    public void cardScanIsUnavailableWithoutItsLibrary() {
        assertFalse(new CardScanChecker().invoke());
    }
}
