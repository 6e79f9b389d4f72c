// Stand-in for Minecraft's Container: a fixed row of item slots.
package net.minecraft.world;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

public interface Container {
    int getContainerSize();

    ItemStack getItem(int slot);

    void setItem(int slot, ItemStack stack);

    default ItemStack removeItem(int slot, int amount) {
        ItemStack stack = getItem(slot);
        ItemStack taken = stack.isEmpty() ? ItemStack.EMPTY : stack.split(amount);
        if (stack.isEmpty()) {
            setItem(slot, ItemStack.EMPTY);
        }
        setChanged();
        return taken;
    }

    default int getMaxStackSize() {
        return 99;
    }

    default void setChanged() {
    }

    /** The non-empty slots as {Slot, item} tags. */
    static ListTag saveItems(Container container, HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        for (int i = 0; i < container.getContainerSize(); i++) {
            if (!container.getItem(i).isEmpty()) {
                CompoundTag tag = container.getItem(i).save(registries);
                // Slot is written as an int here, while Minecraft's ContainerHelper writes it as a
                // byte.
                tag.putInt("Slot", i);
                list.add(tag);
            }
        }
        return list;
    }

    static void loadItems(Container container, ListTag list, HolderLookup.Provider registries) {
        for (int i = 0; i < list.size(); i++) {
            // Unlike Minecraft's ContainerHelper, a slot number outside the container is not
            // skipped here.
            container.setItem(list.getCompound(i).getInt("Slot"), ItemStack.parseOptional(registries, list.getCompound(i)));
        }
    }
}
