// Stand-in for Minecraft's LayeredDraw.
package net.minecraft.client.gui;

import net.minecraft.client.DeltaTracker;

public final class LayeredDraw {
    /**
     * Minecraft's LayeredDraw can be built and have layers added to it, but this one cannot.
     */
    private LayeredDraw() {}

    public interface Layer {
        void render(GuiGraphics graphics, DeltaTracker deltaTracker);
    }
}
