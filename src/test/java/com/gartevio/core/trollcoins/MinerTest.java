/*
 * Drives the coin miner block end to end: a player places it, it is fed energy through its block
 * energy capability, and its menu and screen are opened. Coolant and an overclock are inserted,
 * the server is ticked, and the balance, daily yield records and rendered screen text are read.
 * Further tests cover the daily cap that holds coins back until a reset, saving and loading the
 * block entity, and how coolant durability is spent. Field initialisers and the constructor run
 * per test, giving each test a new game with a fixed one-second block time.
 */
package com.gartevio.core.trollcoins;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gartevio.core.TestGame;
import com.gartevio.core.trollcoins.block.MinerDifficulty;
import com.gartevio.core.trollcoins.block.TrollcoinMinerBlockEntity;
import com.gartevio.core.trollcoins.client.TrollcoinMinerScreen;
import com.gartevio.core.trollcoins.item.MinerCoolantItem;
import com.gartevio.core.trollcoins.item.MinerOwnership;
import com.gartevio.core.trollcoins.menu.TrollcoinMinerMenu;
import com.gartevio.core.trollcoins.net.SetMinerDifficultyPayload;
import com.gartevio.core.trollcoins.registry.ModItems;

import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.LevelStorage;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;

class MinerTest {
    private final MinecraftServer server = TestGame.start(new LevelStorage());
    private final ServerLevel level = server.overworld();
    private final BlockPos pos = new BlockPos(1, 0, 0);

    MinerTest() {
        // Equal minimum and maximum fix the block time at one second, which the timer arithmetic
        // and the Next 1s label below depend on.
        TrollcoinConfig.MIN_BLOCK_TIME_SECONDS.set(1);
        TrollcoinConfig.MAX_BLOCK_TIME_SECONDS.set(1);
    }

    private TrollcoinMinerBlockEntity miner(BlockPos at) {
        return (TrollcoinMinerBlockEntity) level.getBlockEntity(at);
    }

    /**
     * Reaches the miner's energy handler from the north face, the way an adjacent cable would.
     */
    private IEnergyStorage cable(BlockPos at) {
        return level.getCapability(Capabilities.EnergyStorage.BLOCK, at, Direction.NORTH);
    }

    private void fillEnergy(BlockPos at) {
        // Each call is accepted only up to a per-call limit (1,000 in the first test), so filling
        // the 100,000 buffer takes many calls. The loop ends on the first call that accepts
        // nothing.
        while (cable(at).receiveEnergy(Integer.MAX_VALUE, false) > 0) {
            // a cable keeps pushing until the miner is full
        }
    }

    @Test
    void aPlayerPlacesFeedsRunsAndBreaksAMiner() {
        // The cap is high enough that 200 ticks of mining stay under it, and it appears on screen
        // as the Today denominator.
        TrollcoinConfig.DAILY_MINER_CAP.set(70_000);
        ServerPlayer alice = TestGame.join("Alice", true);
        alice.getInventory().setItem(9, new ItemStack(ModItems.MINER_COOLANT.get()));
        alice.getInventory().setItem(10, new ItemStack(ModItems.MINER_OVERCLOCK.get()));
        TestGame.hold(alice, new ItemStack(ModItems.TROLLCOIN_MINER.get()));
        TestGame.clientUse(pos);
        TrollcoinMinerBlockEntity miner = miner(pos);
        assertEquals(alice.getUUID(), miner.getOwnerId());

        // Of the 5,000 offered, only 1,000 is taken in one call.
        assertEquals(1_000, cable(pos).receiveEnergy(5_000, false));
        // Nothing can be pulled back out through the capability.
        assertEquals(0, cable(pos).extractEnergy(500, false));
        fillEnergy(pos);
        assertEquals(100_000, miner.getEnergyStorage().getEnergyStored());

        TestGame.clientUse(pos);
        TrollcoinMinerScreen screen = assertInstanceOf(TrollcoinMinerScreen.class, TestGame.client().screen);
        TrollcoinMinerMenu clientMenu = screen.getMenu();
        // 100,000 is above 65,535, the most one 16-bit slot holds, so the value must survive being
        // split over two slots and rejoined on the client.
        assertEquals(100_000, clientMenu.getEnergy(), "energy through two 16-bit data slots");
        assertEquals(70_000, clientMenu.getDailyCap());
        assertTrue(TestGame.frameAt(0, 0).contains("No coolant"));

        // The coolant from inventory slot 9 sits at PLAYER_INV_START and the overclock from slot
        // 10 sits one after it. The true flag quick-moves the overclock into the upgrade slot, as
        // the 4x multiplier confirms, and the coolant is carried over with two plain clicks.
        TestGame.clickSlot(TrollcoinMinerMenu.PLAYER_INV_START + 1, true);
        TestGame.clickSlot(TrollcoinMinerMenu.PLAYER_INV_START, false);
        TestGame.clickSlot(TrollcoinMinerMenu.COOLANT_SLOT, false);
        assertTrue(MinerCoolantItem.isCoolant(miner.getCoolantInventory().getStackInSlot(0)));
        assertEquals(4, miner.getSpeedMultiplier());

        int energy = miner.getEnergyStorage().getEnergyStored();
        int damage = miner.getCoolantInventory().getStackInSlot(0).getDamageValue();
        TestGame.tick(200);
        // A base burn of 40 FE/t times 4 is 160 FE/t, so 200 ticks cost 32,000 FE.
        assertEquals(energy - 160 * 200, miner.getEnergyStorage().getEnergyStored(), "40 FE/t at 4x");
        // One second is 20 ticks, and a quarter of that at 4x is 5 ticks per search. So 200 ticks
        // make 40 searches and 40 points of coolant damage.
        assertEquals(damage + 40, miner.getCoolantInventory().getStackInSlot(0).getDamageValue(), "one per search, 5 ticks each");
        long balance = Trollcoins.get(alice);
        assertTrue(balance > 0);
        // Every coin earned so far came from this miner today, and the yield graph buckets must
        // account for all of them.
        assertEquals(balance, Trollcoins.minerEarnedToday(server, alice.getUUID()));
        assertEquals(balance, java.util.Arrays.stream(TrollcoinSavedData.get(server)
                .getYieldSnapshot(server, alice.getUUID()).buckets()).sum());

        String frame = TestGame.frameAt(0, 0);
        TestGame.screenshot("miner", 0, 0);
        for (String text : List.of("Owner: Alice", "4x", "Today: " + balance + " / 70000", "Burn 160 FE/t", "8m ago", "Next 1s")) {
            assertTrue(frame.contains(text), text + " in " + frame);
        }
        // The coordinates point the mouse at parts of the screen so their tooltips appear; the +8
        // offsets aim at the middle of the 16-pixel coolant slot.
        assertTrue(TestGame.frameAt(12, 60).contains("/ 100.0k FE"));
        assertTrue(TestGame.frameAt(135, 20).contains("Low difficulty: cheap and steady"));
        assertTrue(TestGame.frameAt(190, 60).contains("coins"));
        String coolantTip = TestGame.frameAt(TrollcoinMinerMenu.COOLANT_SLOT_X + 8, TrollcoinMinerMenu.COOLANT_SLOT_Y + 8);
        // 192 durability less the 40 used above leaves 152.
        assertTrue(coolantTip.contains("Coolant: 152 / 192") && coolantTip.contains("For Low difficulty")
                && coolantTip.contains("Uses 1 per hash"), coolantTip);
        // Lifting the overclock out and putting it back must not restart the search timer. The
        // expected 8 shows the count carried on across the two clicks.
        TestGame.clickSlot(TrollcoinMinerMenu.UPGRADE_SLOT, false);
        TestGame.clickSlot(TrollcoinMinerMenu.UPGRADE_SLOT, false);
        assertEquals(8, saved(miner, "blockTimer"), "16 at 4x is 4 ticks left; the round trip took 2 of them");

        BlockPos otherPos = new BlockPos(5, 0, 0);
        level.setBlock(otherPos, miner.getBlockState(), Block.UPDATE_ALL);
        PacketDistributor.sendToServer(new SetMinerDifficultyPayload(otherPos, MinerDifficulty.HIGH.id()));
        assertEquals(MinerDifficulty.LOW, miner(otherPos).getDifficulty(), "only the open miner may change");
        // Clicks a difficulty button on the open screen. At Medium, the basic coolant, whose
        // tooltip says For Low difficulty, becomes the wrong coolant.
        TestGame.click(130 + 36 + 5, 17 + 5);
        assertEquals(MinerDifficulty.MEDIUM, miner.getDifficulty());
        assertTrue(TestGame.frameAt(0, 0).contains("Wrong coolant"));

        TestGame.client().screen.onClose();
        // Once the menu is closed, even the miner Alice owns rejects the request.
        PacketDistributor.sendToServer(new SetMinerDifficultyPayload(pos, MinerDifficulty.HIGH.id()));
        assertEquals(MinerDifficulty.MEDIUM, miner.getDifficulty(), "ignored without the miner menu open");

        ServerPlayerGameMode.destroyBlock(alice, pos);
        // Every entity in the level is cast to ItemEntity, so this relies on the break having left
        // only item drops. The names are sorted because drop order is not part of the check.
        List<ItemStack> drops = level.getEntities().stream().map(entity -> ((ItemEntity) entity).getItem()).toList();
        assertEquals(List.of("Basic Coolant", "Miner Overclock", "Trollcoin Miner"),
                drops.stream().map(stack -> stack.getHoverName().getString()).sorted().toList());
        ItemStack minerItem = drops.stream().filter(stack -> stack.getItem() == ModItems.TROLLCOIN_MINER.get()).findFirst().orElseThrow();
        // The dropped miner item keeps its owner id.
        assertEquals(alice.getUUID(), MinerOwnership.readOwnerId(minerItem));

        ServerPlayer bob = TestGame.join("Bob", false);
        TestGame.hold(bob, minerItem);
        // Bob places Alice's item, yet the miner still belongs to Alice, so ownership comes from
        // the item rather than from whoever places it.
        TestGame.use(bob, pos);
        assertEquals(alice.getUUID(), miner(pos).getOwnerId());
    }

    @Test
    void theDailyCapParksCoinsUntilTheDayIsReset() {
        // A cap of 3 is reached quickly, so surplus coins get held back.
        TrollcoinConfig.DAILY_MINER_CAP.set(3);
        ServerPlayer alice = TestGame.join("Alice", false);
        // The block is set directly with no placer, so the owner has to be set by hand.
        level.setBlock(pos, ModItems.TROLLCOIN_MINER.get().getBlock().defaultBlockState(), Block.UPDATE_ALL);
        TrollcoinMinerBlockEntity miner = miner(pos);
        miner.setOwner(alice);
        miner.getCoolantInventory().setStackInSlot(0, new ItemStack(ModItems.MINER_COOLANT.get()));
        fillEnergy(pos);
        // Ticks in 20-tick steps, up to 2,000 ticks, until the miner saves a nonzero pending count
        // of held-back coins.
        for (int i = 0; i < 100 && saved(miner, "pending") == 0; i++) {
            TestGame.tick(20);
        }
        assertEquals(3, Trollcoins.get(alice));
        int parked = saved(miner, "pending");
        assertTrue(parked > 0);

        server.getCommands().performPrefixedCommand(new CommandSourceStack(server, null, 4, message -> {}), "trollcoins resetdaily Alice");
        TestGame.tick(1);
        // Resetting the day lets the next tick pay out held coins up to another cap of 3. With 5
        // parked the balance becomes 6; with 2 parked it becomes 5.
        assertEquals(3 + Math.min(parked, 3), Trollcoins.get(alice));
        // The yield data slots must sum to the whole balance, so released coins are added to the
        // graph as well.
        assertEquals(Trollcoins.get(alice), IntStream.range(0, TrollcoinMinerBlockEntity.YIELD_BUCKETS)
                .map(i -> miner.getDataAccess().get(TrollcoinMinerBlockEntity.DATA_YIELD_START + i)).sum(), "released coins are graphed");

        server.getPlayerList().remove(alice);
        int energy = miner.getEnergyStorage().getEnergyStored();
        TestGame.tick(40);
        assertEquals(energy, miner.getEnergyStorage().getEnergyStored(), "idle while the owner is offline");
        assertEquals(0, miner.getDataAccess().get(TrollcoinMinerBlockEntity.DATA_OWNER_ONLINE));
    }

    /**
     * Reads an int from the block entity's saved NBT. An absent key reads as 0, which the loop
     * above treats as nothing parked yet.
     */
    private static int saved(TrollcoinMinerBlockEntity miner, String key) {
        return miner.saveWithoutMetadata(HolderLookup.Provider.EMPTY).getInt(key);
    }

    @Test
    void theMinerSavesAndLoadsItsState() {
        ServerPlayer alice = TestGame.join("Alice", false);
        level.setBlock(pos, ModItems.TROLLCOIN_MINER.get().getBlock().defaultBlockState(), Block.UPDATE_ALL);
        TrollcoinMinerBlockEntity miner = miner(pos);
        miner.setOwner(alice);
        miner.setDifficulty(MinerDifficulty.HIGH);
        miner.getUpgradeInventory().setStackInSlot(0, new ItemStack(ModItems.MINER_OVERCLOCK.get()));
        cable(pos).receiveEnergy(700, false);

        // A separate block entity at the same position loads the saved tag. The 4x multiplier
        // below proves the upgrade slot was restored too.
        TrollcoinMinerBlockEntity copy = new TrollcoinMinerBlockEntity(pos, miner.getBlockState());
        copy.loadWithComponents(miner.saveWithoutMetadata(HolderLookup.Provider.EMPTY), HolderLookup.Provider.EMPTY);
        assertEquals(alice.getUUID(), copy.getOwnerId());
        assertEquals("Alice", copy.getOwnerName());
        assertEquals(MinerDifficulty.HIGH, copy.getDifficulty());
        assertEquals(700, copy.getEnergyStorage().getEnergyStored());
        assertEquals(4, copy.getSpeedMultiplier());
    }

    @Test
    void coolantIsSpentUntilTheBottleIsEmpty() {
        TestGame.join("Alice", false);
        ItemStack bottle = new ItemStack(ModItems.MINER_COOLANT.get());
        // Damage 189 of 192 leaves 3 uses. A request of 0 or of 4 fails and changes nothing, a
        // request of 2 leaves 1, and the last 1 empties the stack.
        bottle.setDamageValue(189);
        assertFalse(MinerCoolantItem.consume(bottle, 0));
        assertFalse(MinerCoolantItem.consume(bottle, 4), "more than is left");
        assertEquals(189, bottle.getDamageValue());
        assertTrue(MinerCoolantItem.consume(bottle, 2));
        assertEquals(1, MinerCoolantItem.remaining(bottle));
        assertTrue(MinerCoolantItem.consume(bottle, 1));
        assertTrue(bottle.isEmpty());
        assertFalse(MinerCoolantItem.consume(new ItemStack(ModItems.MINER_OVERCLOCK.get()), 1));
    }
}
