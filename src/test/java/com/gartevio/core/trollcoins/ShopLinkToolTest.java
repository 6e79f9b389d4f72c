/*
 * Exercises the shop link tool through a full cycle. Right-clicking a chest stores its position on
 * the tool, right-clicking the owner's shop then links that chest as extra stock, and
 * shift-right-clicking the shop unlinks it. The test follows the tool's tooltip, foil and
 * action-bar messages at each step. It checks that linked stock is counted, shown on the shop
 * screen and drained from the chest before the shop's own slot. It also checks that another player
 * can neither relink nor unlink the shop, and a nested helper totals the items in a chest.
 */
package com.gartevio.core.trollcoins;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gartevio.core.TestGame;
import com.gartevio.core.trollcoins.block.TrollcoinShopBlockEntity;
import com.gartevio.core.trollcoins.client.TrollcoinMinerScreen;
import com.gartevio.core.trollcoins.registry.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.storage.LevelStorage;
import org.junit.jupiter.api.Test;

class ShopLinkToolTest {
    private final MinecraftServer server = TestGame.start(new LevelStorage());
    private final ServerLevel level = server.overworld();
    private final BlockPos shopPos = new BlockPos(2, 0, 0);
    private final BlockPos chestPos = new BlockPos(0, 0, 2);
    private final BlockPos minerPos = new BlockPos(-2, 0, 0);

    private List<String> tooltip(ItemStack stack, boolean shift) {
        // The boolean becomes the tooltip flag; with true the tool lists its extra lines, as the
        // second tooltip check shows.
        return stack.getTooltipLines(Item.TooltipContext.EMPTY, null, TooltipFlag.of(shift)).stream().map(Component::getString).toList();
    }

    private String actionBar() {
        return TestGame.client().gui.overlayMessage.getString();
    }

    @Test
    void aToolLinksAChestAsShopStockAndUnlinksIt() {
        ServerPlayer alice = TestGame.join("Alice", true);
        ServerPlayer bob = TestGame.join("Bob", false);
        level.setBlock(chestPos, Blocks.CHEST.defaultBlockState(), Block.UPDATE_ALL);
        ((ChestBlockEntity) level.getBlockEntity(chestPos)).setItem(4, new ItemStack(Items.DIAMOND, 10));
        level.setBlock(shopPos, ModItems.TROLLCOIN_SHOP.get().getBlock().defaultBlockState(), Block.UPDATE_ALL);
        level.setBlock(minerPos, ModItems.TROLLCOIN_MINER.get().getBlock().defaultBlockState(), Block.UPDATE_ALL);
        TrollcoinShopBlockEntity shop = (TrollcoinShopBlockEntity) level.getBlockEntity(shopPos);
        shop.setOwner(alice);
        shop.getStock().setStackInSlot(0, new ItemStack(Items.DIAMOND, 5));
        shop.setPricePerUnit(1);

        TestGame.hold(alice, new ItemStack(ModItems.SHOP_LINK_TOOL.get()));
        ItemStack tool = alice.getInventory().getSelected();
        assertEquals(List.of("Shop Link Tool", "Right-click a chest, then your shop, to link them"), tooltip(tool, false));
        // The miner is clicked before any chest is saved, and it must still open its own screen
        // rather than the tool taking the click.
        TestGame.clientUse(minerPos);
        assertInstanceOf(TrollcoinMinerScreen.class, TestGame.client().screen, "a block that stores nothing gets the click");
        TestGame.client().screen.onClose();

        TestGame.clientUse(chestPos);
        assertEquals("Chest saved at 0, 0, 2", actionBar());
        // The foil marks that the tool holds a saved chest; it goes away once the link is made.
        assertTrue(tool.hasFoil());
        assertEquals(List.of("Shop Link Tool", "Right-click a chest, then your shop, to link them",
                "Shift-right-click your shop to unlink it", "Chest to link: 0, 0, 2"), tooltip(tool, true));

        TestGame.clientUse(shopPos);
        assertEquals("Shop linked to the chest", actionBar());
        assertFalse(tool.hasFoil());
        assertEquals(15, shop.getAvailableStock());
        assertEquals(15, shop.getDataAccess().get(TrollcoinShopBlockEntity.DATA_AVAILABLE_LO));
        // An empty hand makes the next click open the shop screen instead of using the tool.
        TestGame.hold(alice, ItemStack.EMPTY);
        TestGame.clientUse(shopPos);
        String screen = TestGame.frameAt(0, 0);
        assertTrue(screen.contains("In stock: 15") && screen.contains("Linked chest"), screen);
        TestGame.client().screen.onClose();

        Trollcoins.set(bob, 100);
        // At a price of 1, buying 12 costs 12 of Bob's 100 coins. The chest's 10 go first, then 2
        // come from the slot, leaving 3.
        assertTrue(shop.tryPurchase(bob, 12));
        assertEquals(0, ShopChestLinkCount.inChest(level, chestPos), "the chest is drained first");
        assertEquals(3, shop.getStock().getStackInSlot(0).getCount(), "the other 2 come from the slot");

        TestGame.hold(bob, new ItemStack(ModItems.SHOP_LINK_TOOL.get()));
        // Bob saves the chest on his own tool and then tries Alice's shop.
        TestGame.use(bob, chestPos);
        TestGame.use(bob, shopPos);
        assertTrue(shop.getChestLink().isLinked(), "Bob may not relink Alice's shop");
        bob.setShiftKeyDown(true);
        TestGame.use(bob, shopPos);
        assertTrue(shop.getChestLink().isLinked(), "nor unlink it");

        TestGame.hold(alice, tool);
        // On the client path the shift state comes from the test client, while Bob's server-side
        // use above needed the player's own flag.
        TestGame.client().shiftDown = true;
        TestGame.clientUse(shopPos);
        assertEquals("Shop unlinked", actionBar());
        assertFalse(shop.getChestLink().isLinked());
    }

    private static final class ShopChestLinkCount {
        /**
         * Adds up the counts of all slots; empty slots add 0.
         */
        static int inChest(ServerLevel level, BlockPos pos) {
            ChestBlockEntity chest = (ChestBlockEntity) level.getBlockEntity(pos);
            int count = 0;
            for (int i = 0; i < chest.getContainerSize(); i++) {
                count += chest.getItem(i).getCount();
            }
            return count;
        }
    }
}
