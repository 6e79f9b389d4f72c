/*
 * Remembers an optional link from a shop to one storage block by dimension and position, and moves
 * listing stock in and out of it. resolve turns the saved link into a LinkedStorage on the server,
 * preferring a NeoForge item handler over a vanilla Container. The static count and remove helpers
 * then dispatch on whichever view is present and match stacks by item alone. The link survives
 * saves through the linkedDim and linkedPos tags.
 */
package com.gartevio.core.trollcoins.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;

/**
 * Optional linked container for shops. Linked storage is the stock source for
 * counting and removing listing items.
 */
public final class ShopChestLink {

    /** Resolved item storage view for counting and extracting listing stock. */
    public record LinkedStorage(Container container, IItemHandler handler, BlockEntity blockEntity) {
    }

    /**
     * Both fields are set together by set and load, and cleared together by clear; isLinked needs
     * both to be non-null.
     */
    private ResourceKey<Level> dimension;
    private BlockPos pos;

    public boolean isLinked() {
        return dimension != null && pos != null;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public BlockPos pos() {
        return pos;
    }

    public void set(ResourceKey<Level> dimension, BlockPos pos) {
        this.dimension = dimension;
        // An immutable copy stops a caller's mutable position from moving the link later.
        this.pos = pos.immutable();
    }

    public void clear() {
        this.dimension = null;
        this.pos = null;
    }

    /** Any block entity with an item handler or container, except a shop block. */
    public static boolean isStorageBlock(Level level, BlockPos pos, BlockEntity blockEntity) {
        // Shop blocks are refused even if they expose storage, so a shop cannot use itself or
        // another shop as its stock.
        if (blockEntity == null || blockEntity instanceof TrollcoinShopBlockEntity) {
            return false;
        }
        return resolveHandler(level, pos, blockEntity) != null
            || blockEntity instanceof Container;
    }

    public LinkedStorage resolve(MinecraftServer server) {
        if (!isLinked()) {
            return null;
        }
        // Returns null when the linked dimension isn't loaded, when the block entity is missing,
        // or when the block exposes no storage.
        ServerLevel level = server.getLevel(dimension);
        if (level == null) {
            return null;
        }
        BlockEntity blockEntity = level.getBlockEntity(pos);
        if (blockEntity == null) {
            return null;
        }
        IItemHandler handler = resolveHandler(level, pos, blockEntity);
        // A handler found here wins even when the block entity is also a Container, so only one of
        // the two views is ever filled in.
        if (handler != null) {
            return new LinkedStorage(null, handler, blockEntity);
        }
        if (blockEntity instanceof Container container) {
            return new LinkedStorage(container, null, blockEntity);
        }
        return null;
    }

    private static IItemHandler resolveHandler(Level level, BlockPos pos, BlockEntity blockEntity) {
        // The side-less lookup is tried first; only if it finds nothing is each of the six faces
        // tried in turn, and the first handler found is used.
        IItemHandler handler = level.getCapability(Capabilities.ItemHandler.BLOCK, pos, null);
        if (handler != null) {
            return handler;
        }
        for (Direction side : Direction.values()) {
            handler = level.getCapability(Capabilities.ItemHandler.BLOCK, pos, side);
            if (handler != null) {
                return handler;
            }
        }
        return null;
    }

    public static int countMatching(LinkedStorage storage, ItemStack template) {
        if (storage == null || template.isEmpty()) {
            return 0;
        }
        if (storage.handler() != null) {
            return countMatching(storage.handler(), template);
        }
        if (storage.container() != null) {
            return countMatching(storage.container(), template);
        }
        return 0;
    }

    public static int countMatching(IItemHandler handler, ItemStack template) {
        if (handler == null || template.isEmpty()) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < handler.getSlots(); i++) {
            ItemStack stack = handler.getStackInSlot(i);
            // Matching uses isSameItem, so every stack of the same item counts no matter what its
            // components are.
            if (matchesListing(template, stack)) {
                count += stack.getCount();
            }
        }
        return count;
    }

    public static int countMatching(Container container, ItemStack template) {
        if (container == null || template.isEmpty()) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < container.getContainerSize(); i++) {
            ItemStack stack = container.getItem(i);
            if (matchesListing(template, stack)) {
                count += stack.getCount();
            }
        }
        return count;
    }

    public static int removeMatching(LinkedStorage storage, ItemStack template, int amount) {
        if (storage == null || template.isEmpty() || amount <= 0) {
            return 0;
        }
        if (storage.handler() != null) {
            return removeMatching(storage.handler(), storage.blockEntity(), template, amount);
        }
        if (storage.container() != null) {
            return removeMatching(storage.container(), storage.blockEntity(), template, amount);
        }
        return 0;
    }

    public static int removeMatching(IItemHandler handler, BlockEntity blockEntity, ItemStack template, int amount) {
        if (handler == null || blockEntity == null || template.isEmpty() || amount <= 0) {
            return 0;
        }
        int removed = 0;
        // The loop stops as soon as the amount is met; for 10 wanted across stacks of 6 and 8, it
        // takes 6 and then 4.
        for (int i = 0; i < handler.getSlots() && removed < amount; i++) {
            ItemStack stack = handler.getStackInSlot(i);
            if (!matchesListing(template, stack)) {
                continue;
            }
            int take = Math.min(stack.getCount(), amount - removed);
            if (take <= 0) {
                continue;
            }
            // The amount actually extracted is what gets counted, since the handler may hand back
            // less than asked for.
            ItemStack extracted = handler.extractItem(i, take, false);
            removed += extracted.getCount();
        }
        if (removed > 0) {
            // The block entity is marked changed only when something was removed, so it gets
            // saved.
            blockEntity.setChanged();
        }
        return removed;
    }

    public static int removeMatching(Container container, BlockEntity blockEntity, ItemStack template, int amount) {
        if (container == null || blockEntity == null || template.isEmpty() || amount <= 0) {
            return 0;
        }
        int removed = 0;
        for (int i = 0; i < container.getContainerSize() && removed < amount; i++) {
            ItemStack stack = container.getItem(i);
            if (!matchesListing(template, stack)) {
                continue;
            }
            int take = Math.min(stack.getCount(), amount - removed);
            // The stack is shrunk in place and then written back, and an emptied slot is set to
            // EMPTY so the container sees the change.
            stack.shrink(take);
            removed += take;
            if (stack.isEmpty()) {
                container.setItem(i, ItemStack.EMPTY);
            } else {
                container.setItem(i, stack);
            }
        }
        if (removed > 0) {
            blockEntity.setChanged();
        }
        return removed;
    }

    private static boolean matchesListing(ItemStack template, ItemStack stack) {
        return !stack.isEmpty() && ItemStack.isSameItem(template, stack);
    }

    public void save(CompoundTag tag) {
        if (!isLinked()) {
            return;
        }
        // The dimension is written as its id string and the position as a packed long, which load
        // reverses.
        tag.putString("linkedDim", dimension.location().toString());
        tag.putLong("linkedPos", pos.asLong());
    }

    public void load(CompoundTag tag) {
        // If either tag is missing the link is cleared, so a half-written entry never leaves a
        // partial link behind.
        if (!tag.contains("linkedDim") || !tag.contains("linkedPos")) {
            clear();
            return;
        }
        ResourceLocation id = ResourceLocation.parse(tag.getString("linkedDim"));
        this.dimension = ResourceKey.create(Registries.DIMENSION, id);
        this.pos = BlockPos.of(tag.getLong("linkedPos"));
    }

    /**
     * The registries argument goes unused here; this overload and the next only wrap the tag-based
     * save and load.
     */
    public CompoundTag save(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        save(tag);
        return tag;
    }

    public void load(HolderLookup.Provider registries, CompoundTag tag) {
        load(tag);
    }
}
