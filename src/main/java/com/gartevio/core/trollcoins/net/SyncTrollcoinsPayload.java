/*
 * Sends a player's trollcoin balance from server to client as a single VarLong, and on the
 * client's main thread stores it through TrollcoinClientState.setBalance.
 */
package com.gartevio.core.trollcoins.net;

import com.gartevio.core.Gartevio2Core;
import com.gartevio.core.trollcoins.TrollcoinClientState;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SyncTrollcoinsPayload(long balance) implements CustomPacketPayload {
    public static final Type<SyncTrollcoinsPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath(Gartevio2Core.MODID, "sync_trollcoins")
    );
    /**
     * VarLong encoding keeps small balances to a few bytes while still carrying the full long
     * range, and the decoder reads back exactly the one value written.
     */
    public static final StreamCodec<FriendlyByteBuf, SyncTrollcoinsPayload> STREAM_CODEC = StreamCodec.of(
            (buffer, payload) -> buffer.writeVarLong(payload.balance()),
            buffer -> new SyncTrollcoinsPayload(buffer.readVarLong())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(SyncTrollcoinsPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> TrollcoinClientState.setBalance(payload.balance()));
    }
}
