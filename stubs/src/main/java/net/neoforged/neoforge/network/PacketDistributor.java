// Stand-in for NeoForge's PacketDistributor: each payload is encoded through its codec into a
// buffer, decoded again and handled on the other side, as a connection would carry it.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private PacketDistributor() {}

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        ServerPlayer player = Minecraft.getInstance().getConnection().getServerPlayer();
        deliver(payload, false, player);
        for (CustomPacketPayload other : payloads) {
            deliver(other, false, player);
        }
    }

    /** Reaches the client only when one is logged in as this player. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        if (player.client == null) {
            return;
        }
        deliver(payload, true, player.client);
        for (CustomPacketPayload other : payloads) {
            deliver(other, true, player.client);
        }
    }

    private static <T> void deliver(CustomPacketPayload payload, boolean toClient, Player receiver) {
        PayloadRegistrar.Registration<T> registration = PayloadRegistrar.lookup(payload.type());
        if (registration.toClient() != toClient) {
            throw new IllegalStateException("Payload " + payload.type().id() + " may not be sent that way");
        }
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
        @SuppressWarnings("unchecked")
        T value = (T) payload;
        registration.codec().encode(buffer, value);
        T decoded = registration.codec().decode(buffer);
        registration.handler().handle(decoded, () -> receiver);
    }
}
