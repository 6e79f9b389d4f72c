/*
 * Lets a client ask the server for the current leaderboard without sending any data. The handler
 * defers its work to the main thread and drops the request unless the sender is a server player
 * with a TrollcoinWithdrawMenu open. Otherwise it calls Trollcoins.syncLeaderboard for that
 * player.
 */
package com.gartevio.core.trollcoins.net;

import com.gartevio.core.Gartevio2Core;
import com.gartevio.core.trollcoins.Trollcoins;
import com.gartevio.core.trollcoins.menu.TrollcoinWithdrawMenu;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record RequestLeaderboardPayload() implements CustomPacketPayload {
    public static final Type<RequestLeaderboardPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath(Gartevio2Core.MODID, "request_leaderboard")
    );
    // Carries no data; the packet itself is the request.
    public static final StreamCodec<FriendlyByteBuf, RequestLeaderboardPayload> STREAM_CODEC = StreamCodec.of(
            (buffer, payload) -> {
            },
            buffer -> new RequestLeaderboardPayload()
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(RequestLeaderboardPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player)) {
                return;
            }
            // A player whose open container is anything else gets no reply, so this packet starts
            // a leaderboard sync only while the withdraw menu is showing.
            if (!(player.containerMenu instanceof TrollcoinWithdrawMenu)) {
                return;
            }
            Trollcoins.syncLeaderboard(player);
        });
    }
}
