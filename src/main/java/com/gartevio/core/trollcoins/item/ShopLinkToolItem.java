/*
 * Implements a two-step linking tool. Clicking a storage block saves its dimension and packed
 * position in the tool's custom data. Clicking a shop then passes that saved location to the shop
 * as its linked chest and wipes the tool's data. Both onItemUseFirst and useOn route into
 * handleInteraction, which checks for a shop first, then for storage, and passes on anything else.
 * Sneaking on a shop clears its link instead. Shop ownership gates both linking and unlinking.
 * World changes and messages happen only on the server, while the client returns the same result
 * without acting.
 */
package com.gartevio.core.trollcoins.item;

import com.gartevio.core.trollcoins.block.ShopChestLink;
import com.gartevio.core.trollcoins.block.TrollcoinShopBlockEntity;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Right-click a storage block to remember it, then right-click a Gartevio shop to link that
 * block as the shop's backing chest. Shift-right-click shop to unlink.
 */
public class ShopLinkToolItem extends Item {
    /**
     * The dimension is kept as a resource location string, and the position as the single long
     * from BlockPos.asLong.
     */
    private static final String CHEST_DIM = "chestDim";
    private static final String CHEST_POS = "chestPos";

    public ShopLinkToolItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult onItemUseFirst(ItemStack stack, UseOnContext context) {
        return handleInteraction(context.getLevel(), context.getClickedPos(), context.getPlayer(), stack);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        return handleInteraction(context.getLevel(), context.getClickedPos(), context.getPlayer(), context.getItemInHand());
    }

    /**
     * Returns PASS to let other handling go on, SUCCESS when the tool acted, and FAIL when a
     * non-owner tries to link.
     */
    private static InteractionResult handleInteraction(Level level, BlockPos pos, Player player, ItemStack tool) {
        if (player == null) return InteractionResult.PASS;
        BlockEntity blockEntity = level.getBlockEntity(pos);

        if (blockEntity instanceof TrollcoinShopBlockEntity shop) {
            if (player.isShiftKeyDown()) {
                // A sneaking non-owner gets PASS with no message, unlike the non-owner link
                // attempt below, which fails with a message.
                if (!shop.isOwner(player)) {
                    return InteractionResult.PASS;
                }
                if (level.isClientSide) return InteractionResult.SUCCESS;
                shop.clearLinkedChest();
                player.displayClientMessage(Component.translatable("item.gartevio2core.shop_link_tool.unlinked"), true);
                return InteractionResult.SUCCESS;
            }

            BlockPos chestPos = getStoredChestPos(tool);
            ResourceKey<Level> chestDim = getStoredChestDim(tool);
            // With no saved chest the click falls through, so the tool does nothing to the shop.
            if (chestPos == null || chestDim == null) {
                return InteractionResult.PASS;
            }
            if (!shop.isOwner(player)) {
                if (level.isClientSide) return InteractionResult.FAIL;
                player.displayClientMessage(Component.translatable("item.gartevio2core.shop_link_tool.not_owner"), true);
                return InteractionResult.FAIL;
            }
            // Only the server writes the link, clears the tool and sends the message.
            if (level.isClientSide) return InteractionResult.SUCCESS;
            shop.setLinkedChest(chestDim, chestPos);
            // Clearing after linking means one saved chest links one shop; a second shop needs the
            // chest clicked again.
            clearStoredChest(tool);
            player.displayClientMessage(Component.translatable("item.gartevio2core.shop_link_tool.linked"), true);
            return InteractionResult.SUCCESS;
        }

        // Every shop path above returns, so a shop that also counts as storage is never saved as a
        // chest.
        if (ShopChestLink.isStorageBlock(level, pos, blockEntity)) {
            if (level.isClientSide) return InteractionResult.SUCCESS;
            storeChest(tool, level.dimension(), pos);
            player.displayClientMessage(
                    Component.translatable(
                            "item.gartevio2core.shop_link_tool.chest_saved",
                            pos.getX(), pos.getY(), pos.getZ()
                    ),
                    true
            );
            return InteractionResult.SUCCESS;
        }

        return InteractionResult.PASS;
    }

    /**
     * Builds a fresh tag that replaces all custom data on the tool, so clicking a new chest
     * overwrites the previous one.
     */
    private static void storeChest(ItemStack tool, ResourceKey<Level> dimension, BlockPos pos) {
        CompoundTag tag = new CompoundTag();
        tag.putString(CHEST_DIM, dimension.location().toString());
        tag.putLong(CHEST_POS, pos.asLong());
        tool.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
    }

    private static void clearStoredChest(ItemStack tool) {
        tool.remove(DataComponents.CUSTOM_DATA);
    }

    /**
     * Tests only the position key, while handleInteraction also needs the dimension key before it
     * links.
     */
    public static boolean hasStoredChest(ItemStack tool) {
        return getStoredChestPos(tool) != null;
    }

    private static BlockPos getStoredChestPos(ItemStack tool) {
        CustomData data = tool.get(DataComponents.CUSTOM_DATA);
        if (data == null || !data.copyTag().contains(CHEST_POS)) {
            return null;
        }
        return BlockPos.of(data.copyTag().getLong(CHEST_POS));
    }

    private static ResourceKey<Level> getStoredChestDim(ItemStack tool) {
        CustomData data = tool.get(DataComponents.CUSTOM_DATA);
        if (data == null || !data.copyTag().contains(CHEST_DIM)) {
            return null;
        }
        return ResourceKey.create(
                Registries.DIMENSION,
                ResourceLocation.parse(data.copyTag().getString(CHEST_DIM))
        );
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        // The tool glints while a chest position is saved.
        return getStoredChestPos(stack) != null;
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("item.gartevio2core.shop_link_tool.desc")
                .withStyle(ChatFormatting.GRAY));
        // The extra usage line shows only while Shift is held.
        if (flag.hasShiftDown()) {
            tooltip.add(Component.translatable("item.gartevio2core.shop_link_tool.desc.shift")
                    .withStyle(ChatFormatting.DARK_GRAY));
        }
        // The pending line with the saved coordinates appears only while a chest is stored.
        BlockPos pos = getStoredChestPos(stack);
        if (pos != null) {
            tooltip.add(Component.translatable(
                    "item.gartevio2core.shop_link_tool.pending",
                    pos.getX(), pos.getY(), pos.getZ()
            ).withStyle(ChatFormatting.DARK_AQUA));
        }
    }
}
