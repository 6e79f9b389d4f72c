// Stand-in for FTB Quests' RewardTypes registry (the icon is not drawn by the stand-in).
package dev.ftb.mods.ftbquests.quest.reward;

import dev.ftb.mods.ftblibrary.icon.Icon;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public final class RewardTypes {
    public static final Map<ResourceLocation, RewardType> TYPES = new LinkedHashMap<>();

    private RewardTypes() {}

    public static RewardType register(ResourceLocation id, RewardType.Provider provider, Supplier<Icon> icon) {
        RewardType type = new RewardType(provider);
        TYPES.put(id, type);
        return type;
    }
}
