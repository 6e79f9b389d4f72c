// Stand-in for Minecraft's PlayerList: logins, logouts, respawns, operators and player data.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<UUID> ops = new HashSet<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> getPlayers() {
        return List.copyOf(players);
    }

    public ServerPlayer getPlayer(UUID id) {
        return players.stream().filter(player -> player.getUUID().equals(id)).findFirst().orElse(null);
    }

    public ServerPlayer getPlayerByName(String name) {
        return players.stream().filter(player -> player.getGameProfile().getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public void op(GameProfile profile) {
        ops.add(profile.getId());
    }

    public boolean isOp(GameProfile profile) {
        return ops.contains(profile.getId());
    }

    /** Joins a player with their saved data; the bound client, if any, is attached before the login event. */
    public ServerPlayer placeNewPlayer(GameProfile profile, java.util.function.Consumer<ServerPlayer> connect) {
        ServerPlayer player = new ServerPlayer(server, server.overworld(), profile);
        CompoundTag saved = server.getStorage().players.get(profile.getId());
        if (saved != null) {
            // Only attachments and inventory are restored here, while Minecraft loads the player's
            // full saved data, such as position and dimension.
            player.deserializeAttachments(saved.getCompound("attachments"));
            Container.loadItems(player.getInventory(), saved.getList("Inventory", Tag.TAG_COMPOUND), server.registryAccess());
        }
        server.getProfileCache().add(profile);
        players.add(player);
        connect.accept(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public void save(ServerPlayer player) {
        CompoundTag tag = new CompoundTag();
        // Only attachments and inventory are written here, unlike Minecraft, which saves the
        // player's full data.
        tag.put("attachments", player.serializeAttachments());
        tag.put("Inventory", Container.saveItems(player.getInventory(), server.registryAccess()));
        server.getStorage().players.put(player.getUUID(), tag);
    }

    public void remove(ServerPlayer player) {
        player.closeContainer();
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        save(player);
        players.remove(player);
        player.disconnect();
    }

    /** The stand-in keeps the same player object through death and respawn. */
    public ServerPlayer respawn(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
        return player;
    }
}
