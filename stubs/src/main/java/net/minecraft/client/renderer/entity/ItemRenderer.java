// Stand-in for Minecraft's ItemRenderer: there is no 3D renderer, so each world item render is
// recorded with its stack and model position for the frame.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.joml.Vector3f;

public class ItemRenderer {
    public record Rendered(ItemStack stack, ItemDisplayContext context, Vector3f position) {}

    public final List<Rendered> rendered = new ArrayList<>();

    public void renderStatic(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack pose,
            MultiBufferSource buffers, Level level, int seed) {
        rendered.add(new Rendered(stack.copy(), context, pose.pose().getTranslation(new Vector3f())));
    }
}
