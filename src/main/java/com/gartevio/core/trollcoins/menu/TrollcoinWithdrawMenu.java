package com.gartevio.core.trollcoins.menu;

import com.gartevio.core.trollcoins.registry.ModMenus;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * The tablet's menu: only the player's inventory, laid out where TrollcoinWithdrawScreen draws it.
 * While it is open the server answers the tablet's yield and leaderboard requests.
 */
public class TrollcoinWithdrawMenu extends AbstractContainerMenu {

    /** Menu slots 0-26 hold the main inventory and 27-35 the hotbar; the end is exclusive. */
    public static final int HOTBAR_START = 27;
    public static final int PLAYER_INV_END = 36;

    public static final int PLAYER_INV_X = 8;
    public static final int PLAYER_INV_Y = 140;
    public static final int HOTBAR_Y = 198;

    private final Player player;

    public TrollcoinWithdrawMenu(int windowId, Inventory inventory) {
        super(ModMenus.WITHDRAW.get(), windowId);
        this.player = inventory.player;
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(inventory, col + row * 9 + 9, PLAYER_INV_X + col * 18, PLAYER_INV_Y + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(inventory, col, PLAYER_INV_X + col * 18, HOTBAR_Y));
        }
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack result = ItemStack.EMPTY;
        Slot slot = slots.get(index);
        if (slot != null && slot.hasItem()) {
            ItemStack stack = slot.getItem();
            result = stack.copy();
            // Main inventory items move to the hotbar and hotbar items to the main inventory.
            boolean moved = index < HOTBAR_START
                    ? moveItemStackTo(stack, HOTBAR_START, PLAYER_INV_END, false)
                    : moveItemStackTo(stack, 0, HOTBAR_START, false);
            if (!moved) {
                return ItemStack.EMPTY;
            }
            if (stack.isEmpty()) {
                slot.setByPlayer(ItemStack.EMPTY);
            } else {
                slot.setChanged();
            }
        }
        return result;
    }

    @Override
    public boolean stillValid(Player player) {
        return player == this.player && player.isAlive();
    }
}
