// Stand-in for Minecraft's BlockItem: places its block next to the clicked face.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        BY_BLOCK.put(block, this);
    }

    public Block getBlock() {
        return block;
    }

    @Override
    public Component getName(ItemStack stack) {
        return block.getName();
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = level.getBlockState(context.getClickedPos()).isAir() ? context.getClickedPos()
                : context.getClickedPos().relative(context.getClickedFace());
        // Only air counts as free; Minecraft also places into replaceable blocks such as grass.
        if (!level.getBlockState(pos).isAir()) {
            return InteractionResult.FAIL;
        }
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        BlockState state = block.defaultBlockState();
        level.setBlock(pos, state, Block.UPDATE_ALL);
        ItemStack stack = context.getItemInHand();
        updateCustomBlockEntityTag(pos, level, context.getPlayer(), stack, state);
        block.setPlacedBy(level, pos, state, context.getPlayer(), stack);
        // Always takes one item, even from a creative player, whose stack Minecraft leaves alone.
        stack.shrink(1);
        return InteractionResult.CONSUME;
    }

    protected boolean updateCustomBlockEntityTag(BlockPos pos, Level level, Player player, ItemStack stack, BlockState state) {
        return false;
    }
}
