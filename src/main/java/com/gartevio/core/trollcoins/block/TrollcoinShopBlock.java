/*
 * Links the shop block to its block entity, in the same way the miner block does. Any player who
 * right-clicks gets the shop's menu, and the opening data tells the menu whether that viewer is
 * the owner. When the block is replaced by a different block, the entity drops its contents. When
 * a player breaks it, a new shop item is dropped with the owner copied onto it through
 * MinerOwnership, and TrollcoinShopItem restores that owner on placement.
 */
package com.gartevio.core.trollcoins.block;

import com.gartevio.core.trollcoins.item.MinerOwnership;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The shop block. Anyone may open it; the menu learns on opening whether the viewer owns it.
 * Only the owner gets past TrollcoinEvents.onBlockBreak to break it.
 */
public class TrollcoinShopBlock extends BaseEntityBlock {
    /**
     * simpleCodec needs nothing beyond Properties, which matches the constructor.
     */
    public static final MapCodec<TrollcoinShopBlock> CODEC = simpleCodec(TrollcoinShopBlock::new);

    public TrollcoinShopBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TrollcoinShopBlockEntity(pos, state);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        // No ownership check happens here, so every player reaches the menu; what they may do
        // depends on the flag.
        if (player instanceof ServerPlayer serverPlayer && level.getBlockEntity(pos) instanceof TrollcoinShopBlockEntity shop) {
            // TrollcoinShopMenu reads the position, then the owner flag, then the owner name.
            serverPlayer.openMenu(shop, buffer -> {
                buffer.writeBlockPos(pos);
                // The flag is computed for the player who clicked, at the moment of opening, so
                // two viewers of one shop can get different values.
                buffer.writeBoolean(shop.isOwner(player));
                buffer.writeUtf(shop.getOwnerName());
            });
        }
        return InteractionResult.CONSUME;
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // A state change on the same block keeps the stock; only a real replacement drops it.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof TrollcoinShopBlockEntity shop) {
            shop.dropContents(level, pos);
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    /** A broken shop drops itself, still owned by the same player. */
    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // The entity still exists at this point, so the owner can be copied onto the drop. Only
        // the server spawns it.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof TrollcoinShopBlockEntity shop) {
            ItemStack drop = new ItemStack(this);
            MinerOwnership.copyFromShop(drop, shop);
            popResource(level, pos, drop);
        }
        return super.playerWillDestroy(level, pos, state, player);
    }
}
