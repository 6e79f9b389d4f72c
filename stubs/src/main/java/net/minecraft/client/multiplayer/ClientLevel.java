// Stand-in for Minecraft's ClientLevel: the client's copy of one dimension.
package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension, true);
    }

    public java.util.Map<net.minecraft.core.BlockPos, net.minecraft.world.level.block.entity.BlockEntity> blockEntities() {
        return blockEntities;
    }

    public void setGameTime(long time) {
        gameTime = time;
    }
}
