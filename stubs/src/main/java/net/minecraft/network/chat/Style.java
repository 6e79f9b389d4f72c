// Stand-in for Minecraft's Style: just a text colour.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(Integer color) {
    public static final Style EMPTY = new Style(null);

    public Style applyFormat(ChatFormatting format) {
        return new Style(format.getColor());
    }
}
