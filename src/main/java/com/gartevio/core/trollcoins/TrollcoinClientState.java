/*
 * Client-side cache of the last values the server sent: balance, yield history buckets with their
 * cursor, daily earnings and cap, active miner count and leaderboard rows. Each setter replaces
 * its values wholesale, and the getters hand the current ones to readers. The state is static, so
 * it persists across screens and worlds until overwritten.
 */
package com.gartevio.core.trollcoins;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public final class TrollcoinClientState {

	public record LeaderboardRow(
			UUID id,
			String name,
			long balance,
			String textureValue,
			String textureSignature) {}

	private static long balance;
	private static int yieldCursor;
	/**
	 * Starts zeroed at YieldHistory.BUCKETS length; setYieldHistory replaces it with an array of
	 * whatever length was received.
	 */
	private static int[] yieldBuckets = new int[YieldHistory.BUCKETS];
	private static int dailyEarned;
	private static int dailyCap;
	private static int activeMiners;
	private static List<LeaderboardRow> leaderboard = List.of();

	private TrollcoinClientState() {}

	public static long getBalance() {
		return balance;
	}

	public static void setBalance(final long value) {
		// Negative inputs are clamped, so a value of -5 is stored as 0.
		balance = Math.max(0L, value);
	}

	public static void setYieldHistory(
			final int cursor,
			final int[] buckets,
			final int earnedToday,
			final int cap,
			final int minersActive) {
		yieldCursor = cursor;
		// The copy detaches the stored array from the caller's, but getYieldBuckets returns it
		// directly, so readers must not modify it.
		yieldBuckets = Arrays.copyOf(buckets, buckets.length);
		dailyEarned = earnedToday;
		dailyCap = cap;
		activeMiners = minersActive;
	}

	public static int getYieldCursor() {
		return yieldCursor;
	}

	public static int[] getYieldBuckets() {
		return yieldBuckets;
	}

	public static int getDailyEarned() {
		return dailyEarned;
	}

	public static int getDailyCap() {
		return dailyCap;
	}

	public static int getActiveMiners() {
		return activeMiners;
	}

	public static List<LeaderboardRow> getLeaderboard() {
		return leaderboard;
	}

	public static void setLeaderboard(final List<LeaderboardRow> rows) {
		// List.copyOf stores an unmodifiable copy and throws on a null list or a null row.
		leaderboard = List.copyOf(rows);
	}
}
