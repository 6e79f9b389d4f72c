// Stand-in for Minecraft's DimensionDataStorage: saved data by name, loaded from and written
// back to the world storage.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final LevelStorage storage;

    public DimensionDataStorage(LevelStorage storage) {
        this.storage = storage;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        return (T) cache.computeIfAbsent(name, key -> {
            CompoundTag saved = storage.savedData.get(key);
            // Reads from memory with HolderLookup.Provider.EMPTY, where Minecraft reads the file
            // with the level's registries and data fixing.
            return saved != null ? factory.deserializer().apply(saved.getCompound("data").copy(), HolderLookup.Provider.EMPTY)
                    : factory.constructor().get();
        });
    }

    public void save() {
        cache.forEach((name, data) -> {
            if (data.isDirty()) {
                CompoundTag file = new CompoundTag();
                // No DataVersion is written beside data, unlike Minecraft.
                file.put("data", data.save(new CompoundTag(), HolderLookup.Provider.EMPTY));
                storage.savedData.put(name, file);
                data.setDirty(false);
            }
        });
    }
}
