// Stand-in for Minecraft's BlockPos, packed into a long as x:26, z:26, y:12 bits.
package net.minecraft.core;

public record BlockPos(int getX, int getY, int getZ) {
    public BlockPos immutable() {
        return this;
    }

    public long asLong() {
        return ((long) getX & 0x3FFFFFFL) << 38 | ((long) getZ & 0x3FFFFFFL) << 12 | (getY & 0xFFFL);
    }

    public static BlockPos of(long packed) {
        return new BlockPos((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
    }

    public BlockPos relative(Direction direction) {
        return switch (direction) {
            case DOWN -> new BlockPos(getX, getY - 1, getZ);
            case UP -> new BlockPos(getX, getY + 1, getZ);
            case NORTH -> new BlockPos(getX, getY, getZ - 1);
            case SOUTH -> new BlockPos(getX, getY, getZ + 1);
            case WEST -> new BlockPos(getX - 1, getY, getZ);
            case EAST -> new BlockPos(getX + 1, getY, getZ);
        };
    }
}
