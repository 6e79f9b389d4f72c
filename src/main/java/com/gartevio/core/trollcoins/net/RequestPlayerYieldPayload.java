/*
 * Lets a client ask the server to resend its tablet data, carrying no fields of its own. The
 * handler defers to the main thread and ignores senders that are not server players or that lack
 * an open TrollcoinWithdrawMenu. Otherwise it calls Trollcoins.syncTabletData for the sender.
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

public record RequestPlayerYieldPayload() implements CustomPacketPayload {
    public static final Type<RequestPlayerYieldPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath(Gartevio2Core.MODID, "request_player_yield")
    );
    // Carries no data; the packet itself is the request.
    public static final StreamCodec<FriendlyByteBuf, RequestPlayerYieldPayload> STREAM_CODEC = StreamCodec.of(
            (buffer, payload) -> {
            },
            buffer -> new RequestPlayerYieldPayload()
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(RequestPlayerYieldPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player)) {
                return;
            }
            if (!(player.containerMenu instanceof TrollcoinWithdrawMenu)) {
                return;
            }
            // Only the requesting player is synced, since the payload has no field that could name
            // anyone else.
            Trollcoins.syncTabletData(player);
        });
    }
}
