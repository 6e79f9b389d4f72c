/*
 * Defines three miner power levels, each with a numeric id, one shared multiplier and a chance to
 * find a reward. The id round-trips through fromId for storage, while the multiplier drives energy
 * use, block time and reward scaling alike. Coolant cost and the GUI key are fixed for each
 * constant by switch.
 */
package com.gartevio.core.trollcoins.block;

/** Miner-wide power tier (LOW/MEDIUM/HIGH). */
public enum MinerDifficulty {
    /**
     * Arguments are id, multiplier and find chance as a fraction of 1.
     */
    LOW(0, 1f, 0.30f),
    MEDIUM(1, 2f, 0.35f),
    HIGH(2, 3f, 0.40f);

    private final int id;
    private final float multiplier;
    private final float findChance;

    MinerDifficulty(int id, float multiplier, float findChance) {
        this.id = id;
        this.multiplier = multiplier;
        this.findChance = findChance;
    }

    public int id() {
        return id;
    }

    /**
     * The energy, block-time and reward accessors all return the same multiplier field.
     */
    public float energyMultiplier() {
        return multiplier;
    }

    public float blockTimeMultiplier() {
        return multiplier;
    }

    public float rewardMultiplier() {
        return multiplier;
    }

    public float findChance() {
        return findChance;
    }

    public int coolantCostPerHash() {
        return switch (this) {
            case LOW -> 1;
            case MEDIUM -> 3;
            case HIGH -> 6;
        };
    }

    public int findChancePercent() {
        // Turns the fraction into a whole percent; for example, MEDIUM's 0.35 becomes 35.
        return Math.round(findChance * 100f);
    }

    public String guiKey() {
        return switch (this) {
            case LOW -> "low";
            case MEDIUM -> "medium";
            case HIGH -> "high";
        };
    }

    public static MinerDifficulty fromId(int id) {
        for (MinerDifficulty difficulty : values()) {
            if (difficulty.id == id) {
                return difficulty;
            }
        }
        // An unknown id, such as a corrupted saved value, falls back to LOW instead of failing.
        return LOW;
    }
}
