// Stand-in for DataFixerUpper's Codec, encoding to and from NBT only.
package com.mojang.serialization;

import net.minecraft.nbt.LongTag;
import net.minecraft.nbt.Tag;

public interface Codec<A> {
    Codec<Long> LONG = new Codec<>() {
        public Tag encode(Long value) {
            return LongTag.valueOf(value);
        }

        public Long decode(Tag tag) {
            return tag instanceof LongTag value ? value.getAsLong() : 0L;
        }
    };

    Tag encode(A value);

    A decode(Tag tag);
}
