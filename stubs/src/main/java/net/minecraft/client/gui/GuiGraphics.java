// Stand-in for Minecraft's GuiGraphics, drawing into a BufferedImage: fills with alpha, text,
// items as placeholder squares with their count and bar, tooltips, scissor and the pose's
// translation.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.Item;
import org.joml.Vector3f;

public class GuiGraphics {
    private final BufferedImage image;
    private final PoseStack pose = new PoseStack();
    private final Deque<int[]> scissors = new ArrayDeque<>();
    /** Every string drawn, in order, so a frame's text can be read back. */
    public final List<String> texts = new java.util.ArrayList<>();

    public GuiGraphics(BufferedImage image) {
        this.image = image;
    }

    public PoseStack pose() {
        return pose;
    }

    private int[] offset() {
        Vector3f t = pose.pose().getTranslation(new Vector3f());
        return new int[] {Math.round(t.x), Math.round(t.y)};
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        int[] o = offset();
        int[] clip = scissors.isEmpty() ? new int[] {0, 0, image.getWidth(), image.getHeight()} : scissors.peek();
        int alpha = color >>> 24;
        for (int y = Math.max(Math.min(y1, y2) + o[1], clip[1]); y < Math.min(Math.max(y1, y2) + o[1], clip[3]); y++) {
            for (int x = Math.max(Math.min(x1, x2) + o[0], clip[0]); x < Math.min(Math.max(x1, x2) + o[0], clip[2]); x++) {
                if (x >= 0 && y >= 0 && x < image.getWidth() && y < image.getHeight()) {
                    image.setRGB(x, y, blend(image.getRGB(x, y), color, alpha));
                }
            }
        }
    }

    private static int blend(int under, int over, int alpha) {
        int out = 0xFF000000;
        for (int shift = 0; shift < 24; shift += 8) {
            int a = (under >> shift) & 0xFF;
            int b = (over >> shift) & 0xFF;
            out |= ((a * (255 - alpha) + b * alpha) / 255) << shift;
        }
        return out;
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        texts.add(text);
        int[] o = offset();
        Graphics2D g = image.createGraphics();
        if (!scissors.isEmpty()) {
            int[] c = scissors.peek();
            g.setClip(c[0], c[1], c[2] - c[0], c[3] - c[1]);
        }
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 10));
        if (shadow) {
            // The shadow here is always 0x3F3F3F grey, while Minecraft darkens the text's own
            // colour to a quarter.
            g.setColor(new java.awt.Color(0x3F3F3F));
            g.drawString(text, x + o[0] + 1, y + o[1] + 9);
        }
        g.setColor(new java.awt.Color(color, true));
        g.drawString(text, x + o[0], y + o[1] + 8);
        g.dispose();
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        return drawString(font, text.getString(), x, y, color, shadow);
    }

    public int drawString(Font font, String text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    /** A placeholder square coloured from the item's id, with a white edge for the enchant glint. */
    public void renderItem(ItemStack stack, int x, int y) {
        if (stack.isEmpty()) {
            return;
        }
        fill(x + 1, y + 1, x + 15, y + 15, 0xFF000000 | stack.getItem().id().hashCode() & 0xFFFFFF);
        if (stack.hasFoil()) {
            fill(x, y, x + 16, y + 1, 0xFFFFFFFF);
        }
    }

    /**
     * Only the count and the bar are drawn here, and Minecraft's cooldown overlay is not.
     */
    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
        if (stack.getCount() > 1) {
            String count = Integer.toString(stack.getCount());
            drawString(font, count, x + 17 - font.width(count), y + 9, 0xFFFFFFFF, true);
        }
        if (stack.isBarVisible()) {
            fill(x + 2, y + 13, x + 15, y + 15, 0xFF000000);
            fill(x + 2, y + 13, x + 2 + stack.getBarWidth(), y + 14, 0xFF000000 | stack.getBarColor());
        }
    }

    public void renderTooltip(Font font, Component text, int x, int y) {
        renderComponentTooltip(font, List.of(text), x, y);
    }

    public void renderTooltip(Font font, ItemStack stack, int x, int y) {
        renderComponentTooltip(font, stack.getTooltipLines(Item.TooltipContext.EMPTY, null,
                TooltipFlag.of(net.minecraft.client.gui.screens.Screen.hasShiftDown())), x, y);
    }

    public void renderComponentTooltip(Font font, List<Component> lines, int x, int y) {
        int width = lines.stream().mapToInt(font::width).max().orElse(0);
        // The box is never moved back onto the screen, unlike Minecraft's tooltip positioner.
        int left = x + 12;
        int top = y - 12;
        pose.pushPose();
        pose.translate(-offset()[0], -offset()[1], 0);
        fill(left - 3, top - 3, left + width + 3, top + lines.size() * 10 + 1, 0xF0100010);
        for (int i = 0; i < lines.size(); i++) {
            Integer color = lines.get(i).getStyle().color();
            drawString(font, lines.get(i), left, top + i * 10, color == null ? 0xFFFFFFFF : 0xFF000000 | color, true);
        }
        pose.popPose();
    }

    public void enableScissor(int x1, int y1, int x2, int y2) {
        // The area is pushed as given, while Minecraft intersects it with the enclosing scissor
        // area.
        scissors.push(new int[] {x1, y1, x2, y2});
    }

    public void disableScissor() {
        scissors.pop();
    }
}
