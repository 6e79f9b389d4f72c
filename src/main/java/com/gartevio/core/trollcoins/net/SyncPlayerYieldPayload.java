/*
 * Sends a player's mining yield history from server to client as five fields: a cursor, an array
 * of bucket values, the amount earned today, the daily cap and the number of active miners. The
 * codec writes the array with its length in front, so arrays of any length round-trip. On the
 * client the handler passes all five fields to TrollcoinClientState.setYieldHistory on the main
 * thread. The empty method builds a zeroed payload.
 */
package com.gartevio.core.trollcoins.net;

import com.gartevio.core.Gartevio2Core;
import com.gartevio.core.trollcoins.TrollcoinClientState;
import com.gartevio.core.trollcoins.TrollcoinConfig;
import com.gartevio.core.trollcoins.YieldHistory;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SyncPlayerYieldPayload(
        int cursor,
        int[] buckets,
        int dailyEarned,
        int dailyCap,
        int activeMiners
) implements CustomPacketPayload {
    public static final Type<SyncPlayerYieldPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath(Gartevio2Core.MODID, "sync_player_yield")
    );
    public static final StreamCodec<FriendlyByteBuf, SyncPlayerYieldPayload> STREAM_CODEC = StreamCodec.of(
            (buffer, payload) -> {
                buffer.writeVarInt(payload.cursor());
                buffer.writeVarInt(payload.buckets().length);
                for (int value : payload.buckets()) {
                    buffer.writeVarInt(value);
                }
                buffer.writeVarInt(payload.dailyEarned());
                buffer.writeVarInt(payload.dailyCap());
                buffer.writeVarInt(payload.activeMiners());
            },
            buffer -> {
                int cursor = buffer.readVarInt();
                int len = buffer.readVarInt();
                int[] values = new int[len];
                for (int i = 0; i < len; i++) {
                    values[i] = buffer.readVarInt();
                }
                // Java evaluates arguments from left to right, so the three reads fill
                // dailyEarned, dailyCap and activeMiners in the order they were written.
                return new SyncPlayerYieldPayload(cursor, values, buffer.readVarInt(), buffer.readVarInt(), buffer.readVarInt());
            }
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(SyncPlayerYieldPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> TrollcoinClientState.setYieldHistory(
                payload.cursor(),
                payload.buckets(),
                payload.dailyEarned(),
                payload.dailyCap(),
                payload.activeMiners()
        ));
    }

    public static SyncPlayerYieldPayload empty() {
        // Gives a cursor of 0, an array of YieldHistory.BUCKETS zero buckets, no earnings and no
        // active miners, with the cap taken from the current TrollcoinConfig.
        return new SyncPlayerYieldPayload(0, new int[YieldHistory.BUCKETS], 0, TrollcoinConfig.dailyMinerCap(), 0);
    }
}
