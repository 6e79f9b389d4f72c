// Stand-in for Minecraft's LongTag.
package net.minecraft.nbt;

public record LongTag(long getAsLong) implements Tag {
    /**
     * Always builds a new tag, whereas the game reuses cached tags for small values.
     */
    public static LongTag valueOf(long value) {
        return new LongTag(value);
    }

    public byte getId() {
        return TAG_LONG;
    }

    public Tag copy() {
        return this;
    }
}
