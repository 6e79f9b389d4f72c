// Stand-in for Brigadier's LongArgumentType.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class LongArgumentType implements ArgumentType<Long> {
    private final long minimum;

    private LongArgumentType(long minimum) {
        this.minimum = minimum;
    }

    public static LongArgumentType longArg(long minimum) {
        return new LongArgumentType(minimum);
    }

    public static long getLong(CommandContext<?> context, String name) {
        return context.getArgument(name, Long.class);
    }

    @Override
    public Long parse(StringReader reader) throws CommandSyntaxException {
        // Takes the whole word, where real Brigadier reads only number characters.
        String word = reader.readUnquotedString();
        long value;
        try {
            value = Long.parseLong(word);
        } catch (NumberFormatException exception) {
            throw new CommandSyntaxException("Invalid long '" + word + "'");
        }
        if (value < minimum) {
            throw new CommandSyntaxException("Long must not be less than " + minimum + ", found " + value);
        }
        return value;
    }
}
