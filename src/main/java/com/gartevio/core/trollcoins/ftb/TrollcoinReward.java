/*
 * An FTB Quests reward that keeps an amount in the quest's NBT and credits that many Trollcoins to
 * the player who claims it.
 */
package com.gartevio.core.trollcoins.ftb;

import com.gartevio.core.trollcoins.Trollcoins;

import dev.ftb.mods.ftbquests.quest.Quest;
import dev.ftb.mods.ftbquests.quest.reward.Reward;
import dev.ftb.mods.ftbquests.quest.reward.RewardType;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;

/** FTB Quests reward that adds a number of Trollcoins to the claiming player's balance. */
public class TrollcoinReward extends Reward {
    /**
     * Stays at 1 when loaded data has no "amount" key, because readData leaves the field untouched
     * in that case.
     */
    private long amount = 1;

    public TrollcoinReward(long id, Quest quest) {
        super(id, quest);
    }

    @Override
    public RewardType getType() {
        return TrollcoinFtbQuests.TROLLCOINS;
    }

    @Override
    public void writeData(CompoundTag nbt, HolderLookup.Provider provider) {
        super.writeData(nbt, provider);
        // The amount is always written, so a reward saved once keeps its value on every later
        // load.
        nbt.putLong("amount", amount);
    }

    @Override
    public void readData(CompoundTag nbt, HolderLookup.Provider provider) {
        super.readData(nbt, provider);
        if (nbt.contains("amount")) {
            amount = nbt.getLong("amount");
        }
    }

    @Override
    public void claim(ServerPlayer player, boolean notify) {
        // Trollcoins.add also updates the attachment and syncs the client.
        Trollcoins.add(player, amount);
    }
}
