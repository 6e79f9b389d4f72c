// Stand-in for Brigadier's StringReader: reads space-separated words.
package com.mojang.brigadier;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public boolean canRead() {
        return cursor < string.length();
    }

    /**
     * Stops only at a space; real Brigadier stops at any character not allowed unquoted.
     */
    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && string.charAt(cursor) != ' ') {
            cursor++;
        }
        return string.substring(start, cursor);
    }

    /** Skips the single space between two arguments. */
    public void skipSeparator() {
        if (canRead() && string.charAt(cursor) == ' ') {
            cursor++;
        }
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }
}
