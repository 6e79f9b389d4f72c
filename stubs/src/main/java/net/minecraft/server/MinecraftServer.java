// Stand-in for Minecraft's integrated server: an overworld and a nether over one world storage,
// its players, commands and the tick loop.
package net.minecraft.server;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.LevelStorage;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final LevelStorage storage;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands = new Commands();
    private final GameProfileCache profileCache;

    public MinecraftServer(LevelStorage storage) {
        this.storage = storage;
        this.profileCache = new GameProfileCache(storage.profiles);
        DimensionDataStorage dataStorage = new DimensionDataStorage(storage);
        // Only the overworld and the nether exist here; Minecraft also loads the end.
        for (ResourceKey<Level> key : new ResourceKey[] {Level.OVERWORLD, Level.NETHER}) {
            ServerLevel level = new ServerLevel(this, key, dataStorage);
            levels.put(key, level);
            storage.blocks.getOrDefault(key, Map.of()).forEach((pos, tag) -> {
                Block block = Registry.of(Registries.BLOCK).get(ResourceLocation.parse(tag.getString("id")));
                level.setBlock(BlockPos.of(pos), block.defaultBlockState(), Block.UPDATE_ALL);
                if (level.getBlockEntity(BlockPos.of(pos)) != null) {
                    level.getBlockEntity(BlockPos.of(pos)).loadWithComponents(tag.getCompound("be"), registryAccess());
                }
            });
        }
        // Commands are registered once, at construction; Minecraft rebuilds them and fires this
        // event again on each data reload.
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
    }

    public LevelStorage getStorage() {
        return storage;
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public ServerLevel getLevel(ResourceKey<Level> key) {
        return levels.get(key);
    }

    public Collection<ServerLevel> getAllLevels() {
        return levels.values();
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public GameProfileCache getProfileCache() {
        return profileCache;
    }

    public HolderLookup.Provider registryAccess() {
        // Always empty here, where Minecraft returns the server's loaded registries.
        return HolderLookup.Provider.EMPTY;
    }

    public Commands getCommands() {
        return commands;
    }

    /** The server console: permission level 4, feedback printed to standard output. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, null, 4, message -> System.out.println(message.getString()));
    }

    public void tickServer() {
        levels.values().forEach(Level::tick);
        playerList.getPlayers().forEach(ServerPlayer::tick);
        // Only the Post event is posted; NeoForge also posts ServerTickEvent.Pre before the tick.
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    /** Writes saved data, every block and block entity, and the online players to the storage. */
    public void saveEverything() {
        overworld().getDataStorage().save();
        levels.forEach((key, level) -> {
            Map<Long, CompoundTag> saved = new LinkedHashMap<>();
            level.blocks().forEach((pos, state) -> {
                CompoundTag tag = new CompoundTag();
                tag.putString("id", Registry.of(Registries.BLOCK).getKey(state.getBlock()).toString());
                BlockEntity blockEntity = level.getBlockEntity(pos);
                if (blockEntity != null) {
                    tag.put("be", blockEntity.saveWithoutMetadata(registryAccess()));
                }
                saved.put(pos.asLong(), tag);
            });
            storage.blocks.put(key, saved);
        });
        playerList.getPlayers().forEach(playerList::save);
    }

    public void stopServer() {
        playerList.getPlayers().forEach(playerList::remove);
        saveEverything();
    }
}
