// Stand-in for FTB Quests' RewardType: creates rewards of its type.
package dev.ftb.mods.ftbquests.quest.reward;

import dev.ftb.mods.ftbquests.quest.Quest;

public final class RewardType {
    private final Provider provider;

    RewardType(Provider provider) {
        this.provider = provider;
    }

    public Reward createReward(long id, Quest quest) {
        return provider.create(id, quest);
    }

    public interface Provider {
        Reward create(long id, Quest quest);
    }
}
