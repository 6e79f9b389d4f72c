// Stand-in for NeoForge's PayloadRegistrar: keeps each payload's codec, handler and direction.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    public record Registration<T>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, boolean toClient) {}

    private static final Map<ResourceLocation, Registration<?>> REGISTRATIONS = new HashMap<>();
    private final String version;

    public PayloadRegistrar(String version) {
        // This stub stores the version but never compares it, unlike NeoForge, which uses it when
        // client and server negotiate the payloads they share.
        this.version = version;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        REGISTRATIONS.put(type.id(), new Registration<>(codec, handler, true));
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        REGISTRATIONS.put(type.id(), new Registration<>(codec, handler, false));
        return this;
    }

    @SuppressWarnings("unchecked")
    public static <T> Registration<T> lookup(CustomPacketPayload.Type<?> type) {
        Registration<T> registration = (Registration<T>) REGISTRATIONS.get(type.id());
        if (registration == null) {
            throw new IllegalStateException("Unregistered payload " + type.id());
        }
        return registration;
    }
}
