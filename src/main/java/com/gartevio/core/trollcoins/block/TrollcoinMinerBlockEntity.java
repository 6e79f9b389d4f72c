package com.gartevio.core.trollcoins.block;

import com.gartevio.core.trollcoins.MinerActivityTracker;
import com.gartevio.core.trollcoins.TrollcoinConfig;
import com.gartevio.core.trollcoins.Trollcoins;
import com.gartevio.core.trollcoins.YieldHistory;
import com.gartevio.core.trollcoins.item.MinerCoolantItem;
import com.gartevio.core.trollcoins.item.MinerOverclockItem;
import com.gartevio.core.trollcoins.menu.TrollcoinMinerMenu;
import com.gartevio.core.trollcoins.registry.ModBlockEntities;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntArrayTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * The Trollcoin Miner.
 *
 * While its owner is online, it has compatible coolant and enough energy, it
 * burns energy every tick and runs timed block searches. A finished search may
 * find trollcoins, which are paid to the owner up to the daily cap; anything
 * over the cap is parked in {@link #pendingCoins} and retried every tick.
 */
public class TrollcoinMinerBlockEntity extends BlockEntity implements MenuProvider {

    private final MinerEnergyStorage energy = new MinerEnergyStorage(100_000, 1_000);

    private final ItemStackHandler upgrades = new ItemStackHandler(1) {
        @Override
        protected void onContentsChanged(int slot) {
            refreshSpeedMultiplier();
            setChanged();
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            // An empty stack is accepted so the slot can always be cleared.
            return MinerOverclockItem.isOverclock(stack) || stack.isEmpty();
        }

        @Override
        public int getSlotLimit(int slot) {
            // One overclock item per slot; the multiplier comes from this single stack.
            return 1;
        }
    };

    private final ItemStackHandler coolant = new ItemStackHandler(1) {
        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            // Coolant must pass the coolant check; whether it fits the difficulty is checked
            // separately in hasCompatibleCoolant.
            return MinerCoolantItem.isCoolant(stack);
        }

        @Override
        public int getSlotLimit(int slot) {
            return 1;
        }
    };

    /** Progress toward the next miner block, in RF. */
    private int progress;
    /** Coins held back by the daily cap — retried on every tick. */
    private int pendingCoins;

    private UUID ownerId;
    private String ownerName = "";

    // ---- Yield graph: a rolling history of payouts received -----------------
    //
    // Fixed number of buckets, each BUCKET_TICKS wide. The cursor bucket
    // accumulates earnings; it is cleared when time advances onto it, so an
    // idle miner scrolls its history away.

    public static final int YIELD_BUCKETS = YieldHistory.BUCKETS;
    public static final int BUCKET_TICKS = YieldHistory.BUCKET_TICKS;

    private final int[] history = new int[YIELD_BUCKETS];
    private int yieldCursor = 0;
    private int yieldTicks = 0;

    // ---- Block search timer -------------------------------------------------
    //
    // While active, a block search runs for a rolled number of ticks and only
    // resolves when the timer expires; the countdown runs faster with the
    // speed multiplier. -1 = no search running; it is rolled lazily.

    private int blockTimer = -1;

    private MinerDifficulty difficulty = MinerDifficulty.LOW;

    // ---- Upgrade cache ------------------------------------------------------

    private int speedMultiplier = 1;

    // ---- ContainerData for the screen ---------------------------------------

    public static final int DATA_ENERGY_LO = 0;
    public static final int DATA_ENERGY_HI = 1;
    public static final int DATA_MAX_ENERGY_LO = 2;
    public static final int DATA_MAX_ENERGY_HI = 3;
    public static final int DATA_ENERGY_PER_TICK_LO = 4;
    public static final int DATA_ENERGY_PER_TICK_HI = 5;
    public static final int DATA_SPEED_MULT = 6;
    public static final int DATA_DAILY_EARNED_LO = 7;
    public static final int DATA_DAILY_EARNED_HI = 8;
    public static final int DATA_DAILY_CAP_LO = 9;
    public static final int DATA_DAILY_CAP_HI = 10;
    public static final int DATA_OWNER_ONLINE = 11;
    /** Whole seconds until the current block search resolves; 0 = not mining. */
    public static final int DATA_BLOCK_TIMER_SECS = 12;
    /** Active mining difficulty id (see {@link MinerDifficulty}). */
    public static final int DATA_DIFFICULTY = 13;
    /** Index of the bucket currently accumulating the live yield graph (read by the menu's getYield). */
    public static final int DATA_YIELD_CURSOR = 14;
    /** First of {@link #YIELD_BUCKETS} history slots. */
    public static final int DATA_YIELD_START = 15;
    public static final int DATA_SIZE = DATA_YIELD_START + YIELD_BUCKETS;

    private final ContainerData dataAccess = new ContainerData() {
        @Override
        public int get(int index) {
            return switch (index) {
                // Container data syncs to the client as 16-bit values, so wider ints are split
                // into LO/HI halves. Example: 100_000 RF gives LO 34464 and HI 1, and 1 * 65536 +
                // 34464 = 100_000.
                case DATA_ENERGY_LO -> energy.getEnergyStored() & 0xFFFF;
                case DATA_ENERGY_HI -> energy.getEnergyStored() >>> 16;
                case DATA_MAX_ENERGY_LO -> TrollcoinConfig.energyCapacity() & 0xFFFF;
                case DATA_MAX_ENERGY_HI -> TrollcoinConfig.energyCapacity() >>> 16;
                case DATA_ENERGY_PER_TICK_LO -> getEffectiveEnergyPerTick() & 0xFFFF;
                case DATA_ENERGY_PER_TICK_HI -> getEffectiveEnergyPerTick() >>> 16;
                case DATA_SPEED_MULT -> getSpeedMultiplier();
                case DATA_DAILY_EARNED_LO -> getDailyEarned() & 0xFFFF;
                case DATA_DAILY_EARNED_HI -> getDailyEarned() >>> 16;
                case DATA_DAILY_CAP_LO -> TrollcoinConfig.dailyMinerCap() & 0xFFFF;
                case DATA_DAILY_CAP_HI -> TrollcoinConfig.dailyMinerCap() >>> 16;
                case DATA_OWNER_ONLINE -> isOwnerOnline() ? 1 : 0;
                case DATA_BLOCK_TIMER_SECS -> {
                    if (blockTimer <= 0) yield 0;
                    // Ticks per second of countdown, since the timer drops by the multiplier each
                    // tick. Example: blockTimer 45 at multiplier 2 gives perSecond 40 and (45 +
                    // 39) / 40 = 2 seconds.
                    int perSecond = 20 * Math.max(1, getSpeedMultiplier());
                    yield (blockTimer + perSecond - 1) / perSecond; // round up
                }
                case DATA_DIFFICULTY -> difficulty.id();
                case DATA_YIELD_CURSOR -> yieldCursor;
                default -> {
                    // Indices past the fixed fields map onto history buckets; anything outside the
                    // bucket range reads as 0.
                    int bucket = index - DATA_YIELD_START;
                    yield (bucket >= 0 && bucket < YIELD_BUCKETS) ? history[bucket] : 0;
                }
            };
        }

        @Override
        public void set(int index, int value) {
            // client-side writes are ignored; everything is server-authoritative
        }

        @Override
        public int getCount() {
            return DATA_SIZE;
        }
    };

    public TrollcoinMinerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.TROLLCOIN_MINER.get(), pos, state);
        energy.setOnChanged(this::setChanged);
        // The transfer rate is 8 ticks of base burn, but at least 1_000.
        energy.refreshLimits(TrollcoinConfig.energyCapacity(),
                Math.max(TrollcoinConfig.energyPerTick() * 8, 1_000));
    }

    // ---- Accessors ----------------------------------------------------------

    public MinerEnergyStorage getEnergyStorage() {
        return energy;
    }

    public ItemStackHandler getUpgradeInventory() {
        return upgrades;
    }

    public ItemStackHandler getCoolantInventory() {
        return coolant;
    }

    public boolean hasUsableCoolant() {
        return hasCompatibleCoolant();
    }

    /**
     * Whether the inserted coolant item is rated for the currently selected
     * difficulty. The miner only hashes while this is true.
     */
    public boolean hasCompatibleCoolant() {
        ItemStack stack = coolant.getStackInSlot(0);
        return MinerCoolantItem.isCompatible(stack, difficulty);
    }

    public ContainerData getDataAccess() {
        return dataAccess;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public UUID getOwnerId() {
        return ownerId;
    }

    public void setOwner(Player player) {
        setOwner(player.getUUID(), player.getGameProfile().getName());
    }

    public void setOwner(UUID id, String name) {
        this.ownerId = id;
        this.ownerName = name == null ? "" : name;
        setChanged();
    }

    public int getSpeedMultiplier() {
        return speedMultiplier;
    }

    private void refreshSpeedMultiplier() {
        int next = MinerOverclockItem.speedMultiplier(upgrades.getStackInSlot(0));
        if (next == speedMultiplier) return;
        int previous = speedMultiplier;
        speedMultiplier = next;
        // The countdown drops by the multiplier each tick, so the running timer is rescaled by
        // next / previous in both directions and the search keeps its time left; never below 1.
        if (blockTimer > 0) {
            // Example: 300 at 4x (75 ticks left) becomes 150 at 2x, and 150 at 2x becomes 300 at 4x.
            blockTimer = Math.max(1, blockTimer * next / previous);
        }
    }

    /** Energy burn per tick, scaled by the overclock multiplier and the difficulty. */
    public int getEffectiveEnergyPerTick() {
        // Widened to long so a large config value times the multiplier cannot overflow before the
        // difficulty scaling. The result is then clamped to int.
        long value = (long) TrollcoinConfig.energyPerTick() * getSpeedMultiplier();
        value = Math.round(value * difficulty.energyMultiplier());
        return (int) Math.min(Integer.MAX_VALUE, value);
    }

    public MinerDifficulty getDifficulty() {
        return difficulty;
    }

    /**
     * Swap the active difficulty. Anything already found stays paid out; a
     * search in progress is dropped and re-rolled.
     */
    public void setDifficulty(MinerDifficulty next) {
        if (difficulty != next) {
            difficulty = next;
            // -1 makes the next active tick roll a fresh delay using the new difficulty's
            // block-time multiplier.
            blockTimer = -1;
            setChanged();
        }
    }

    /** Scale a trollcoin reward by the active difficulty. */
    public int scaleReward(int base) {
        if (base <= 0) return 0;
        // A positive base always pays at least 1 coin, however small the reward multiplier.
        return Math.max(1, Math.round(base * difficulty.rewardMultiplier()));
    }

    /** Coins the owner has earned from miners today. */
    private int getDailyEarned() {
        if (level == null || level.getServer() == null || ownerId == null) return 0;
        return Trollcoins.minerEarnedToday(level.getServer(), ownerId);
    }

    /** Coins the owner may still earn from miners today. */
    private int getDailyRemaining() {
        if (level == null || level.getServer() == null || ownerId == null) {
            // Without a server or owner, a cap of 0 or less counts as unlimited.
            return TrollcoinConfig.dailyMinerCap() <= 0 ? Integer.MAX_VALUE
                    : TrollcoinConfig.dailyMinerCap();
        }
        return Trollcoins.minerRemainingToday(level.getServer(), ownerId);
    }

    public boolean isOwnerOnline() {
        if (level == null || level.getServer() == null || ownerId == null) return false;
        return level.getServer().getPlayerList().getPlayer(ownerId) != null;
    }

    /** Drops the upgrade and coolant items when the block is broken. */
    public void dropContents(Level level, BlockPos pos) {
        ItemStack upgrade = upgrades.getStackInSlot(0);
        if (!upgrade.isEmpty()) {
            Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), upgrade);
            // The slot is emptied after dropping so the stack does not stay in the miner.
            upgrades.setStackInSlot(0, ItemStack.EMPTY);
        }
        ItemStack coolantStack = coolant.getStackInSlot(0);
        if (!coolantStack.isEmpty()) {
            Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), coolantStack);
            // The slot is emptied after dropping so the stack does not stay in the miner.
            coolant.setStackInSlot(0, ItemStack.EMPTY);
        }
    }

    // ---- Tick logic ---------------------------------------------------------

    public static void serverTick(Level level, BlockPos pos, BlockState state,
                                  TrollcoinMinerBlockEntity miner) {
        miner.tickServer();
    }

    private void tickServer() {
        int burn = getEffectiveEnergyPerTick();
        // Limits are re-read every tick so config and burn changes take effect without replacing
        // the block. The transfer rate is 8 ticks of burn, but at least 1_000.
        energy.refreshLimits(TrollcoinConfig.energyCapacity(),
                Math.max(burn * 8, 1_000));

        // Try to settle parked trollcoins with the owner.
        flushPending();

        // Advance the yield graph: every BUCKET_TICKS the window scrolls, and
        // the newborn bucket starts empty — quiet miners leave gaps.
        yieldTicks++;
        // The graph scrolls before the activity check, so it keeps moving while the miner is idle.
        if (yieldTicks >= BUCKET_TICKS) {
            yieldTicks = 0;
            yieldCursor = (yieldCursor + 1) % YIELD_BUCKETS;
            history[yieldCursor] = 0;
            setChanged();
        }

        // Parked coins were already flushed above, so they settle even when this miner cannot run.
        boolean active = isOwnerOnline()
                && getDailyRemaining() > 0
                && hasCompatibleCoolant()
                && energy.getEnergyStored() >= burn;
        // Report whether this miner is currently running.
        if (ownerId != null && level != null) {
            // Reported on every tick, active or not, so the tracker sees the miner stop as well as
            // start.
            MinerActivityTracker.update(level, ownerId, worldPosition, active);
        }
        if (!active) return;

        energy.consume(burn);
        // Progress is capped at one coin's worth of RF and reset after every resolved search.
        progress = Math.min(progress + burn, TrollcoinConfig.rfPerCoin());

        if (blockTimer < 0) {
            blockTimer = rollBlockDelay();
        }
        // The countdown drops by the multiplier each tick; the floor of 1 keeps the timer from
        // stalling at a multiplier of 0.
        blockTimer -= Math.max(1, getSpeedMultiplier());
        if (blockTimer <= 0) {
            // Resolving a search burns coolant according to the difficulty;
            // without enough coolant the search waits.
            int coolantCost = difficulty.coolantCostPerHash();
            ItemStack coolantStack = coolant.getStackInSlot(0);
            if (MinerCoolantItem.remaining(coolantStack) < coolantCost) {
                // Setting 1 makes the next active tick resolve again, after one more decrement.
                blockTimer = 1; // retry the moment fresh coolant shows up
                setChanged();
                return;
            }
            MinerCoolantItem.consume(coolantStack, coolantCost);
            // Writing the stack back through the handler fires onContentsChanged. A used-up stack
            // is stored as EMPTY.
            coolant.setStackInSlot(0, coolantStack.isEmpty() ? ItemStack.EMPTY : coolantStack);

            // Timer expired: the block search resolves — random chance to
            // find a reward, scaled by the difficulty.
            int reward = 0;
            if (level.random.nextDouble() < difficulty.findChance()) {
                reward = scaleReward(MinerBlockRewards.roll(level.random));
            }
            if (reward > 0) {
                int granted = deposit(reward);
                // Only the granted part goes into the graph; parked coins are graphed only when
                // the cap lets them through.
                history[yieldCursor] += granted; // the graph counts received trollcoins
                int blocked = reward - granted;
                if (blocked > 0) {
                    pendingCoins += blocked; // daily cap reached — park the surplus
                }
            }
            // Whether or not a block was found, start the next search.
            progress = 0;
            blockTimer = rollBlockDelay();
        }
        setChanged();
    }

    /** Roll a fresh block-search duration from the configured range, scaled by the difficulty. */
    private int rollBlockDelay() {
        int min = Math.max(1, TrollcoinConfig.minBlockTimeSeconds()) * 20;
        // Max is clamped to at least min, so the range cannot invert when the config lists them
        // the wrong way round. Example: 10 s and 30 s give 200..600 ticks, or 300..900 at a 1.5
        // block-time multiplier.
        int max = Math.max(min, TrollcoinConfig.maxBlockTimeSeconds() * 20);
        min = Math.round(min * difficulty.blockTimeMultiplier());
        max = Math.round(max * difficulty.blockTimeMultiplier());
        // Rounding could break the ordering, so this keeps nextInt's bound positive.
        if (max < min) max = min;
        if (level == null) return min;
        // The +1 makes max itself reachable.
        return min + level.random.nextInt(max - min + 1);
    }

    private void flushPending() {
        if (pendingCoins <= 0) return;
        int amount = pendingCoins;
        // The balance is cleared before the deposit and only the ungranted rest is restored, so
        // coins are neither lost nor counted twice. deposit() returns 0 without a server or owner,
        // and then everything is parked again.
        pendingCoins = 0;
        int granted = deposit(amount);
        // Released coins are graphed now that the cap lets them through.
        history[yieldCursor] += granted;
        int leftover = amount - granted;
        if (leftover > 0) {
            // Daily cap reached — keep the rest parked.
            pendingCoins = leftover;
        }
    }

    /** Deposit up to the remaining daily allowance; returns the amount granted. */
    private int deposit(int coins) {
        if (coins <= 0) return 0;
        // Nothing is granted without a server or owner, and callers park the whole amount.
        if (level == null || level.getServer() == null || ownerId == null) return 0;
        return Trollcoins.addFromMiner(level.getServer(), ownerId, ownerName, coins);
    }

    @Override
    public void setRemoved() {
        if (level != null && ownerId != null) {
            // Drops this miner from the owner's activity tracking, so a removed block is no longer
            // reported.
            MinerActivityTracker.remove(level, ownerId, worldPosition);
        }
        super.setRemoved();
    }

    // ---- MenuProvider -------------------------------------------------------

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.gartevio2core.trollcoin_miner");
    }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
        if (player instanceof ServerPlayer) {
            // Settles parked coins on the server before the menu opens, so the screen starts from
            // the current balance.
            flushPending();
        }
        return new TrollcoinMinerMenu(id, inventory, this, dataAccess, ownerName);
    }

    // ---- Persistence --------------------------------------------------------

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        energy.save(tag, registries);
        tag.put("upgrades", upgrades.serializeNBT(registries));
        tag.put("coolant", coolant.serializeNBT(registries));
        tag.putInt("progress", progress);
        tag.putInt("pending", pendingCoins);
        if (ownerId != null) {
            tag.putUUID("owner", ownerId);
            tag.putString("ownerName", ownerName);
        }
        tag.put("yield", new IntArrayTag(history));
        tag.putInt("yieldCursor", yieldCursor);
        tag.putInt("yieldTicks", yieldTicks);
        tag.putInt("blockTimer", blockTimer);
        tag.putInt("difficulty", difficulty.id());
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        energy.load(tag, registries);
        if (tag.contains("upgrades")) {
            upgrades.deserializeNBT(registries, tag.getCompound("upgrades"));
        }
        // Runs before blockTimer is read, so the saved timer is kept as stored and not rescaled by
        // the load.
        refreshSpeedMultiplier();
        if (tag.contains("coolant")) {
            coolant.deserializeNBT(registries, tag.getCompound("coolant"));
        }
        this.progress = tag.getInt("progress");
        // Coins saved under "stored" are merged into the parked balance.
        this.pendingCoins = tag.getInt("pending") + tag.getInt("stored");
        if (tag.hasUUID("owner")) {
            this.ownerId = tag.getUUID("owner");
            this.ownerName = tag.getString("ownerName");
        }
        int[] loaded = tag.getIntArray("yield");
        // A saved array of a different length is cut or partly copied. Buckets it does not cover
        // keep their current values.
        System.arraycopy(loaded, 0, history, 0, Math.min(loaded.length, history.length));
        this.yieldCursor = tag.getInt("yieldCursor");
        this.yieldTicks = tag.getInt("yieldTicks");
        // A missing timer becomes -1, so a new search is rolled on the next active tick.
        this.blockTimer = tag.contains("blockTimer") ? tag.getInt("blockTimer") : -1;
        this.difficulty = MinerDifficulty.fromId(tag.getInt("difficulty"));
    }
}
