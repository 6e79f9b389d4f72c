// Stand-in for NeoForge's RegisterCapabilitiesEvent: block entity providers per capability and type.
package net.neoforged.neoforge.capabilities;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.Event;

public class RegisterCapabilitiesEvent extends Event {
    /**
     * One static map serves the whole JVM, and a later provider for the same capability and type
     * replaces the earlier one, where NeoForge keeps them all.
     */
    private static final Map<BlockCapability<?, ?>, Map<BlockEntityType<?>, ICapabilityProvider<?, ?, ?>>> PROVIDERS = new HashMap<>();

    public <T, C, BE extends BlockEntity> void registerBlockEntity(BlockCapability<T, C> capability,
            BlockEntityType<BE> type, ICapabilityProvider<? super BE, C, T> provider) {
        PROVIDERS.computeIfAbsent(capability, c -> new HashMap<>()).put(type, provider);
    }

    /** What level.getCapability answers for a block entity. */
    @SuppressWarnings("unchecked")
    public static <T, C> T query(BlockCapability<T, C> capability, BlockEntity blockEntity, C context) {
        ICapabilityProvider<BlockEntity, C, T> provider = (ICapabilityProvider<BlockEntity, C, T>)
                PROVIDERS.getOrDefault(capability, Map.of()).get(blockEntity.getType());
        return provider == null ? null : provider.getCapability(blockEntity, context);
    }
}
