// Stand-in for NeoForge's SlotItemHandler: a menu slot over an item handler slot.
package net.neoforged.neoforge.items;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class SlotItemHandler extends Slot {
    private final IItemHandler handler;
    private final int handlerSlot;

    public SlotItemHandler(IItemHandler handler, int index, int x, int y) {
        super(new SimpleContainer(0), index, x, y);
        this.handler = handler;
        this.handlerSlot = index;
    }

    @Override
    public boolean mayPlace(ItemStack stack) {
        return !stack.isEmpty() && handler.isItemValid(handlerSlot, stack);
    }

    @Override
    public ItemStack getItem() {
        return handler.getStackInSlot(handlerSlot);
    }

    /**
     * NeoForge then calls setChanged; this stub does not.
     */
    @Override
    public void set(ItemStack stack) {
        ((IItemHandlerModifiable) handler).setStackInSlot(handlerSlot, stack);
    }

    /**
     * NeoForge also overrides getMaxStackSize(ItemStack); this stub does not.
     */
    @Override
    public int getMaxStackSize() {
        return handler.getSlotLimit(handlerSlot);
    }

    @Override
    public boolean mayPickup(Player player) {
        return !handler.extractItem(handlerSlot, 1, true).isEmpty();
    }

    @Override
    public ItemStack remove(int amount) {
        return handler.extractItem(handlerSlot, amount, false);
    }
}
