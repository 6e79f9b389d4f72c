/*
 * Server-side entry points for trollcoin balances that pair each change in TrollcoinSavedData with
 * the online player's BALANCE attachment and a sync packet. Writes go to the saved data first; the
 * player is then looked up by UUID, and only if online receives the stored value in the attachment
 * and a SyncTrollcoinsPayload, so offline players change in storage alone. Miner grants and daily
 * resets also push the yield sparkline, earned amount, cap and active miner count through
 * syncTabletData.
 */
package com.gartevio.core.trollcoins;

import com.gartevio.core.trollcoins.net.SyncLeaderboardPayload;
import com.gartevio.core.trollcoins.net.SyncPlayerYieldPayload;
import com.gartevio.core.trollcoins.net.SyncTrollcoinsPayload;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.PacketDistributor;

public final class Trollcoins {
    public static final int LEADERBOARD_LIMIT = 100;

    private Trollcoins() {}

    /**
     * On a server player the saved store is read, not the attachment.
     */
    public static long get(Player player) {
        if (player instanceof ServerPlayer sp) {
            return TrollcoinSavedData.get(sp.server).get(sp.getUUID());
        }
        // Client-side call only; the local cache reflects what the server told us.
        return player.getData(TrollcoinAttachments.BALANCE.get());
    }

    public static long get(MinecraftServer server, UUID playerId) {
        return TrollcoinSavedData.get(server).get(playerId);
    }

    public static long set(ServerPlayer player, long amount) {
        return set(player.server, player.getUUID(), player.getGameProfile().getName(), amount);
    }

    /**
     * The attachment receives the clamped value, so a negative request shows as 0 on the client.
     */
    public static long set(MinecraftServer server, UUID playerId, String name, long amount) {
        TrollcoinSavedData data = TrollcoinSavedData.get(server);
        long clamped = data.set(playerId, amount, name);
        ServerPlayer online = server.getPlayerList().getPlayer(playerId);
        if (online != null) {
            online.setData(TrollcoinAttachments.BALANCE.get(), clamped);
            sync(online);
        }
        return clamped;
    }

    public static long add(ServerPlayer player, long amount) {
        return add(player.server, player.getUUID(), player.getGameProfile().getName(), amount);
    }

    /**
     * The returned value is the stored balance, which is unchanged for non-positive amounts and
     * saturates at Long.MAX_VALUE.
     */
    public static long add(MinecraftServer server, UUID playerId, String name, long amount) {
        TrollcoinSavedData data = TrollcoinSavedData.get(server);
        long next = data.add(playerId, amount, name);
        ServerPlayer online = server.getPlayerList().getPlayer(playerId);
        if (online != null) {
            online.setData(TrollcoinAttachments.BALANCE.get(), next);
            sync(online);
        }
        return next;
    }

    /**
     * Example: amount 30 with 10 left under the cap grants 10. The attachment gets the full
     * balance read back after the grant, and only when something was granted.
     */
    public static int addFromMiner(MinecraftServer server, UUID playerId, String name, int amount) {
        if (amount <= 0) {
            return 0;
        }
        TrollcoinSavedData data = TrollcoinSavedData.get(server);
        int granted = data.addMinerEarnings(server, playerId, name, amount);
        if (granted > 0) {
            ServerPlayer online = server.getPlayerList().getPlayer(playerId);
            if (online != null) {
                online.setData(TrollcoinAttachments.BALANCE.get(), data.get(playerId));
                syncTabletData(online);
            }
        }
        return granted;
    }

    public static void resetDailyMinerEarnings(ServerPlayer player) {
        TrollcoinSavedData.get(player.server).resetDailyMinerEarnings(player.getUUID());
        syncTabletData(player);
    }

    public static int minerEarnedToday(MinecraftServer server, UUID playerId) {
        return TrollcoinSavedData.get(server).getMinerEarnedToday(playerId);
    }

    public static int minerRemainingToday(MinecraftServer server, UUID playerId) {
        return TrollcoinSavedData.get(server).getMinerRemainingToday(playerId);
    }

    /**
     * Example: with balance 40, removing 50 returns false and changes nothing, while removing 40
     * leaves 0 and returns true. Non-positive amounts are refused.
     */
    public static boolean tryRemove(ServerPlayer player, long amount) {
        if (amount <= 0) {
            return false;
        }
        long current = get(player);
        if (current < amount) {
            return false;
        }
        set(player, current - amount);
        return true;
    }

    public static void sync(ServerPlayer player) {
        // get(player) reads the saved store for a server player, so the packet carries the stored
        // balance rather than the attachment.
        PacketDistributor.sendToPlayer(player, new SyncTrollcoinsPayload(get(player)));
    }

    /**
     * getYieldSnapshot advances the buckets and getMinerEarnedToday rolls the day, so the payload
     * reflects the current game time and Central day.
     */
    public static void syncTabletData(ServerPlayer player) {
        sync(player);
        TrollcoinSavedData data = TrollcoinSavedData.get(player.server);
        TrollcoinSavedData.YieldSnapshot snapshot = data.getYieldSnapshot(player.server, player.getUUID());
        PacketDistributor.sendToPlayer(player, new SyncPlayerYieldPayload(
                snapshot.cursor(),
                snapshot.buckets(),
                data.getMinerEarnedToday(player.getUUID()),
                TrollcoinConfig.dailyMinerCap(),
                MinerActivityTracker.countActive(player.server, player.getUUID())));
    }

    public static void syncLeaderboard(ServerPlayer player) {
        TrollcoinSavedData data = TrollcoinSavedData.get(player.server);
        PacketDistributor.sendToPlayer(
                player,
                SyncLeaderboardPayload.from(data.getLeaderboard(player.server, LEADERBOARD_LIMIT))
        );
    }

    /**
     * A balance the saved data does not hold yet is taken from a higher attachment. With attachment
     * 50 and no saved balance, saved becomes 50. Otherwise the saved balance wins, so changes made
     * while offline hold: with attachment 50 and saved 30, the attachment becomes 30.
     */
    public static void migrateFromAttachment(ServerPlayer player) {
        TrollcoinSavedData data = TrollcoinSavedData.get(player.server);
        long saved = data.get(player.getUUID());
        long legacy = player.getData(TrollcoinAttachments.BALANCE.get());
        String name = player.getGameProfile().getName();
        // The hasBalance check keeps a stored balance, including a zero, from being replaced by a
        // higher attachment value.
        if (legacy > saved && !data.hasBalance(player.getUUID())) {
            data.set(player.getUUID(), legacy, name);
        } else {
            player.setData(TrollcoinAttachments.BALANCE.get(), saved);
            data.rememberName(player.getUUID(), name);
        }
        // Runs in both branches, so every player handled here has their name and skin recorded for
        // the leaderboard.
        data.rememberSkin(player);
        sync(player);
    }

}
