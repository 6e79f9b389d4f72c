/*
 * Assigns the owner of a newly placed shop block entity. An owner stored on the stack through
 * MinerOwnership wins; otherwise the placing player becomes the owner.
 */
package com.gartevio.core.trollcoins.item;

import com.gartevio.core.trollcoins.block.TrollcoinShopBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** Places a shop owned by the owner this item carries, or else by the placing player. */
public class TrollcoinShopItem extends BlockItem {

    public TrollcoinShopItem(Block block, Properties properties) {
        super(block, properties);
    }

    @Override
    protected boolean updateCustomBlockEntityTag(BlockPos pos, Level level, Player player, ItemStack stack, BlockState state) {
        // Runs only on the server and only when a shop entity is present; in any other case the
        // superclass logic runs.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof TrollcoinShopBlockEntity shop) {
            if (MinerOwnership.hasOwner(stack)) {
                MinerOwnership.applyToShop(stack, shop);
            } else if (player != null) {
                // A null player with no stored owner leaves the shop without an owner.
                shop.setOwner(player);
            }
            // Returning true reports the entity as updated and bypasses the superclass.
            return true;
        }
        return super.updateCustomBlockEntityTag(pos, level, player, stack, state);
    }
}
