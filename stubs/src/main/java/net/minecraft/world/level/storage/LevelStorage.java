// Stand-in for a world's save folder, kept as CompoundTags in memory: saved data, each
// dimension's blocks and block entities, player data and the names the server has seen.
package net.minecraft.world.level.storage;

import com.mojang.authlib.GameProfile;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class LevelStorage {
    public final Map<String, CompoundTag> savedData = new HashMap<>();
    public final Map<ResourceKey<Level>, Map<Long, CompoundTag>> blocks = new HashMap<>();
    public final Map<UUID, CompoundTag> players = new HashMap<>();
    public final Map<String, GameProfile> profiles = new LinkedHashMap<>();
}
