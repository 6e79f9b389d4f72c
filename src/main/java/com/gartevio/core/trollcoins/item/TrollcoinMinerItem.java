/*
 * Assigns the owner of a newly placed miner block entity, giving priority to an owner stored on
 * the item stack, such as one dropped by TrollcoinMinerBlock, over the player placing it.
 */
package com.gartevio.core.trollcoins.item;

import com.gartevio.core.trollcoins.block.TrollcoinMinerBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** Places a miner owned by the owner this item carries, or else by the placing player. */
public class TrollcoinMinerItem extends BlockItem {

    public TrollcoinMinerItem(Block block, Properties properties) {
        super(block, properties);
    }

    @Override
    protected boolean updateCustomBlockEntityTag(BlockPos pos, Level level, Player player, ItemStack stack, BlockState state) {
        // This only acts on the server and only when a miner entity exists at pos; otherwise the
        // superclass handles the block entity data.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof TrollcoinMinerBlockEntity miner) {
            if (MinerOwnership.hasOwner(stack)) {
                MinerOwnership.applyToMiner(stack, miner);
            } else if (player != null) {
                // A placement with no player and no stored owner leaves the miner unowned.
                miner.setOwner(player);
            }
            // Returning true marks the block entity as handled and skips the superclass path for
            // this placement.
            return true;
        }
        return super.updateCustomBlockEntityTag(pos, level, player, stack, state);
    }
}
