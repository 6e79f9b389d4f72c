// Stand-in for Minecraft's GameProfileCache: the profiles of players who have joined, by name.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;

import java.util.Map;
import java.util.Optional;

public class GameProfileCache {
    private final Map<String, GameProfile> profiles;

    public GameProfileCache(Map<String, GameProfile> profiles) {
        this.profiles = profiles;
    }

    public Optional<GameProfile> get(String name) {
        return profiles.values().stream().filter(profile -> profile.getName().equalsIgnoreCase(name)).findFirst();
    }

    public void add(GameProfile profile) {
        profiles.put(profile.getName(), profile);
    }
}
