// Stand-in for NeoForge's AttachmentHolder: typed data attached to an object, saved with it.
package net.neoforged.neoforge.attachment;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Only attachments with a codec are saved or loaded; NeoForge's types may also use a custom
 * serializer.
 */
public abstract class AttachmentHolder {
    private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T getData(AttachmentType<T> type) {
        return (T) attachments.computeIfAbsent(type, t -> t.defaultValue());
    }

    @SuppressWarnings("unchecked")
    public <T> T setData(AttachmentType<T> type, T value) {
        return (T) attachments.put(type, value);
    }

    /** Serializable attachments keyed by their registry id. */
    public CompoundTag serializeAttachments() {
        CompoundTag tag = new CompoundTag();
        attachments.forEach((type, value) -> {
            if (type.codec() != null) {
                tag.put(Registry.of(NeoForgeRegistries.Keys.ATTACHMENT_TYPES).getKey(type).toString(), encode(type, value));
            }
        });
        return tag;
    }

    public void deserializeAttachments(CompoundTag tag) {
        for (String key : tag.getAllKeys()) {
            AttachmentType<?> type = Registry.of(NeoForgeRegistries.Keys.ATTACHMENT_TYPES).get(ResourceLocation.parse(key));
            if (type != null && type.codec() != null) {
                attachments.put(type, type.codec().decode(tag.get(key)));
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> net.minecraft.nbt.Tag encode(AttachmentType<T> type, Object value) {
        return type.codec().encode((T) value);
    }
}
