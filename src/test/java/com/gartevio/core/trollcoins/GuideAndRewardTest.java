/*
 * Checks two coin features in a freshly started test game with Alice joined. Using the guide item
 * opens the guide screen, and its rendered text shows the title and the miner page. A quest reward
 * made from the registered trollcoins reward type adds its amount to both the server balance and
 * the client copy, and writes an amount of one when none was set. JUnit builds a new instance per
 * test, so the constructor gives each test its own game.
 */
package com.gartevio.core.trollcoins;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gartevio.core.TestGame;
import com.gartevio.core.trollcoins.ftb.TrollcoinReward;
import com.gartevio.core.trollcoins.registry.ModItems;

import dev.ftb.mods.ftbquests.quest.Quest;
import dev.ftb.mods.ftbquests.quest.reward.Reward;
import dev.ftb.mods.ftbquests.quest.reward.RewardTypes;
import guideme.GuideScreen;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.LevelStorage;
import org.junit.jupiter.api.Test;

class GuideAndRewardTest {
    private final ServerPlayer alice;

    GuideAndRewardTest() {
        TestGame.start(new LevelStorage());
        alice = TestGame.join("Alice", true);
    }

    @Test
    void theGuideItemOpensTheGuideOnTheClient() {
        TestGame.hold(alice, new ItemStack(ModItems.TROLLCOIN_GUIDE.get()));
        TestGame.client().useItem();
        // The cast fails the test with a ClassCastException if using the item opened no guide
        // screen.
        GuideScreen screen = (GuideScreen) TestGame.client().screen;
        assertEquals(TrollcoinGuide.ID, screen.getGuide().getId());
        TestGame.client().render(0, 0);
        TestGame.screenshot("guide", 0, 0);
        // Joining the drawn text lines gives one string to search. That string is also the failure
        // message, so the page contents show when the check fails.
        String page = String.join("\n", TestGame.client().frameText);
        assertTrue(page.contains("Gartevio 2: Trollcoins") && page.contains("Trollcoin Miner"), page);
    }

    @Test
    void aClaimedTrollcoinRewardAddsItsAmount() {
        Trollcoins.set(alice, 5);
        Reward reward = RewardTypes.TYPES.get(ResourceLocation.parse("gartevio2core:trollcoins")).createReward(1L, new Quest(7L));
        CompoundTag data = new CompoundTag();
        data.putLong("amount", 250);
        // The amount arrives through readData, the way saved quest data would; 250 on top of the
        // starting 5 gives the 255 checked below.
        reward.readData(data, HolderLookup.Provider.EMPTY);
        reward.claim(alice, true);
        assertEquals(255, Trollcoins.get(alice));
        // No ticks run between claim and this check, so the client balance must already be
        // updated.
        assertEquals(255, TrollcoinClientState.getBalance());

        TrollcoinReward fresh = new TrollcoinReward(2L, new Quest(7L));
        CompoundTag written = new CompoundTag();
        fresh.writeData(written, HolderLookup.Provider.EMPTY);
        assertEquals(1, written.getLong("amount"), "one coin by default");
    }
}
