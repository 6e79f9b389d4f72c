/*
 * Runs the Trollcoins flows end to end on a running server. The tests cover login migration of the
 * balance attachment into saved data, client sync after changes, respawns and dimension changes,
 * the HUD's pixels, persistence across a restart, a round trip of the saved data's tag, and the
 * limits on add and tryRemove.
 */
package com.gartevio.core.trollcoins;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gartevio.core.TestGame;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.awt.image.BufferedImage;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelStorage;
import net.neoforged.fml.ModLoader;
import org.junit.jupiter.api.Test;

class BalanceTest {
    /**
     * JUnit makes a new instance for each test, so every test gets its own storage and server. The
     * storage field must come first, because the server is started over it.
     */
    private final LevelStorage storage = new LevelStorage();
    private final MinecraftServer server = TestGame.start(storage);

    /** Alice's attachment holds attachment and, unless it is negative, the saved data holds saved when she logs in again. */
    private ServerPlayer loginWith(long attachment, long saved) {
        // The first join has no client, so setting the attachment does not touch the client state
        // the test later checks.
        ServerPlayer alice = TestGame.join("Alice", false);
        alice.setData(TrollcoinAttachments.BALANCE.get(), attachment);
        server.getPlayerList().remove(alice);
        // A negative saved value means no entry is written, which simulates a world with no saved
        // balance for Alice.
        if (saved >= 0) {
            TrollcoinSavedData.get(server).set(alice.getUUID(), saved, "Alice");
        }
        // Rejoining with a client runs the login handling for real and syncs the result to the
        // client.
        return TestGame.join("Alice", true);
    }

    @Test
    void loginTakesAnAttachmentBalanceOnlyWhenNoneIsSavedAndTheClientShowsIt() {
        // With attachment 50 and nothing saved, login copies 50 into saved data, and the
        // attachment and client both show 50.
        ServerPlayer alice = loginWith(50, -1);
        assertEquals(50, TrollcoinSavedData.get(server).get(alice.getUUID()));
        assertEquals(50, alice.getData(TrollcoinAttachments.BALANCE.get()));
        assertEquals(50, TrollcoinClientState.getBalance());

        server.getPlayerList().remove(alice);
        // With attachment 60 and saved 30, the saved data wins, and the attachment is overwritten
        // down to 30.
        alice = loginWith(60, 30);
        assertEquals(30, TrollcoinSavedData.get(server).get(alice.getUUID()));
        assertEquals(30, alice.getData(TrollcoinAttachments.BALANCE.get()));
        assertEquals("Alice", TrollcoinSavedData.get(server).nameOf(alice.getUUID()));
    }

    @Test
    void changesRespawnsAndDimensionChangesReachTheClient() {
        ServerPlayer alice = TestGame.join("Alice", true);
        // The change is made by UUID on the server side, yet the online player's client still
        // receives it.
        Trollcoins.add(server, alice.getUUID(), "Alice", 1234);
        assertEquals(1234, TrollcoinClientState.getBalance());

        // Zeroing the client balance before each step shows that the respawn and the dimension
        // change each resend the value.
        TrollcoinClientState.setBalance(0);
        server.getPlayerList().respawn(alice);
        assertEquals(1234, TrollcoinClientState.getBalance());
        TrollcoinClientState.setBalance(0);
        alice.changeDimension(server.getLevel(Level.NETHER));
        assertEquals(1234, TrollcoinClientState.getBalance());

        BufferedImage hud = TestGame.client().render(0, 0);
        TestGame.screenshot("hud", 0, 0);
        // The pixel checks are fixed-coordinate probes of the HUD drawn at the top left, comparing
        // exact ARGB values.
        assertEquals(0xFF5EE7F0, hud.getRGB(10, 8), "the panel's accent edge");
        assertTrue(countPixels(hud, 13, 10, 26, 23, 0xFF6D8F5A) == 0, "the coin icon fills its square");
        assertTrue(countPixels(hud, 30, 10, 66, 22, 0xFF7CF0F5) > 20, "the balance text is drawn");
    }

    /**
     * Counts pixels that exactly match rgb in the half-open rectangle from x1 up to but not
     * including x2, and y1 up to but not including y2.
     */
    private static int countPixels(BufferedImage image, int x1, int y1, int x2, int y2, int rgb) {
        int count = 0;
        for (int y = y1; y < y2; y++) {
            for (int x = x1; x < x2; x++) {
                count += image.getRGB(x, y) == rgb ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    void balancesNamesSkinsAndMinerTotalsSurviveARestart() {
        // A textures property is attached so the leaderboard can be checked to keep the skin after
        // a restart.
        GameProfile profile = ModLoader.profile("Alice");
        profile.getProperties().put("textures", new Property("textures", "skin-value", "skin-signature"));
        ServerPlayer alice = TestGame.loader.join(profile, true);
        Trollcoins.add(alice, 77);
        // Miner earnings count toward the balance as well as the daily miner total: 77 plus 5
        // gives 82 after the restart, with 5 earned today.
        Trollcoins.addFromMiner(server, alice.getUUID(), "Alice", 5);
        server.stopServer();

        MinecraftServer restarted = TestGame.start(storage);
        TrollcoinSavedData data = TrollcoinSavedData.get(restarted);
        assertEquals(82, data.get(alice.getUUID()));
        assertEquals("Alice", data.nameOf(alice.getUUID()));
        assertEquals(5, data.getMinerEarnedToday(alice.getUUID()));
        assertEquals("skin-value", data.getLeaderboard(restarted, 1).get(0).textureValue());
    }

    @Test
    void savedDataRoundTripsThroughItsTag() {
        // Built without a server and saved to a tag, so only the tag format carries the values
        // across.
        TrollcoinSavedData data = new TrollcoinSavedData();
        UUID id = UUID.randomUUID();
        data.set(id, 42, "Bob");
        data.addMinerEarnings(server, id, "Bob", 3);
        TrollcoinSavedData loaded = TrollcoinSavedData.load(data.save(new CompoundTag(), HolderLookup.Provider.EMPTY),
                HolderLookup.Provider.EMPTY);
        // The direct set of 42 plus the 3 from the miner gives 45. The 3 also lands in bucket 0 of
        // the yield snapshot.
        assertEquals(45, loaded.get(id));
        assertEquals("Bob", loaded.nameOf(id));
        assertEquals(3, loaded.getMinerEarnedToday(id));
        assertEquals(3, loaded.getYieldSnapshot(server, id).buckets()[0]);
    }

    @Test
    void addSaturatesAndTryRemoveRefusesBadAmounts() {
        ServerPlayer bob = TestGame.join("Bob", false);
        // Long.MAX_VALUE minus 5, plus 10, would overflow; instead add saturates and returns
        // Long.MAX_VALUE.
        Trollcoins.set(bob, Long.MAX_VALUE - 5);
        assertEquals(Long.MAX_VALUE, Trollcoins.add(bob, 10));

        Trollcoins.set(bob, 10);
        // Zero, a negative amount, and more than the balance (11 against 10) are all refused and
        // leave the balance at 10. Removing exactly 10 succeeds and leaves 0.
        assertFalse(Trollcoins.tryRemove(bob, 0));
        assertFalse(Trollcoins.tryRemove(bob, -3));
        assertFalse(Trollcoins.tryRemove(bob, 11));
        assertEquals(10, Trollcoins.get(bob));
        assertTrue(Trollcoins.tryRemove(bob, 10));
        assertEquals(0, Trollcoins.get(bob));
    }
}
