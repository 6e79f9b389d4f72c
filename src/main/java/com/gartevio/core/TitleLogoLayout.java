package com.gartevio.core;

import net.minecraft.util.Mth;

/**
 * Shared main-menu layout so the logo never depends on a fixed framebuffer width.
 * Width = fraction of screen, clamped; Y = baseline + downward nudge.
 */
public final class TitleLogoLayout {

	/** Logo width as fraction of screen width. */
	public static final float WIDTH_FRACTION = 0.58F;
	public static final int MIN_WIDTH = 310;
	public static final int MAX_WIDTH = 540;

	/** Downward shift from baseline. */
	public static final int Y_OFFSET = 6;

	/** Splash center relative to the logo, as fractions of its width and height. */
	public static final float SPLASH_U = 0.922F;
	public static final float SPLASH_V = 0.54F;

	private TitleLogoLayout() {}

	public static int logoWidth(final int screenWidth) {
		// Example: an 854-wide screen gives round(495.32) = 495. Screens narrower than about 534
		// stay at 310, and screens wider than about 931 stay at 540.
		return Mth.clamp(Math.round(screenWidth * WIDTH_FRACTION), MIN_WIDTH, MAX_WIDTH);
	}

	/** Height from the logo's aspect ratio. */
	public static int logoHeight(final int logoWidth) {
		// A 512-wide logo comes out 88 tall (512 × 0.171875).
		return Math.round(logoWidth * 0.171875F);
	}

	public static int logoX(final int screenWidth, final int logoWidth) {
		return screenWidth / 2 - logoWidth / 2;
	}

	public static int logoY(final int baseY) {
		return baseY + Y_OFFSET;
	}

	public static int titleLogoY() {
		return logoY(30);
	}

	public static float splashX(final int screenWidth) {
		final int w = logoWidth(screenWidth);
		return logoX(screenWidth, w) + w * SPLASH_U;
	}

	public static float splashY(final int screenWidth) {
		final int h = logoHeight(logoWidth(screenWidth));
		// Always measured from titleLogoY's fixed baseline of 30, so the splash lines up only with
		// a logo drawn at that height.
		return titleLogoY() + h * SPLASH_V;
	}
}
