/*
 * Drives the Trollcoin tablet through a test game. A miner owned by Alice earns coins, and using
 * the tablet then opens the withdraw screen. Its yield view and its scrolling leaderboard are
 * checked through the text of rendered frames. Two smaller tests call the saved data directly, one
 * for leaderboard order and one for how earnings fall into time buckets.
 */
package com.gartevio.core.trollcoins;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gartevio.core.TestGame;
import com.gartevio.core.trollcoins.block.TrollcoinMinerBlockEntity;
import com.gartevio.core.trollcoins.client.TrollcoinWithdrawScreen;
import com.gartevio.core.trollcoins.net.RequestLeaderboardPayload;
import com.gartevio.core.trollcoins.net.RequestPlayerYieldPayload;
import com.gartevio.core.trollcoins.registry.ModItems;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.LevelStorage;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;

class TabletTest {
    /**
     * JUnit makes a new instance for each test method by default, so each test starts its own game
     * on a fresh LevelStorage and no balances carry over between tests.
     */
    private final MinecraftServer server = TestGame.start(new LevelStorage());

    @Test
    void theTabletShowsYieldAndAScrollingLeaderboard() {
        // With both limits at 1 the block time is pinned, so the 20 ticks below, one second at 20
        // ticks a second, let the miner earn; the check after them needs only a positive balance.
        TrollcoinConfig.MIN_BLOCK_TIME_SECONDS.set(1);
        TrollcoinConfig.MAX_BLOCK_TIME_SECONDS.set(1);
        ServerPlayer alice = TestGame.join("Alice", true);
        BlockPos pos = new BlockPos(1, 0, 0);
        server.overworld().setBlock(pos, ModItems.TROLLCOIN_MINER.get().getBlock().defaultBlockState(), Block.UPDATE_ALL);
        TrollcoinMinerBlockEntity miner = (TrollcoinMinerBlockEntity) server.overworld().getBlockEntity(pos);
        miner.setOwner(alice);
        miner.getCoolantInventory().setStackInSlot(0, new ItemStack(ModItems.MINER_COOLANT.get()));
        miner.getEnergyStorage().receiveEnergy(1_000, false);
        TestGame.tick(20);
        assertTrue(Trollcoins.get(alice) > 0);

        TestGame.hold(alice, new ItemStack(ModItems.TROLLCOIN_TABLET.get()));
        TestGame.client().useItem();
        assertInstanceOf(TrollcoinWithdrawScreen.class, TestGame.client().screen);
        // Every coin Alice holds came from this one miner, so the client's yield buckets must add
        // up to her whole balance.
        assertEquals(Trollcoins.get(alice), java.util.Arrays.stream(TrollcoinClientState.getYieldBuckets()).sum());
        String yield = TestGame.frameAt(0, 0);
        TestGame.screenshot("tablet_yield", 0, 0);
        assertTrue(yield.contains("Active miners: 1") && yield.contains("Today: " + Trollcoins.get(alice) + " / 1000"), yield);

        // Balances are 1,000 times i, so Player21 has 21,000 and the long name (i = 22) tops the
        // board at 22,000; with Alice that makes 23 positive balances, so the last row is 23rd.
        for (int i = 1; i <= 22; i++) {
            TrollcoinSavedData.get(server).set(UUID.randomUUID(), 1_000L * i, i == 22 ? "AnExtremelyLongPlayerName" : "Player" + i);
        }
        // After this click the frame shows the leaderboard instead of the yield view.
        TestGame.click(100, 10);
        String board = TestGame.frameAt(0, 0);
        TestGame.screenshot("tablet_leaderboard", 0, 0);
        assertTrue(board.contains("1st\nAnExtreme...\n\u20ae22,000\n2nd\nPlayer21\n\u20ae21,000\n3rd"), board);
        assertFalse(board.contains("7th"));
        // A negative vertical delta scrolls down one row per notch: the first page holds six rows
        // (no 7th), and two notches show 3rd to 8th.
        TestGame.client().screen.mouseScrolled(0, 0, 0, -1);
        TestGame.client().screen.mouseScrolled(0, 0, 0, -1);
        board = TestGame.frameAt(0, 0);
        assertTrue(board.contains("3rd") && board.contains("8th") && !board.contains("2nd"), board);
        // Ten notches in all put 11th at the top.
        for (int i = 0; i < 8; i++) {
            TestGame.client().screen.mouseScrolled(0, 0, 0, -1);
        }
        board = TestGame.frameAt(0, 0);
        assertTrue(board.contains("11th") && board.contains("12th") && board.contains("13th"), board);
        // Twenty notches in all reach the last rows, 21st to 23rd.
        for (int i = 0; i < 10; i++) {
            TestGame.client().screen.mouseScrolled(0, 0, 0, -1);
        }
        board = TestGame.frameAt(0, 0);
        assertTrue(board.contains("21st") && board.contains("22nd") && board.contains("23rd"), board);

        TestGame.client().screen.onClose();
        // The client state is emptied first, so only an answer to the two requests below could
        // make it non-empty.
        TrollcoinClientState.setLeaderboard(List.of());
        TrollcoinClientState.setYieldHistory(0, new int[48], 0, 0, 0);
        PacketDistributor.sendToServer(new RequestLeaderboardPayload());
        PacketDistributor.sendToServer(new RequestPlayerYieldPayload());
        assertTrue(TrollcoinClientState.getLeaderboard().isEmpty(), "served only while the tablet is open");
        assertEquals(0, TrollcoinClientState.getActiveMiners());
    }

    @Test
    void theLeaderboardListsPositiveBalancesHighestFirst() {
        TrollcoinSavedData data = TrollcoinSavedData.get(server);
        data.set(UUID.randomUUID(), 5, "Low");
        data.set(UUID.randomUUID(), 50, "High");
        data.set(UUID.randomUUID(), 0, "Broke");
        // Broke's zero balance is left out and the others come highest first.
        assertEquals(List.of("High", "Low"), data.getLeaderboard(server, 10).stream().map(TrollcoinSavedData.LeaderboardRow::name).toList());
        // A limit of 0 still returns one row, the highest.
        assertEquals(List.of("High"), data.getLeaderboard(server, 0).stream().map(TrollcoinSavedData.LeaderboardRow::name).toList());
    }

    @Test
    void yieldBucketsAdvanceWithGameTime() {
        TrollcoinSavedData data = TrollcoinSavedData.get(server);
        UUID id = UUID.randomUUID();
        data.addMinerEarnings(server, id, "Alice", 4);
        // 450 ticks is two whole 200-tick buckets (450 / 200 = 2, rounded down), so the later 2
        // coins land in bucket 2 while the first 4 stay in bucket 0.
        TestGame.tick(450);
        data.addMinerEarnings(server, id, "Alice", 2);
        TrollcoinSavedData.YieldSnapshot snapshot = data.getYieldSnapshot(server, id);
        assertEquals(2, snapshot.cursor(), "two whole buckets of 200 ticks");
        assertEquals(4, snapshot.buckets()[0]);
        assertEquals(2, snapshot.buckets()[2]);
    }
}
