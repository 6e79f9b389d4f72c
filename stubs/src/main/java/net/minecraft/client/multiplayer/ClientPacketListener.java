// Stand-in for Minecraft's ClientPacketListener: the integrated client's link to its server player.
package net.minecraft.client.multiplayer;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public class ClientPacketListener {
    private final ServerPlayer serverPlayer;

    public ClientPacketListener(ServerPlayer serverPlayer) {
        this.serverPlayer = serverPlayer;
    }

    public ServerPlayer getServerPlayer() {
        return serverPlayer;
    }

    /** Online players form the tab list. */
    public PlayerInfo getPlayerInfo(UUID id) {
        ServerPlayer player = serverPlayer.server.getPlayerList().getPlayer(id);
        return player == null ? null : new PlayerInfo(player.getGameProfile());
    }
}
