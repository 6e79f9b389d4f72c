/*
 * Serves as the container menu for a miner block: two machine slots (an overclock slot and a
 * coolant slot) from the block entity's item handlers come first, then the player's 36 inventory
 * slots, and the block entity's ContainerData is attached so the screen can read energy, earnings,
 * caps, difficulty and a yield history. The buffer constructor reads a block position and then an
 * owner name, finds the miner at that position, or builds a detached one if none is there. The
 * getters decode the synced ints, and shift-click moves items between the machine slots and the
 * inventory. Slots 0 and 1 must stay the machine slots, because the getters and quickMoveStack
 * index the slot list by these constants.
 */
package com.gartevio.core.trollcoins.menu;

import com.gartevio.core.trollcoins.block.MinerDifficulty;
import com.gartevio.core.trollcoins.block.TrollcoinMinerBlockEntity;
import com.gartevio.core.trollcoins.item.MinerCoolantItem;
import com.gartevio.core.trollcoins.item.MinerOverclockItem;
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

public class TrollcoinMinerMenu extends AbstractContainerMenu {

    public static final int UPGRADE_SLOT = 0;
    public static final int COOLANT_SLOT = 1;
    public static final int PLAYER_INV_START = 2;
    /**
     * The end index is exclusive: 2 + 36 = 38. Indices 2..28 are the main inventory and 29..37 are
     * the hotbar.
     */
    public static final int PLAYER_INV_END = 38;

    public static final int UPGRADE_SLOT_X = 218;
    public static final int UPGRADE_SLOT_Y = 50;
    public static final int COOLANT_SLOT_X = 218;
    public static final int COOLANT_SLOT_Y = 78;
    public static final int PLAYER_INV_X = 41;
    public static final int PLAYER_INV_Y = 180;

    private final TrollcoinMinerBlockEntity miner;
    private final ContainerLevelAccess access;
    private final ContainerData data;
    private final String ownerName;

    public TrollcoinMinerMenu(int id, Inventory playerInventory, FriendlyByteBuf buf) {
        // The position must be read before the string, to match the order the sender wrote them.
        // The fresh SimpleContainerData reads all zeros until the first data sync arrives.
        this(id, playerInventory, getMiner(playerInventory, buf.readBlockPos()), new SimpleContainerData(TrollcoinMinerBlockEntity.DATA_SIZE),
                buf.readUtf());
    }

    public TrollcoinMinerMenu(int id, Inventory playerInventory, TrollcoinMinerBlockEntity miner, ContainerData data,
                              String ownerName) {
        super(ModMenus.MINER.get(), id);
        this.miner = miner;
        this.data = data;
        this.ownerName = ownerName == null ? "" : ownerName;
        // A block entity with no level, such as the fallback from getMiner, gets the NULL access.
        // For that access stillValid returns its default of true.
        this.access = miner.getLevel() == null ? ContainerLevelAccess.NULL
                : ContainerLevelAccess.create(miner.getLevel(), miner.getBlockPos());

        // This filter only limits what can be placed through this menu slot.
        addSlot(new SlotItemHandler(miner.getUpgradeInventory(), 0, UPGRADE_SLOT_X, UPGRADE_SLOT_Y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return MinerOverclockItem.isOverclock(stack);
            }
        });
        addSlot(new SlotItemHandler(miner.getCoolantInventory(), 0, COOLANT_SLOT_X, COOLANT_SLOT_Y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return MinerCoolantItem.isCoolant(stack);
            }
        });

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Inventory indices 9..35 are laid out in rows of 18 pixels. For example, row 1,
                // col 2 is inventory index 20 drawn at (41+36, 180+18) = (77, 198).
                addSlot(new Slot(playerInventory, col + row * 9 + 9, PLAYER_INV_X + col * 18,
                        PLAYER_INV_Y + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            // The hotbar uses inventory indices 0..8 and sits at y=238, four pixels below the
            // bottom of the main grid (180 + 3*18 = 234).
            addSlot(new Slot(playerInventory, col, PLAYER_INV_X + col * 18, 238));
        }
        // Data slots are synced as 16-bit values, which is why larger ints are split into low and
        // high halves.
        addDataSlots(data);
    }

    private static TrollcoinMinerBlockEntity getMiner(Inventory inventory, BlockPos pos) {
        if (inventory.player.level().getBlockEntity(pos) instanceof TrollcoinMinerBlockEntity miner) {
            return miner;
        }
        return new TrollcoinMinerBlockEntity(pos, ModBlocks.TROLLCOIN_MINER.get().defaultBlockState());
    }

    public String getOwnerName() {
        return ownerName;
    }

    // Rebuilds an int that was synced as two 16-bit data slots.
    private int getSplit(int loIndex, int hiIndex) {
        // The low half is masked because it arrives sign-extended. For example, 100000 is sent as
        // hi=1 and lo=-31072, and (1<<16) | (-31072 & 0xFFFF) = 65536 + 34464 = 100000.
        return (data.get(hiIndex) << 16) | (data.get(loIndex) & 0xFFFF);
    }

    public int getEnergy() {
        return Math.max(0, getSplit(TrollcoinMinerBlockEntity.DATA_ENERGY_LO, TrollcoinMinerBlockEntity.DATA_ENERGY_HI));
    }

    public int getMaxEnergy() {
        // Floored at 1, so this never returns zero, even before the first sync when every slot
        // reads 0.
        return Math.max(1, getSplit(TrollcoinMinerBlockEntity.DATA_MAX_ENERGY_LO, TrollcoinMinerBlockEntity.DATA_MAX_ENERGY_HI));
    }

    public int getEnergyPerTick() {
        return Math.max(1, getSplit(TrollcoinMinerBlockEntity.DATA_ENERGY_PER_TICK_LO, TrollcoinMinerBlockEntity.DATA_ENERGY_PER_TICK_HI));
    }

    public int getSpeedMultiplier() {
        return Math.max(1, data.get(TrollcoinMinerBlockEntity.DATA_SPEED_MULT));
    }

    public boolean hasOverclock() {
        // The overclock counts as present if the synced multiplier is above 1 or the upgrade slot
        // currently holds an overclock item. The isEmpty check covers a menu with no slots added
        // yet.
        return getSpeedMultiplier() > 1
                || (!slots.isEmpty() && MinerOverclockItem.isOverclock(slots.get(UPGRADE_SLOT).getItem()));
    }

    public boolean hasCoolant() {
        if (slots.size() <= COOLANT_SLOT) return false;
        return MinerCoolantItem.remaining(slots.get(COOLANT_SLOT).getItem()) > 0;
    }

    public boolean hasCompatibleCoolant() {
        if (slots.size() <= COOLANT_SLOT) return false;
        return MinerCoolantItem.isCompatible(slots.get(COOLANT_SLOT).getItem(), getDifficulty());
    }

    public int getDailyEarned() {
        return Math.max(0, getSplit(TrollcoinMinerBlockEntity.DATA_DAILY_EARNED_LO, TrollcoinMinerBlockEntity.DATA_DAILY_EARNED_HI));
    }

    public int getDailyCap() {
        return Math.max(0, getSplit(TrollcoinMinerBlockEntity.DATA_DAILY_CAP_LO, TrollcoinMinerBlockEntity.DATA_DAILY_CAP_HI));
    }

    public boolean isDailyCapped() {
        int cap = getDailyCap();
        // A cap of 0 means there is no cap, so the miner never reports being capped in that case.
        return cap > 0 && getDailyEarned() >= cap;
    }

    public boolean isOwnerOnline() {
        return data.get(TrollcoinMinerBlockEntity.DATA_OWNER_ONLINE) != 0;
    }

    public int getBlockTimerSeconds() {
        return Math.max(0, data.get(TrollcoinMinerBlockEntity.DATA_BLOCK_TIMER_SECS));
    }

    public BlockPos getBlockPos() {
        return miner.getBlockPos();
    }

    public MinerDifficulty getDifficulty() {
        // The difficulty comes from the synced id, so coolant compatibility follows the server's
        // value.
        return MinerDifficulty.fromId(data.get(TrollcoinMinerBlockEntity.DATA_DIFFICULTY));
    }

    // Yield history is a 48-entry ring buffer; index 0 is the oldest bucket after the cursor.
    public int getYield(int chronologicalIndex) {
        int cursor = data.get(TrollcoinMinerBlockEntity.DATA_YIELD_CURSOR);
        // The cursor marks the newest bucket, so cursor+1 is the oldest. For example, with cursor
        // 5, index 0 reads bucket 6, and the last index wraps modulo YIELD_BUCKETS back to bucket
        // 5.
        int bucket = (cursor + 1 + chronologicalIndex) % TrollcoinMinerBlockEntity.YIELD_BUCKETS;
        return data.get(TrollcoinMinerBlockEntity.DATA_YIELD_START + bucket);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // The copy is returned so the caller can repeat the move. Returning EMPTY tells it that
        // nothing more can move.
        ItemStack result = ItemStack.EMPTY;
        Slot slot = slots.get(index);
        if (slot != null && slot.hasItem()) {
            ItemStack stack = slot.getItem();
            result = stack.copy();

            if (index == UPGRADE_SLOT || index == COOLANT_SLOT) {
                // Passing true fills from the end of the range, so the hotbar is tried before the
                // main inventory.
                if (!moveItemStackTo(stack, PLAYER_INV_START, PLAYER_INV_END, true)) {
                    return ItemStack.EMPTY;
                }
            } else if (MinerOverclockItem.isOverclock(stack)) {
                // Overclock items go only to the upgrade slot. If that slot is full or rejects
                // them, nothing moves.
                if (!moveItemStackTo(stack, UPGRADE_SLOT, UPGRADE_SLOT + 1, false)) {
                    return ItemStack.EMPTY;
                }
            } else if (MinerCoolantItem.isCoolant(stack)) {
                if (!moveItemStackTo(stack, COOLANT_SLOT, COOLANT_SLOT + 1, false)) {
                    return ItemStack.EMPTY;
                }
            } else if (index < 29) {
                // Any other item swaps sides: from the main inventory (2..28) to the hotbar
                // (29..37), and from the hotbar back to the main inventory.
                if (!moveItemStackTo(stack, 29, PLAYER_INV_END, false)) {
                    return ItemStack.EMPTY;
                }
            } else if (!moveItemStackTo(stack, PLAYER_INV_START, 29, false)) {
                return ItemStack.EMPTY;
            }

            if (stack.isEmpty()) {
                // A drained slot is cleared through setByPlayer, and a partly moved stack only
                // marks the slot changed.
                slot.setByPlayer(ItemStack.EMPTY);
            } else {
                slot.setChanged();
            }
        }
        return result;
    }

    @Override
    public boolean stillValid(Player player) {
        // This checks that the miner's block is still at the position and the player is within
        // reach. With the NULL access it stays valid.
        return AbstractContainerMenu.stillValid(access, player, miner.getBlockState().getBlock());
    }
}
