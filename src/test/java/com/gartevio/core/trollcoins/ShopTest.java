/*
 * Covers the coin shop block. The owner stocks it and sets a price through its screen, and other
 * players buy through the screen or the buy payload handler. Coins move from buyer to owner, and
 * breaking the shop drops the shop item with its owner recorded, plus the remaining stock. Sale
 * notices to the owner are batched into one chat line after a quiet period. Sales made while the
 * owner is offline survive a server restart and are reported at the next login, and a third test
 * checks the purchase rules.
 */
package com.gartevio.core.trollcoins;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gartevio.core.TestGame;
import com.gartevio.core.trollcoins.block.TrollcoinShopBlockEntity;
import com.gartevio.core.trollcoins.client.TrollcoinShopScreen;
import com.gartevio.core.trollcoins.item.MinerOwnership;
import com.gartevio.core.trollcoins.net.ShopBuyPayload;
import com.gartevio.core.trollcoins.registry.ModItems;
import com.gartevio.core.trollcoins.shop.ShopSaleNotifications;

import java.util.List;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.storage.LevelStorage;
import org.junit.jupiter.api.Test;

class ShopTest {
    private final LevelStorage storage = new LevelStorage();
    /**
     * Storage is kept in a field, and the server is not final, so the restart test can start a new
     * server on the same saved data.
     */
    private MinecraftServer server = TestGame.start(storage);
    private final BlockPos pos = new BlockPos(2, 0, 0);

    private TrollcoinShopBlockEntity shop() {
        return (TrollcoinShopBlockEntity) server.overworld().getBlockEntity(pos);
    }

    /** The buy request Bob's client would send, handled on the server for him. */
    private void buy(ServerPlayer buyer, int count) {
        // The buyer opens the shop before the payload is handled and closes it afterwards, so each
        // call starts with no menu open.
        TestGame.use(buyer, pos);
        ShopBuyPayload.handle(new ShopBuyPayload(pos, count), () -> buyer);
        buyer.closeContainer();
    }

    private List<String> chat() {
        return TestGame.client().gui.chat.stream().map(Component::getString).toList();
    }

    @Test
    void ownersStockAndPriceShopsThatOthersBuyFrom() throws InterruptedException {
        ServerPlayer alice = TestGame.join("Alice", true);
        alice.getInventory().setItem(9, new ItemStack(Items.DIAMOND, 10));
        TestGame.hold(alice, new ItemStack(ModItems.TROLLCOIN_SHOP.get()));
        TestGame.clientUse(pos);
        // The first use places the shop and the second opens its screen.
        TestGame.clientUse(pos);
        assertInstanceOf(TrollcoinShopScreen.class, TestGame.client().screen);
        // These clicks carry the ten diamonds from Alice's inventory into the stock, which later
        // reads In stock: 10.
        TestGame.clickSlot(1, false);
        TestGame.clickSlot(0, false);
        TestGame.click(15, 105);
        // The price box is focused, backspaced, set to 7 and then submitted with the Set price
        // button.
        TestGame.client().screen.keyPressed(EditBox.KEY_BACKSPACE, 0, 0);
        TestGame.type("7");
        TestGame.click(95, 105);
        assertEquals(7, shop().getPricePerUnit());
        String ownerView = TestGame.frameAt(0, 0);
        TestGame.screenshot("shop_owner", 0, 0);
        assertTrue(ownerView.contains("In stock: 10") && ownerView.contains("7") && ownerView.contains("Set price"), ownerView);
        TestGame.client().screen.onClose();
        TestGame.clientUse(pos);
        // Submitting the reopened box without typing keeps 7 only if the box was filled from the
        // synced price.
        TestGame.click(95, 105);
        assertEquals(7, shop().getPricePerUnit(), "the reopened price box shows the price once it arrives");
        TestGame.client().screen.onClose();

        ServerPlayer bob = TestGame.join("Bob", true);
        Trollcoins.set(bob, 100);
        TestGame.hold(bob, ItemStack.EMPTY);
        TestGame.clientUse(pos);
        TestGame.click(15, 100);
        // The quantity box already reads 1, so typing 1 makes 11, which is above the 10 in stock.
        TestGame.type("1");
        TestGame.click(60, 100);
        assertEquals(100, Trollcoins.get(bob), "11 is more than the stock, so Buy is disabled");
        TestGame.client().screen.keyPressed(EditBox.KEY_BACKSPACE, 0, 0);
        TestGame.client().screen.keyPressed(EditBox.KEY_BACKSPACE, 0, 0);
        TestGame.type("3");
        String buyerView = TestGame.frameAt(0, 0);
        TestGame.screenshot("shop_buyer", 0, 0);
        assertTrue(buyerView.contains("Price: 7 each") && buyerView.contains("Balance: 100"), buyerView);
        // Three diamonds at 7 each cost 21, so Bob drops from 100 to 79, Alice gets 21, and the
        // stock falls from 10 to 7.
        TestGame.click(60, 100);
        assertEquals(79, Trollcoins.get(bob));
        assertEquals(21, Trollcoins.get(alice));
        assertEquals(7, shop().getAvailableStock());
        assertEquals(3, bob.getInventory().getItem(0).getCount());
        assertFalse(shop().tryPurchase(alice, 1), "owners cannot buy from themselves");

        TestGame.client().screen.onClose();
        ServerPlayerGameMode.destroyBlock(bob, pos);
        assertTrue(chat().isEmpty() && "Only the shop's owner can break it".equals(TestGame.client().gui.overlayMessage.getString()));
        assertTrue(shop() != null, "the shop stays");

        // The test client switches to Alice, so her chat is what chat() reads.
        TestGame.client().login(alice);
        buy(bob, 1);
        buy(bob, 2);
        TestGame.tick(1);
        assertTrue(chat().isEmpty(), "sales wait for a quiet moment");
        Thread.sleep(2_100);
        TestGame.tick(1);
        // The burst counts all three of Bob's purchases, the earlier 3 plus 1 and 2, so 6 diamonds
        // at 7 make 42 coins. The 2,100 ms sleep is real time, so the quiet period is measured by
        // the clock rather than in ticks.
        assertEquals(List.of("Bob bought 6 x Diamond for 42 Trollcoins"), chat(), "one line for the burst");

        TestGame.client().render(0, 0);
        // The first item rendered is the stocked diamond; after the break below nothing is
        // rendered.
        assertEquals(Items.DIAMOND, TestGame.client().getItemRenderer().rendered.get(0).stack().getItem());

        ServerPlayerGameMode.destroyBlock(alice, pos);
        List<ItemStack> drops = server.overworld().getEntities().stream().map(entity -> ((ItemEntity) entity).getItem()).toList();
        assertEquals(alice.getUUID(), MinerOwnership.readOwnerId(drops.get(0)), "the shop item keeps its owner");
        // Drops are read by index: the shop item first, then the stock left over, which is 7 minus
        // the 3 just bought, or 4.
        assertEquals(4, drops.get(1).getCount(), "the remaining stock");
        TestGame.client().render(0, 0);
        assertTrue(TestGame.client().getItemRenderer().rendered.isEmpty());
    }

    @Test
    void salesToAnOfflineOwnerWaitForTheirNextLoginAcrossARestart() {
        ServerPlayer alice = TestGame.join("Alice", false);
        ServerPlayer bob = TestGame.join("Bob", false);
        server.overworld().setBlock(pos, ModItems.TROLLCOIN_SHOP.get().getBlock().defaultBlockState(), Block.UPDATE_ALL);
        shop().setOwner(alice);
        shop().getStock().setStackInSlot(0, new ItemStack(Items.COBBLESTONE, 20));
        shop().setPricePerUnit(2);
        // Alice goes offline before the sales, so their notices have to be stored.
        server.getPlayerList().remove(alice);
        Trollcoins.set(bob, 50);
        buy(bob, 2);
        buy(bob, 3);
        // Stopping this server and starting one on the same storage means the notices must be
        // saved with the world.
        server.stopServer();

        server = TestGame.start(storage);
        TestGame.join("Alice", true);
        // 2 plus 3 cobblestone at 2 each is 10 coins, reported as one sale line and then a
        // summary.
        assertEquals(List.of("Bob bought 5 x Cobblestone for 10 Trollcoins", "Shop sales while you were away: 10 Trollcoins"), chat());
        // The balance is looked up by id on the new server, since the old alice object belongs to
        // the stopped one.
        assertEquals(10, Trollcoins.get(server, alice.getUUID()));
    }

    @Test
    void purchasesFollowTheShopRules() {
        ServerPlayer alice = TestGame.join("Carol", false);
        ServerPlayer bob = TestGame.join("Dave", false);
        server.overworld().setBlock(pos, ModItems.TROLLCOIN_SHOP.get().getBlock().defaultBlockState(), Block.UPDATE_ALL);
        shop().getStock().setStackInSlot(0, new ItemStack(Items.DIAMOND, 5));
        shop().setPricePerUnit(10);
        Trollcoins.set(bob, 1_000);
        assertFalse(shop().tryPurchase(bob, 1), "a shop without an owner never sells");

        shop().setOwner(alice);
        server.getPlayerList().remove(alice);
        // The owner is offline but the shop still sells. The 50 asked for is clamped to the 5 in
        // stock, and 5 at 10 is 50, leaving 950.
        assertTrue(shop().tryPurchase(bob, 50));
        assertEquals(950, Trollcoins.get(bob), "the count is clamped to the 5 in stock");
        assertEquals(0, shop().getAvailableStock());
        // Digs into the saved notifications; 10 is the NBT compound tag type.
        assertEquals("Diamond", ShopSaleNotifications.get(server).save(new CompoundTag(), HolderLookup.Provider.EMPTY)
                .getList("sellers", 10).getCompound(0).getList("sales", 10).getCompound(0).getString("item"),
                "a sale that empties the shop is still labelled with its item");

        shop().getStock().setStackInSlot(0, new ItemStack(Items.DIAMOND, 5));
        Trollcoins.set(bob, 9);
        // 9 coins cannot cover one item at 10.
        assertFalse(shop().tryPurchase(bob, 1));
        assertEquals(9, Trollcoins.get(bob));

        Trollcoins.set(bob, 1_000);
        BlockPos chestPos = new BlockPos(0, 0, 2);
        server.overworld().setBlock(chestPos, Blocks.CHEST.defaultBlockState(), Block.UPDATE_ALL);
        ((ChestBlockEntity) server.overworld().getBlockEntity(chestPos)).setItem(0, new ItemStack(Items.DIAMOND, 64));
        // Linking adds the chest's 64 to the 5 in the slot, 69 in all.
        shop().setLinkedChest(server.overworld().dimension(), chestPos);
        // With slots 1 to 34 full of cobblestone, slot 0 holding 62 of 64 diamonds and slot 35
        // empty, there is room for exactly 66 diamonds.
        for (int i = 1; i < 35; i++) {
            bob.getInventory().setItem(i, new ItemStack(Items.COBBLESTONE, 64));
        }
        bob.getInventory().setItem(0, new ItemStack(Items.DIAMOND, 62));
        assertFalse(shop().tryPurchase(bob, 67), "room for 2 + 64 only");
        assertEquals(1_000, Trollcoins.get(bob), "refunded when the items do not all fit");
        assertEquals(69, shop().getAvailableStock());
        assertEquals(62, bob.getInventory().getItem(0).getCount());
        assertTrue(bob.getInventory().getItem(35).isEmpty(), "nothing handed out");
        // 66 at 10 is 660, so 1,000 falls to 340 and the stock of 69 falls to 3. Slot 0 fills to
        // 64 and slot 35 takes a full stack.
        assertTrue(shop().tryPurchase(bob, 66));
        assertEquals(340, Trollcoins.get(bob));
        assertEquals(3, shop().getAvailableStock());
        assertEquals(64, bob.getInventory().getItem(0).getCount());
        assertEquals(64, bob.getInventory().getItem(35).getCount());
    }
}
