// Stand-in for Minecraft's PlayerFaceRenderer: a plain head square coloured from the skin.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.PlayerSkin;

public final class PlayerFaceRenderer {
    private PlayerFaceRenderer() {}

    public static void draw(GuiGraphics graphics, PlayerSkin skin, int x, int y, int size) {
        graphics.fill(x, y, x + size, y + size, 0xFF000000 | skin.texture().hashCode() & 0xFFFFFF);
        graphics.fill(x + size / 4, y + size / 2, x + size * 3 / 4, y + size / 2 + Math.max(1, size / 8), 0xFF202020);
    }
}
