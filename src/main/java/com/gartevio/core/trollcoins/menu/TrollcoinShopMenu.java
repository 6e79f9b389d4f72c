/*
 * Serves as the container menu for a shop block: a single stock slot from the shop's item handler,
 * then the player's 36 inventory slots, with ContainerData carrying the price, available stock and
 * a linked flag. The buffer constructor reads the position, an owner flag and the owner name in
 * that order. The owner flag, fixed at construction, decides whether the stock slot accepts items,
 * releases items, or takes part in shift-click. Non-owners can only view the listing the getters
 * expose.
 */
package com.gartevio.core.trollcoins.menu;

import com.gartevio.core.trollcoins.block.TrollcoinShopBlockEntity;
import com.gartevio.core.trollcoins.registry.ModBlocks;
import com.gartevio.core.trollcoins.registry.ModMenus;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.SlotItemHandler;

public class TrollcoinShopMenu extends AbstractContainerMenu {

    public static final int STOCK_SLOT = 0;
    public static final int PLAYER_INV_START = 1;
    /**
     * The end index is exclusive: 1 + 36 = 37, with the hotbar at 28..36.
     */
    public static final int PLAYER_INV_END = 37;

    public static final int STOCK_SLOT_X = 79;
    public static final int STOCK_SLOT_Y = 38;
    public static final int PLAYER_INV_X = 8;
    public static final int PLAYER_INV_Y = 148;

    private final TrollcoinShopBlockEntity shop;
    private final ContainerLevelAccess access;
    private final ContainerData data;
    private final boolean owner;
    private final String ownerName;

    public TrollcoinShopMenu(int id, Inventory playerInventory, FriendlyByteBuf buf) {
        // The buffer reads must follow the writer's order: position, then owner flag, then name.
        this(id, playerInventory, getShop(playerInventory, buf.readBlockPos()), new SimpleContainerData(TrollcoinShopBlockEntity.DATA_SIZE),
                buf.readBoolean(), buf.readUtf());
    }

    public TrollcoinShopMenu(int id, Inventory playerInventory, TrollcoinShopBlockEntity shop,
                             ContainerData data, boolean owner, String ownerName) {
        super(ModMenus.SHOP.get(), id);
        this.shop = shop;
        this.data = data;
        this.owner = owner;
        this.ownerName = ownerName == null ? "" : ownerName;
        // A shop with no level, such as the fallback from getShop, gets the NULL access, for which
        // stillValid returns true.
        this.access = shop.getLevel() == null ? ContainerLevelAccess.NULL
                : ContainerLevelAccess.create(shop.getLevel(), shop.getBlockPos());

        addSlot(new SlotItemHandler(shop.getStock(), 0, STOCK_SLOT_X, STOCK_SLOT_Y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                // Only the owner can stock the slot, and empty stacks are refused.
                return owner && !stack.isEmpty();
            }

            @Override
            public boolean mayPickup(Player player) {
                // Non-owners cannot take the stock out, but the slot still shows it as the
                // listing.
                return owner;
            }
        });

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(playerInventory, col + row * 9 + 9, PLAYER_INV_X + col * 18,
                        PLAYER_INV_Y + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            // Hotbar slots 0..8 sit at y=206, four pixels below the main grid (148 + 54 = 202).
            addSlot(new Slot(playerInventory, col, PLAYER_INV_X + col * 18, 206));
        }
        addDataSlots(data);
    }

    private static TrollcoinShopBlockEntity getShop(Inventory inventory, BlockPos pos) {
        if (inventory.player.level().getBlockEntity(pos) instanceof TrollcoinShopBlockEntity shop) {
            return shop;
        }
        // If the shop is not at the position, a detached shop with the default block state is
        // built instead.
        return new TrollcoinShopBlockEntity(pos, ModBlocks.TROLLCOIN_SHOP.get().defaultBlockState());
    }

    public boolean isOwner() {
        return owner;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public BlockPos getBlockPos() {
        return shop.getBlockPos();
    }

    // Price and stock are each synced as two 16-bit data slots (low, high).
    public int getPricePerUnit() {
        // For example, a price of 70000 arrives as hi=1 and lo=4464, giving 65536 + 4464 = 70000.
        // The mask undoes sign extension of lo.
        return (data.get(TrollcoinShopBlockEntity.DATA_PRICE_HI) << 16)
                | (data.get(TrollcoinShopBlockEntity.DATA_PRICE_LO) & 0xFFFF);
    }

    public int getAvailableStock() {
        return (data.get(TrollcoinShopBlockEntity.DATA_AVAILABLE_HI) << 16)
                | (data.get(TrollcoinShopBlockEntity.DATA_AVAILABLE_LO) & 0xFFFF);
    }

    public boolean isLinked() {
        // Only the exact value 1 counts as linked.
        return data.get(TrollcoinShopBlockEntity.DATA_LINKED) == 1;
    }

    public ItemStack getListing() {
        if (STOCK_SLOT >= slots.size()) return ItemStack.EMPTY;
        return slots.get(STOCK_SLOT).getItem();
    }

    public boolean hasListing() {
        // A listing needs both a stocked item and a positive price, so an unset price of 0 hides
        // it.
        return !getListing().isEmpty() && getPricePerUnit() > 0;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Non-owners cannot shift-click at all, even within their own inventory.
        if (!owner) return ItemStack.EMPTY;
        ItemStack result = ItemStack.EMPTY;
        Slot slot = slots.get(index);
        if (slot != null && slot.hasItem()) {
            ItemStack stack = slot.getItem();
            result = stack.copy();
            if (index == STOCK_SLOT) {
                // Stock goes back to the inventory with the hotbar tried first. Any inventory
                // stack can only go into the stock slot; there is no swap between inventory and
                // hotbar.
                if (!moveItemStackTo(stack, PLAYER_INV_START, PLAYER_INV_END, true)) {
                    return ItemStack.EMPTY;
                }
            } else if (!moveItemStackTo(stack, STOCK_SLOT, STOCK_SLOT + 1, false)) {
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
        // This checks that the shop block is still at the position and the player is within reach.
        return AbstractContainerMenu.stillValid(access, player, shop.getBlockState().getBlock());
    }
}
