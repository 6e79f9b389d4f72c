// Stand-in for Minecraft's MapColor.
package net.minecraft.world.level.material;

public final class MapColor {
    /**
     * These carry no colour, unlike Minecraft's.
     */
    public static final MapColor COLOR_CYAN = new MapColor();
    public static final MapColor COLOR_LIGHT_BLUE = new MapColor();
}
