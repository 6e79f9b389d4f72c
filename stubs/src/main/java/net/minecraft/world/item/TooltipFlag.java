// Stand-in for Minecraft's TooltipFlag, with NeoForge's shift-key query.
package net.minecraft.world.item;

public interface TooltipFlag {
    boolean hasShiftDown();

    static TooltipFlag of(boolean shiftDown) {
        return () -> shiftDown;
    }
}
