/*
 * Renders a shop block entity's display stack floating inside the block's glass case, bobbing and
 * spinning. Block items are drawn larger and centered in the case, while other items are smaller
 * and sit higher. Both the bob and the spin are driven by the level's game time plus partialTick,
 * so motion stays smooth between ticks. Nothing is drawn when the stack is empty or the entity has
 * no level.
 */
package com.gartevio.core.trollcoins.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.gartevio.core.trollcoins.block.TrollcoinShopBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class TrollcoinShopRenderer implements BlockEntityRenderer<TrollcoinShopBlockEntity> {
    // Vertical extent of the glass case within the block.
    private static final float CASE_MIN_Y = 0.375F;
    private static final float CASE_MAX_Y = 0.875F;
    // Float at the case's vertical center.
    private static final float DISPLAY_Y = (CASE_MIN_Y + CASE_MAX_Y) / 2.0F;
    // Non-block items float a little higher and smaller than block items.
    private static final float DISPLAY_Y_ITEM = 0.665F;
    private static final float DISPLAY_SCALE_ITEM = 0.52F;
    private static final float DISPLAY_SCALE_BLOCK = 0.62F;
    private static final float BOB_ITEM = 0.015F;
    private static final float BOB_BLOCK = 0.03F;

    /**
     * The context is unused; the item renderer is fetched from the client instance on each frame
     * instead.
     */
    public TrollcoinShopRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(TrollcoinShopBlockEntity shop, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay) {
        ItemStack stack = shop.getDisplayStack();
        if (stack.isEmpty() || shop.getLevel() == null) {
            return;
        }

        boolean blockDisplay = stack.getItem() instanceof BlockItem;
        float scale = blockDisplay ? DISPLAY_SCALE_BLOCK : DISPLAY_SCALE_ITEM;
        float displayY = blockDisplay ? DISPLAY_Y : DISPLAY_Y_ITEM;
        float bobAmplitude = blockDisplay ? BOB_BLOCK : BOB_ITEM;

        // The push/pop pair keeps these transforms from leaking into later renders. The order
        // matters: move to the display point, add the bob, rotate about that point's vertical
        // axis, then scale, so the offsets are not scaled.
        poseStack.pushPose();
        poseStack.translate(0.5D, displayY, 0.5D);
        // 0.12 radians per tick gives a bob period of about 2π / 0.12 ≈ 52 ticks, moving up to
        // ±0.03 blocks for block items.
        float bob = (float) Math.sin((shop.getLevel().getGameTime() + partialTick) * 0.12F) * bobAmplitude;
        poseStack.translate(0.0D, bob, 0.0D);
        // 0.04 radians per tick completes a full turn in about 157 ticks.
        poseStack.mulPose(Axis.YP.rotation((shop.getLevel().getGameTime() + partialTick) * 0.04F));
        poseStack.scale(scale, scale, scale);
        // The seed comes from the block position's hash, so each shop keeps a stable seed across
        // frames.
        Minecraft.getInstance().getItemRenderer().renderStatic(
                stack,
                ItemDisplayContext.FIXED,
                packedLight,
                packedOverlay,
                poseStack,
                buffer,
                shop.getLevel(),
                shop.getBlockPos().hashCode()
        );
        poseStack.popPose();
    }
}
