// Stand-in for NeoForge's InvWrapper: a vanilla Container seen as an item handler, as NeoForge
// exposes chests.
package net.neoforged.neoforge.items.wrapper;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * Slot limit and validity come from ItemStackHandler in this stub (99 and always true), unlike
 * NeoForge's InvWrapper, which asks the container's getMaxStackSize and canPlaceItem.
 */
public class InvWrapper extends ItemStackHandler {
    private final Container container;

    public InvWrapper(Container container) {
        super(0);
        this.container = container;
    }

    @Override
    public int getSlots() {
        return container.getContainerSize();
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        return container.getItem(slot);
    }

    @Override
    public void setStackInSlot(int slot, ItemStack stack) {
        container.setItem(slot, stack);
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        stacks = new ItemStack[] {container.getItem(slot)};
        ItemStack rest = super.insertItem(0, stack, simulate);
        container.setItem(slot, stacks[0]);
        return rest;
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        stacks = new ItemStack[] {container.getItem(slot)};
        ItemStack taken = super.extractItem(0, amount, simulate);
        container.setItem(slot, stacks[0]);
        return taken;
    }
}
