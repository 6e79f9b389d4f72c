/*
 * Registers a quest reward type under the mod's "trollcoins" id; each reward is built through the
 * TrollcoinReward constructor and drawn with the trollcoin item texture, and TROLLCOINS holds the
 * result once register() has run.
 */
package com.gartevio.core.trollcoins.ftb;

import com.gartevio.core.Gartevio2Core;

import dev.ftb.mods.ftblibrary.icon.Icon;
import dev.ftb.mods.ftbquests.quest.reward.RewardType;
import dev.ftb.mods.ftbquests.quest.reward.RewardTypes;

import net.minecraft.resources.ResourceLocation;

public final class TrollcoinFtbQuests {
    public static RewardType TROLLCOINS;
    private TrollcoinFtbQuests() {}

    public static void register() {
        TROLLCOINS = RewardTypes.register(ResourceLocation.fromNamespaceAndPath(Gartevio2Core.MODID, "trollcoins"), TrollcoinReward::new, () -> Icon.getIcon("gartevio2core:item/trollcoin"));
    }
}
