/*
 * Draws a miner's recent yield inside a rectangle. The y axis runs from 0 to a rounded maximum
 * with five grid lines, and each pixel column eases between neighbouring buckets, joined into a
 * 2-pixel-thick line. A marker shows the newest value, and unless compact, text lines give the
 * window, total, per-minute rate and daily cap. Ring-buffer data goes through chronological first
 * so index 0 is the oldest bucket.
 */
package com.gartevio.core.trollcoins.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

/** Miner yield chart: scaled bars + smoothed trend line + axis labels. */
public final class TrollcoinGraphUtil {
	private TrollcoinGraphUtil() {
	}

	/**
	 * Draws the full chart with axis labels and summary text.
	 */
	public static void drawYieldGraph(GuiGraphics graphics, Font font, int gx, int gy,
		int width, int height, int[] chronologicalValues,
		int windowMinutes, int dailyEarned, int dailyCap) {
		drawYieldGraph(graphics, font, gx, gy, width, height, chronologicalValues, windowMinutes, dailyEarned, dailyCap, false);
	}

	/** @param compact skip axis labels and summary lines */
	public static void drawYieldGraph(GuiGraphics graphics, Font font, int gx, int gy,
		int width, int height, int[] chronologicalValues,
		int windowMinutes, int dailyEarned, int dailyCap, boolean compact) {
		int buckets = chronologicalValues.length;
		int total = 0;
		// Starts at 1 so an all-zero array still gets a positive scale and the height divisions
		// never divide by zero.
		int rawMax = 1;
		for (int value : chronologicalValues) {
			total += value;
			rawMax = Math.max(rawMax, value);
		}
		int scaleMax = niceMax(rawMax);

		graphics.fill(gx, gy, gx + width, gy + height, TrollcoinGuiStyle.GRAPH_BG);

		for (int i = 0; i <= 4; i++) {
			// Lines run up from the bottom pixel row: with height 50 they sit 49, 37, 25, 13 and 1
			// pixels below gy. Labels are right-aligned 4 pixels left of gx, so callers must leave
			// room there.
			int lineY = gy + height - 1 - ((height - 2) * i / 4);
			graphics.fill(gx, lineY, gx + width, lineY + 1, i == 0 ? TrollcoinGuiStyle.ACCENT_SOFT : TrollcoinGuiStyle.GRID);
			// Integer division: a scaleMax of 50 gives tick labels 0, 12, 25, 37 and 50.
			int tick = scaleMax * i / 4;
			String label = formatCount(tick);
			graphics.drawString(font, label, gx - 4 - font.width(label), lineY - 3, TrollcoinGuiStyle.MUTED, false);
		}

		// -1 means no earlier column, so the first column draws a 2-pixel dot instead of a
		// segment.
		int prevTop = -1;
		for (int px = 0; px < width; px++) {
			float sample = sampleYield(chronologicalValues, px, width);
			// Scaled against height - 4 to leave headroom at the peak: sample 25 with height 50
			// and scaleMax 50 gives h = 23.
			int h = Math.max(0, Math.round(sample * (height - 4) / scaleMax));
			int top = gy + height - 1 - h;

			if (h > 0) {
				graphics.fill(gx + px, top, gx + px + 1, gy + height - 1, TrollcoinGuiStyle.ACCENT_AREA);
			}

			if (prevTop >= 0) {
				drawThickSegment(graphics, gx + px - 1, prevTop, gx + px, top, TrollcoinGuiStyle.ACCENT);
			} else {
				graphics.fill(gx + px, top, gx + px + 1, top + 2, TrollcoinGuiStyle.ACCENT);
			}
			prevTop = top;
		}

		if (buckets > 0) {
			// The newest bucket is plotted from its raw value, not the eased sample, and marked
			// with a two-tone block at the right edge.
			float nowValue = chronologicalValues[buckets - 1];
			int nowH = Math.max(0, Math.round(nowValue * (height - 4) / scaleMax));
			int nowTop = gy + height - 1 - nowH;
			graphics.fill(gx + width - 3, nowTop - 2, gx + width - 1, nowTop + 3, TrollcoinGuiStyle.ACCENT);
			graphics.fill(gx + width - 4, nowTop - 1, gx + width, nowTop + 2, TrollcoinGuiStyle.ACCENT_SOFT);
		}

		if (compact) {
			return;
		}

		int axisY = gy + height + 4;
		graphics.drawString(font, Component.translatable("gui.gartevio2core.miner.graph.ago", windowMinutes), gx, axisY, TrollcoinGuiStyle.MUTED, false);
		String now = Component.translatable("gui.gartevio2core.miner.graph.now").getString();
		graphics.drawString(font, now, gx + width - font.width(now), axisY, TrollcoinGuiStyle.LABEL, false);

		int windowSeconds = windowMinutes * 60;
		// Coins per minute over the window: 300 over 10 minutes is 300 × 60 / 600 = 30; Math.max
		// keeps a zero window from dividing by zero.
		int rate = Math.round((total * 60f) / Math.max(1, windowSeconds));
		String summary = Component.translatable("gui.gartevio2core.miner.graph.summary", formatCount(total), formatCount(rate)).getString();
		graphics.drawString(font, summary, gx, axisY + 11, TrollcoinGuiStyle.LABEL, false);

		// A cap of zero or less hides the daily line; at or over the cap the capped text is shown
		// in a reddish colour.
		if (dailyCap > 0) {
			String daily = dailyEarned >= dailyCap
				? Component.translatable("gui.gartevio2core.miner.daily.capped", dailyCap).getString()
				: Component.translatable("gui.gartevio2core.miner.daily", dailyEarned, dailyCap).getString();
			int color = dailyEarned >= dailyCap ? 0xFFFF8A8A : TrollcoinGuiStyle.LABEL;
			graphics.drawString(font, daily, gx, axisY + 22, color, false);
		}
	}

	/** Ring buffer → chronological: oldest bucket first, newest last. */
	public static int[] chronological(int cursor, int[] buckets) {
		// The slot after cursor is the oldest: cursor 2 over [a, b, c, d] reads indices 3, 0, 1,
		// 2, giving d, a, b, c. An empty array gives an empty result.
		int[] values = new int[buckets.length];
		for (int i = 0; i < buckets.length; i++) {
			int index = (cursor + 1 + i) % buckets.length;
			values[i] = buckets[index];
		}
		return values;
	}

	private static float sampleYield(int[] values, int px, int width) {
		if (values.length == 1) {
			return values[0];
		}
		// Maps the first pixel to bucket 0 and the last to the final bucket: width 101 with 11
		// buckets makes t = px / 100 × 10, so px 35 lands at 3.5, between buckets 3 and 4.
		float t = px / (float) Math.max(1, width - 1) * (values.length - 1);
		int i0 = Mth.clamp((int) t, 0, values.length - 1);
		int i1 = Math.min(values.length - 1, i0 + 1);
		float f = t - i0;
		// Smoothstep 3f² − 2f³ eases in and out of each bucket: 0.5 stays 0.5, 0.25 becomes
		// 0.15625.
		f = f * f * (3f - 2f * f);
		return values[i0] * (1f - f) + values[i1] * f;
	}

	private static void drawThickSegment(GuiGraphics graphics, int x0, int y0, int x1, int y1, int color) {
		// Steps along the longer axis so consecutive points touch; each point is a 1×2 fill, which
		// gives the line its thickness.
		int steps = Math.max(Math.abs(x1 - x0), Math.abs(y1 - y0));
		steps = Math.max(1, steps);
		for (int i = 0; i <= steps; i++) {
			int x = x0 + (x1 - x0) * i / steps;
			int y = y0 + (y1 - y0) * i / steps;
			graphics.fill(x, y, x + 1, y + 2, color);
		}
	}

	/**
	 * Rounds up to 1, 2, 5 or 10 times a power of ten: 37 gives magnitude 10 and n 4, so 50; 120
	 * gives 200; 100 stays 100.
	 */
	private static int niceMax(int raw) {
		if (raw <= 1) {
			return 1;
		}
		double mag = Math.pow(10, Math.floor(Math.log10(raw)));
		int n = (int) Math.ceil(raw / mag);
		if (n <= 1) {
			return (int) mag;
		}
		if (n <= 2) {
			return (int) (2 * mag);
		}
		if (n <= 5) {
			return (int) (5 * mag);
		}
		return (int) (10 * mag);
	}

	/**
	 * One decimal with a k or M suffix: 1500 gives 1.5k and 2,345,678 gives 2.3M. String.format
	 * uses the default locale, so the decimal mark may be a comma.
	 */
	public static String formatCount(int value) {
		if (value >= 1_000_000) {
			return String.format("%.1fM", value / 1_000_000.0);
		}
		if (value >= 1_000) {
			return String.format("%.1fk", value / 1_000.0);
		}
		return Integer.toString(value);
	}
}
