/*
 * Links the miner block to its block entity. The block creates the entity, attaches its tick on
 * the server side only, opens the entity's menu on right-click, and hands removal and breaking
 * over to it. When the block is swapped for a different block, the entity drops its contents. When
 * a player breaks it, a new miner item is dropped with the entity's owner copied onto it, and
 * TrollcoinMinerItem puts that owner back on when the item is placed.
 */
package com.gartevio.core.trollcoins.block;

import com.gartevio.core.trollcoins.item.MinerOwnership;
import com.gartevio.core.trollcoins.registry.ModBlockEntities;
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
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The miner block. Its block entity does the work on the server; right-click opens the miner menu.
 */
public class TrollcoinMinerBlock extends BaseEntityBlock {
    /**
     * simpleCodec builds the block from its Properties alone, which matches the single-argument
     * constructor.
     */
    public static final MapCodec<TrollcoinMinerBlock> CODEC = simpleCodec(TrollcoinMinerBlock::new);

    public TrollcoinMinerBlock(Properties properties) {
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
        return new TrollcoinMinerBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The client gets no ticker. createTickerHelper returns null unless the type is the
        // registered miner type, so serverTick only ever receives a TrollcoinMinerBlockEntity.
        return level.isClientSide() ? null
                : createTickerHelper(type, ModBlockEntities.TROLLCOIN_MINER.get(), TrollcoinMinerBlockEntity::serverTick);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        // Only a server player with a miner entity at pos gets a menu. In every server-side case
        // the click is still consumed, so nothing else acts on it.
        if (player instanceof ServerPlayer serverPlayer && level.getBlockEntity(pos) instanceof TrollcoinMinerBlockEntity miner) {
            // TrollcoinMinerMenu reads the position first, then the owner name.
            serverPlayer.openMenu(miner, buffer -> {
                // These writes run in the callback whose buffer goes to the client along with the
                // menu.
                buffer.writeBlockPos(pos);
                buffer.writeUtf(miner.getOwnerName());
            });
        }
        return InteractionResult.CONSUME;
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // If the new state is the same block, only the state changed and the contents stay.
        // Contents drop only when the miner itself goes away.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof TrollcoinMinerBlockEntity miner) {
            miner.dropContents(level, pos);
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    /** A broken miner drops itself, carrying its owner so it keeps paying them when placed again. */
    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // This runs before the block is removed, so the entity is still there to read the owner
        // from. Only the server spawns the drop, which avoids a duplicate on the client.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof TrollcoinMinerBlockEntity miner) {
            ItemStack drop = new ItemStack(this);
            MinerOwnership.copyFromMiner(drop, miner);
            popResource(level, pos, drop);
        }
        return super.playerWillDestroy(level, pos, state, player);
    }
}
