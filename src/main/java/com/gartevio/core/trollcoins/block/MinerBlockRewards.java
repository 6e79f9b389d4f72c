/*
 * Picks a weighted coin reward and scales it by a miner difficulty. A caller rolls a base amount
 * from the tier table with roll, then passes it through scale, which applies the difficulty's
 * reward multiplier. The class holds no state beyond the constant tier table.
 */
package com.gartevio.core.trollcoins.block;

import net.minecraft.util.RandomSource;

/** Weighted coin reward tiers, scaled by miner difficulty. */
public final class MinerBlockRewards {

    public record Tier(int baseCoins, int chancePercent) {}

    /**
     * The chances add up to 100 (40+30+20+8+2), matching the 0–99 range drawn in roll.
     */
    public static final Tier[] TIERS = {
        new Tier(1, 40),
        new Tier(2, 30),
        new Tier(3, 20),
        new Tier(5, 8),
        new Tier(10, 2)
    };

    private MinerBlockRewards() {}

    public static int roll(RandomSource random) {
        int roll = random.nextInt(100);
        int cumulative = 0;
        // A running sum makes each tier a band: rolls 0–39 give 1 coin, 40–69 give 2, 70–89 give
        // 3, 90–97 give 5 and 98–99 give 10.
        for (Tier tier : TIERS) {
            cumulative += tier.chancePercent();
            if (roll < cumulative) {
                return tier.baseCoins();
            }
        }
        // This covers a table whose chances sum to less than 100 by returning the last tier.
        return TIERS[TIERS.length - 1].baseCoins();
    }

    public static int scale(int base, MinerDifficulty difficulty) {
        if (base <= 0) {
            return 0;
        }
        // The result is at least 1 for any positive base; for example, base 5 at HIGH gives
        // round(5 × 3) = 15.
        return Math.max(1, Math.round(base * difficulty.rewardMultiplier()));
    }

    public static int scaledCoins(MinerDifficulty difficulty, Tier tier) {
        return scale(tier.baseCoins(), difficulty);
    }
}
