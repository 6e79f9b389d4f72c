// Stand-in for Minecraft's ChatFormatting colours.
package net.minecraft;

public enum ChatFormatting {
    /**
     * Only six of Minecraft's values.
     */
    GRAY(0xAAAAAA), DARK_GRAY(0x555555), AQUA(0x55FFFF), DARK_AQUA(0x00AAAA), RED(0xFF5555), WHITE(0xFFFFFF);

    private final int color;

    ChatFormatting(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
