/*
 * Checks the TitleLogoLayout functions: how the logo width follows the screen width between a
 * minimum and a maximum, and where the splash text sits relative to the logo.
 */
package com.gartevio.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class TitleLogoLayoutTest {
    @Test
    void theLogoScalesWithTheScreenWithinItsClamps() {
        // A screen 854 wide gives 495. Width 400 is held at the lower clamp of 310, and width 1920
        // at the upper clamp of 540.
        assertEquals(495, TitleLogoLayout.logoWidth(854));
        assertEquals(310, TitleLogoLayout.logoWidth(400));
        assertEquals(540, TitleLogoLayout.logoWidth(1920));
        assertEquals(85, TitleLogoLayout.logoHeight(495));
        // The splash x is 180 plus 0.922 of the logo width, and the splash y is 36 plus 0.54 of
        // the logo height of 85.
        assertEquals(180 + 495 * 0.922F, TitleLogoLayout.splashX(854), 0.001);
        assertEquals(36 + 85 * 0.54F, TitleLogoLayout.splashY(854), 0.001);
    }
}
