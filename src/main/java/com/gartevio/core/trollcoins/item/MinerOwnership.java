/*
 * Keeps an owner UUID and display name inside an item stack's custom data, and moves that pair
 * between stacks and miner or shop block entities. The copyFrom methods write a block entity's
 * owner onto the stack. The applyTo methods read the stack and push the owner onto the block
 * entity. Each direction does nothing when no owner id is present, so a target's existing owner is
 * left unchanged rather than cleared.
 */
package com.gartevio.core.trollcoins.item;

import com.gartevio.core.trollcoins.block.TrollcoinMinerBlockEntity;
import com.gartevio.core.trollcoins.block.TrollcoinShopBlockEntity;

import java.util.UUID;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

public final class MinerOwnership {
    private static final String TAG_OWNER = "owner";
    private static final String TAG_OWNER_NAME = "ownerName";

    private MinerOwnership() {
    }

    public static void setOwner(ItemStack stack, Player player) {
        setOwner(stack, player.getUUID(), player.getGameProfile().getName());
    }

    public static void setOwner(ItemStack stack, UUID ownerId, String ownerName) {
        // Without an id nothing is written, so a name is never stored on its own.
        if (ownerId == null) {
            return;
        }

        // The existing custom data is copied and extended, so other keys already on the stack are
        // kept.
        CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        tag.putUUID(TAG_OWNER, ownerId);
        // A null name is stored as an empty string, the same value readOwnerName gives when the
        // name key is missing.
        tag.putString(TAG_OWNER_NAME, ownerName == null ? "" : ownerName);
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
    }

    public static boolean hasOwner(ItemStack stack) {
        return readOwnerId(stack) != null;
    }

    public static UUID readOwnerId(ItemStack stack) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        if (data == null) {
            return null;
        }

        CompoundTag tag = data.copyTag();
        // A missing key yields null, which hasOwner and both applyTo methods treat as having no
        // owner.
        return tag.hasUUID(TAG_OWNER) ? tag.getUUID(TAG_OWNER) : null;
    }

    public static String readOwnerName(ItemStack stack) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        if (data == null) {
            return "";
        }

        return data.copyTag().getString(TAG_OWNER_NAME);
    }

    public static void applyToMiner(ItemStack stack, TrollcoinMinerBlockEntity miner) {
        UUID ownerId = readOwnerId(stack);
        if (ownerId != null) {
            miner.setOwner(ownerId, readOwnerName(stack));
        }
    }

    public static void copyFromMiner(ItemStack stack, TrollcoinMinerBlockEntity miner) {
        if (miner.getOwnerId() != null) {
            setOwner(stack, miner.getOwnerId(), miner.getOwnerName());
        }
    }

    public static void applyToShop(ItemStack stack, TrollcoinShopBlockEntity shop) {
        UUID ownerId = readOwnerId(stack);
        if (ownerId != null) {
            shop.setOwner(ownerId, readOwnerName(stack));
        }
    }

    public static void copyFromShop(ItemStack stack, TrollcoinShopBlockEntity shop) {
        if (shop.getOwnerId() != null) {
            setOwner(stack, shop.getOwnerId(), shop.getOwnerName());
        }
    }
}
