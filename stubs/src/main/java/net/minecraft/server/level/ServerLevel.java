// Stand-in for Minecraft's ServerLevel: a server dimension whose block changes and block entity
// updates reach the client's copy of the level.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    private final ServerChunkCache chunkSource = new ServerChunkCache();
    /** The logged-in client's copy of this dimension, or null. */
    public Level clientCopy;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionDataStorage dataStorage) {
        super(dimension, false);
        this.server = server;
        this.dataStorage = dataStorage;
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    public java.util.Map<BlockPos, BlockState> blocks() {
        return blocks;
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        boolean changed = super.setBlock(pos, state, flags);
        if (changed && clientCopy != null) {
            // Every successful change is copied straight to the client level here, whatever the
            // flags; in Minecraft, only some flags send a change to clients.
            clientCopy.setBlock(pos, state, flags);
            sendBlockUpdated(pos, state, state, flags);
        }
        return changed;
    }

    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        BlockEntity blockEntity = getBlockEntity(pos);
        if (clientCopy == null || blockEntity == null) {
            return;
        }
        ClientboundBlockEntityDataPacket packet = blockEntity.getUpdatePacket();
        BlockEntity clientEntity = clientCopy.getBlockEntity(pos);
        if (packet != null && clientEntity != null) {
            clientEntity.handleUpdateTag(packet.getTag(), registryAccess());
        }
    }

    /** Chunk tracking is not modelled: block changes reach the client through sendBlockUpdated. */
    public static class ServerChunkCache {
        /**
         * Empty in this stub, unlike Minecraft, where this queues the changed block to be sent to
         * the players tracking its chunk.
         */
        public void blockChanged(BlockPos pos) {
        }
    }
}
