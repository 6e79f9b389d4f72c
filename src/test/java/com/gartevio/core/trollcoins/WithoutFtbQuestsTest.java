/*
 * Loads the mod with only minecraft, neoforge and guideme present and checks that no FTB Quests
 * reward type is registered while the mod's items still are.
 */
package com.gartevio.core.trollcoins;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gartevio.core.trollcoins.registry.ModItems;

import dev.ftb.mods.ftbquests.quest.reward.RewardTypes;

import java.util.Set;

import net.neoforged.fml.ModLoader;
import org.junit.jupiter.api.Test;

class WithoutFtbQuestsTest {
    @Test
    void theModLoadsWithoutRegisteringTheReward() throws Exception {
        ModLoader.load(Set.of("minecraft", "neoforge", "guideme"));
        assertTrue(RewardTypes.TYPES.isEmpty());
        assertNotNull(ModItems.TROLLCOIN.get());
    }
}
