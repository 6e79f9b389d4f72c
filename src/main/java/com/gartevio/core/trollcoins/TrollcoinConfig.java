/*
 * Defines the server config spec: seven integer settings under a "miner" section, each with a
 * default and an allowed range. The static block builds the spec once when the class loads, and
 * the getters read the current values. Ranges are enforced by the spec, but the minimum and
 * maximum block times are not checked against each other there.
 */
package com.gartevio.core.trollcoins;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class TrollcoinConfig {

	public static final ModConfigSpec SPEC;

	public static final ModConfigSpec.IntValue RF_PER_COIN;
	public static final ModConfigSpec.IntValue ENERGY_CAPACITY;
	public static final ModConfigSpec.IntValue ENERGY_PER_TICK;
	public static final ModConfigSpec.IntValue UPGRADE_SPEED_MULTIPLIER;
	public static final ModConfigSpec.IntValue DAILY_MINER_CAP;
	public static final ModConfigSpec.IntValue MIN_BLOCK_TIME_SECONDS;
	public static final ModConfigSpec.IntValue MAX_BLOCK_TIME_SECONDS;

	static {
		final ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
		// push("miner") and the later pop() place every key below inside the miner section of the
		// file.
		builder.comment("Trollcoin Miner settings").push("miner");

		RF_PER_COIN = builder
				.comment("RF/FE spent per hash attempt (like blockchain work)")
				.defineInRange("rfPerCoin", 10_000, 1, Integer.MAX_VALUE);

		ENERGY_CAPACITY = builder
				.comment("Maximum RF/FE the miner can store")
				.defineInRange("energyCapacity", 100_000, 1, Integer.MAX_VALUE);

		ENERGY_PER_TICK = builder
				.comment("RF/FE consumed per tick while hashing (hashrate)")
				.defineInRange("energyPerTick", 40, 1, Integer.MAX_VALUE);

		UPGRADE_SPEED_MULTIPLIER = builder
				.comment("Speed and FE/tick multiplier applied when a Miner Overclock is installed")
				.defineInRange("upgradeSpeedMultiplier", 4, 2, 64);

		DAILY_MINER_CAP = builder
				.comment("Max Trollcoins a player can earn from miners per real-world US Central day (America/Chicago, 0 = unlimited)")
				.defineInRange("dailyMinerCap", 1_000, 0, Integer.MAX_VALUE);

		MIN_BLOCK_TIME_SECONDS = builder
				.comment("Minimum seconds of hashing before the next block can be found (Low difficulty)")
				.defineInRange("minBlockTimeSeconds", 60, 1, 3600);

		MAX_BLOCK_TIME_SECONDS = builder
				.comment("Maximum seconds of hashing before the next block can be found (Low difficulty)")
				.defineInRange("maxBlockTimeSeconds", 120, 1, 3600);

		builder.pop();
		// build() must follow pop() so the section is closed before the spec is frozen.
		SPEC = builder.build();
	}

	private TrollcoinConfig() {}

	public static int rfPerCoin() {
		return RF_PER_COIN.get();
	}

	public static int energyCapacity() {
		return ENERGY_CAPACITY.get();
	}

	public static int energyPerTick() {
		return ENERGY_PER_TICK.get();
	}

	public static int upgradeSpeedMultiplier() {
		return UPGRADE_SPEED_MULTIPLIER.get();
	}

	public static int dailyMinerCap() {
		return DAILY_MINER_CAP.get();
	}

	public static int minBlockTimeSeconds() {
		return MIN_BLOCK_TIME_SECONDS.get();
	}

	public static int maxBlockTimeSeconds() {
		// Taking the larger value keeps the range valid: with min 90 and max 60, this returns 90,
		// so both bounds equal 90.
		return Math.max(MIN_BLOCK_TIME_SECONDS.get(), MAX_BLOCK_TIME_SECONDS.get());
	}
}
