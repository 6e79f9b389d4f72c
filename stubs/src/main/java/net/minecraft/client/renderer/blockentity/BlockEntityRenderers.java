// Stand-in for Minecraft's BlockEntityRenderers: the renderer made for each block entity type.
package net.minecraft.client.renderer.blockentity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class BlockEntityRenderers {
    private static final Map<BlockEntityType<?>, BlockEntityRenderer<?>> RENDERERS = new HashMap<>();

    private BlockEntityRenderers() {}

    public static <T extends BlockEntity> void register(BlockEntityType<? extends T> type, BlockEntityRendererProvider<T> provider) {
        // Creates the renderer right away with an empty context, whereas Minecraft keeps the
        // provider and builds renderers when resources reload.
        RENDERERS.put(type, provider.create(new BlockEntityRendererProvider.Context()));
    }

    @SuppressWarnings("unchecked")
    public static <T extends BlockEntity> BlockEntityRenderer<T> get(T blockEntity) {
        return (BlockEntityRenderer<T>) RENDERERS.get(blockEntity.getType());
    }
}
