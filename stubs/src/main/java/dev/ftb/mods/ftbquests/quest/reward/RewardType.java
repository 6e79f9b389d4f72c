// Stand-in for FTB Quests' RewardType.
package dev.ftb.mods.ftbquests.quest.reward;

import dev.ftb.mods.ftblibrary.icon.Icon;
import dev.ftb.mods.ftbquests.quest.Quest;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public final class RewardType {
    private final ResourceLocation id;
    private final Provider provider;
    private final Supplier<Icon> icon;

    RewardType(ResourceLocation id, Provider provider, Supplier<Icon> icon) {
        this.id = id;
        this.provider = provider;
        this.icon = icon;
    }

    public ResourceLocation getId() {
        return id;
    }

    public Icon getIconSupplier() {
        return icon.get();
    }

    public Reward createReward(long id, Quest quest) {
        return provider.create(id, quest);
    }

    public interface Provider {
        Reward create(long id, Quest quest);
    }
}
