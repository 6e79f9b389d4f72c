// Stand-in for FTB Quests' Reward base.
package dev.ftb.mods.ftbquests.quest.reward;

import dev.ftb.mods.ftbquests.quest.Quest;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;

public abstract class Reward {
    public final long id;
    protected final Quest quest;

    protected Reward(long id, Quest quest) {
        this.id = id;
        this.quest = quest;
    }

    public abstract RewardType getType();

    public abstract void claim(ServerPlayer player, boolean notify);

    /**
     * Writes nothing, unlike FTB Quests, whose base reward saves its shared fields.
     */
    public void writeData(CompoundTag nbt, HolderLookup.Provider provider) {
    }

    public void readData(CompoundTag nbt, HolderLookup.Provider provider) {
    }
}
