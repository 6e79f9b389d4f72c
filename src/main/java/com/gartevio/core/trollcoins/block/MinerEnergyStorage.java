/*
 * Holds the miner's energy as a receive-only store whose changes fire a callback. Outside sources
 * push energy in through receiveEnergy, while the miner drains it through consume; both run the
 * onChanged hook only when the stored amount really changed. Limits can be reset later, and the
 * amount is written to and read from NBT.
 */
package com.gartevio.core.trollcoins.block;

import com.gartevio.core.trollcoins.TrollcoinConfig;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.neoforged.neoforge.energy.EnergyStorage;

public class MinerEnergyStorage extends EnergyStorage {

    /**
     * Starts as a no-op, so consume and receiveEnergy can run before setOnChanged is called.
     */
    private Runnable onChanged = () -> {};

    public MinerEnergyStorage(int capacity, int maxReceive) {
        // A max extract of 0 stops outside callers from pulling energy, so consume is the only way
        // to draw energy down.
        super(capacity, maxReceive, 0);
    }

    public void setOnChanged(Runnable onChanged) {
        this.onChanged = onChanged;
    }

    /**
     * Keeps extraction at 0 and clips stored energy down to a reduced capacity, so the store never
     * reports more than it can hold.
     */
    public void refreshLimits(int capacity, int maxReceive) {
        this.capacity = capacity;
        this.maxReceive = maxReceive;
        this.maxExtract = 0;
        if (this.energy > this.capacity) {
            this.energy = this.capacity;
        }
    }

    public int consume(int amount) {
        // Takes only what is stored: asking for 50 with 20 stored removes and returns 20.
        int used = Math.min(amount, this.energy);
        if (used > 0) {
            this.energy -= used;
            onChanged.run();
        }
        return used;
    }

    @Override
    public int receiveEnergy(int toReceive, boolean simulate) {
        int accepted = super.receiveEnergy(toReceive, simulate);
        // Simulated transfers change nothing, so they don't fire the callback.
        if (accepted > 0 && !simulate) {
            onChanged.run();
        }
        return accepted;
    }

    @Override
    public int getMaxEnergyStored() {
        // Reports the configured capacity rather than the capacity field that refreshLimits sets.
        return TrollcoinConfig.energyCapacity();
    }

    public void save(CompoundTag tag, HolderLookup.Provider registries) {
        tag.put("energy", this.serializeNBT(registries));
    }

    public void load(CompoundTag tag, HolderLookup.Provider registries) {
        if (tag.contains("energy")) {
            this.deserializeNBT(registries, tag.get("energy"));
        } else if (tag.contains("energy_amount")) {
            this.energy = tag.getInt("energy_amount");
        }
    }
}
