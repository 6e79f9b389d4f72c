/*
 * Keeps each player's trollcoin balance, name, profile skin, daily miner earnings and a ring
 * buffer of recent miner yield in one world-level saved-data store, which load reads and save
 * writes as a single "players" list of per-player compounds. Mutators call setDirty so the world
 * save persists their changes; balances are clamped at zero and saturate at Long.MAX_VALUE. Miner
 * grants go through addMinerEarnings, which rolls the day counter to the current Central day, caps
 * the grant, adds it to the balance and folds it into the current yield bucket after advancing the
 * buckets by elapsed overworld game time.
 */
package com.gartevio.core.trollcoins;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntArrayTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.saveddata.SavedData;

public class TrollcoinSavedData extends SavedData {
    private static final String ID = "trollcoins";
    // The daily miner counter rolls over at midnight Central Time, using a
    // fixed IANA zone rather than the JVM default.
    private static final ZoneId CENTRAL_TIME = ZoneId.of("America/Chicago");

    /**
     * Last known display name per player; nameOf falls back to "Unknown" when a player has none.
     */
    private final Map<UUID, String> names = new HashMap<>();
    private final Map<UUID, Long> balances = new HashMap<>();
    // Profile texture values, handed to the leaderboard so it can show skins.
    private final Map<UUID, String> skinTextures = new HashMap<>();
    /**
     * Signature paired with the texture in skinTextures, stored as an empty string when the
     * profile property has none.
     */
    private final Map<UUID, String> skinSignatures = new HashMap<>();
    /**
     * minerDay holds the Central epoch day that minerEarnedToday counts for; rollMinerDay zeroes
     * the count whenever the stored day differs from today.
     */
    private final Map<UUID, Integer> minerDay = new HashMap<>();
    private final Map<UUID, Integer> minerEarnedToday = new HashMap<>();

    /** Durable 48-bucket yield ring buffer per player, plus the server
     *  game time of the bucket we last folded ticks into. */
    private final Map<UUID, PlayerYield> yields = new HashMap<>();

    /**
     * Returns the single instance kept in the overworld's data storage under "trollcoins",
     * creating an empty one or loading the saved tag on first access, so callers in any dimension
     * share one store.
     */
    public static TrollcoinSavedData get(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(TrollcoinSavedData::new, TrollcoinSavedData::load),
                ID
        );
    }

    public static TrollcoinSavedData load(CompoundTag tag, HolderLookup.Provider registries) {
        TrollcoinSavedData data = new TrollcoinSavedData();
        // A missing key gives an empty list, so the store loads empty.
        ListTag players = tag.getList("players", Tag.TAG_COMPOUND);
        for (int i = 0; i < players.size(); i++) {
            CompoundTag player = players.getCompound(i);
            UUID id = player.getUUID("id");
            data.balances.put(id, player.getLong("bal"));
            if (player.contains("name")) {
                data.names.put(id, player.getString("name"));
            }
            if (player.contains("skin")) {
                data.skinTextures.put(id, player.getString("skin"));
            }
            if (player.contains("skinSig")) {
                data.skinSignatures.put(id, player.getString("skinSig"));
            }
            if (player.contains("minerDay")) {
                data.minerDay.put(id, player.getInt("minerDay"));
                // minerEarned is read only together with minerDay, matching how writePlayerTag
                // writes the pair.
                data.minerEarnedToday.put(id, player.getInt("minerEarned"));
            }
            if (player.contains("yield")) {
                PlayerYield yield = new PlayerYield();
                int[] saved = player.getIntArray("yield");
                // Copies at most BUCKETS entries: a shorter saved array leaves the remaining
                // buckets at zero, and a longer one is cut off.
                System.arraycopy(saved, 0, yield.buckets, 0, Math.min(saved.length, yield.buckets.length));
                yield.cursor = player.getInt("yieldCursor");
                yield.lastBucketGameTime = player.getLong("yieldLastTick");
                data.yields.put(id, yield);
            }
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag players = new ListTag();
        // Writes one compound per player present in any map that allPlayerIds merges, so a player
        // with only yield or skin data still gets an entry, with balance 0.
        for (UUID id : allPlayerIds()) {
            players.add(writePlayerTag(id));
        }
        tag.put("players", players);
        return tag;
    }

    /**
     * The set union removes duplicates, so a player in several maps is written once; names and
     * skinSignatures are not consulted, so a name alone does not create an entry.
     */
    private Iterable<UUID> allPlayerIds() {
        Set<UUID> ids = new HashSet<>(balances.keySet());
        ids.addAll(minerDay.keySet());
        ids.addAll(yields.keySet());
        ids.addAll(skinTextures.keySet());
        return ids;
    }

    private CompoundTag writePlayerTag(UUID id) {
        CompoundTag player = new CompoundTag();
        player.putUUID("id", id);
        player.putLong("bal", balances.getOrDefault(id, 0L));
        String name = names.get(id);
        if (name != null) {
            player.putString("name", name);
        }
        String skinTexture = skinTextures.get(id);
        // The signature is written only inside this branch, so a saved signature never appears
        // without its texture, and blank values are not written at all.
        if (skinTexture != null && !skinTexture.isBlank()) {
            player.putString("skin", skinTexture);
            String skinSignature = skinSignatures.get(id);
            if (skinSignature != null && !skinSignature.isBlank()) {
                player.putString("skinSig", skinSignature);
            }
        }
        if (minerDay.containsKey(id)) {
            player.putInt("minerDay", minerDay.get(id));
            player.putInt("minerEarned", minerEarnedToday.getOrDefault(id, 0));
        }
        PlayerYield yield = yields.get(id);
        if (yield != null) {
            player.put("yield", new IntArrayTag(yield.buckets));
            player.putInt("yieldCursor", yield.cursor);
            player.putLong("yieldLastTick", yield.lastBucketGameTime);
        }
        return player;
    }

    /**
     * Unknown players read as 0; hasBalance tells them apart from a stored zero.
     */
    public long get(UUID id) {
        return balances.getOrDefault(id, 0L);
    }

    public boolean hasBalance(UUID id) {
        return balances.containsKey(id);
    }

    /**
     * Null or blank names are ignored, so an existing name is never cleared, and the store is
     * marked dirty only when the name actually changes.
     */
    public void rememberName(UUID id, String name) {
        if (name == null || name.isBlank()) {
            return;
        }
        String previous = names.put(id, name);
        if (!name.equals(previous)) {
            setDirty();
        }
    }

    public void rememberSkin(ServerPlayer player) {
        rememberSkin(player.getUUID(), player.getGameProfile());
    }

    /**
     * Only the first "textures" property is used. A null signature is stored and compared as "",
     * so recording the same unsigned profile again does not mark the store dirty.
     */
    public void rememberSkin(UUID playerId, GameProfile profile) {
        if (profile == null) {
            return;
        }
        // The name is recorded even when the profile carries no usable texture.
        rememberName(playerId, profile.getName());
        Collection<Property> textures = profile.getProperties().get("textures");
        if (textures == null || textures.isEmpty()) {
            return;
        }
        Property property = textures.iterator().next();
        String texture = property.value();
        if (texture == null || texture.isBlank()) {
            return;
        }
        String previousTexture = skinTextures.put(playerId, texture);
        String signature = property.signature() == null ? "" : property.signature();
        String previousSignature = skinSignatures.put(playerId, signature);
        if (!texture.equals(previousTexture)
                || !signature.equals(previousSignature == null ? "" : previousSignature)) {
            setDirty();
        }
    }

    /**
     * Negative amounts are stored as 0 and the stored value is returned; the store is marked dirty
     * even when the value is unchanged.
     */
    public long set(UUID id, long amount, String name) {
        long clamped = Math.max(0L, amount);
        balances.put(id, clamped);
        rememberName(id, name);
        setDirty();
        return clamped;
    }

    /**
     * Non-positive amounts change nothing and return the current balance, so add never subtracts.
     * Example: Long.MAX_VALUE - 5 plus 10 wraps to a negative sum, which the next < current check
     * catches and turns into Long.MAX_VALUE.
     */
    public long add(UUID id, long amount, String name) {
        if (amount <= 0) {
            return get(id);
        }
        long current = get(id);
        long next = current + amount;
        if (next < current) {
            next = Long.MAX_VALUE;
        }
        return set(id, next, name);
    }

    // Cache "today" for about a second so the day number isn't recomputed on every call;
    // the cache is also refreshed if the clock jumps backwards.
    private static long dayCacheExpiresAt = Long.MIN_VALUE;
    private static int cachedCentralDay;

    public static int currentCentralDay() {
        long now = System.currentTimeMillis();
        // The second test catches the clock moving back: if the cache was set at t with expiry t +
        // 1000, a reading below t - 1000 forces a recompute instead of serving the old day.
        if (now >= dayCacheExpiresAt || now < dayCacheExpiresAt - 2000L) {
            cachedCentralDay = (int) LocalDate.now(CENTRAL_TIME).toEpochDay();
            dayCacheExpiresAt = now + 1000L;
        }
        return cachedCentralDay;
    }

    private void rollMinerDay(UUID id) {
        int today = currentCentralDay();
        Integer day = minerDay.get(id);
        // A player with no recorded day also starts at today with 0 earned, which marks the store
        // dirty.
        if (day == null || day != today) {
            minerDay.put(id, today);
            minerEarnedToday.put(id, 0);
            setDirty();
        }
    }

    public int getMinerEarnedToday(UUID id) {
        rollMinerDay(id);
        return minerEarnedToday.getOrDefault(id, 0);
    }

    /**
     * A non-positive cap means unlimited, reported as Integer.MAX_VALUE. With cap 500 and 620
     * already earned, the result is 0 rather than negative.
     */
    public int getMinerRemainingToday(UUID id) {
        int cap = TrollcoinConfig.dailyMinerCap();
        if (cap <= 0) {
            return Integer.MAX_VALUE;
        }
        return Math.max(0, cap - getMinerEarnedToday(id));
    }

    /**
     * Rolling first keeps minerDay at today, so the zero written next counts for the current day.
     */
    public void resetDailyMinerEarnings(UUID id) {
        rollMinerDay(id);
        minerEarnedToday.put(id, 0);
        setDirty();
    }

    /** Grants miner earnings up to the remaining daily cap (no cap when it is
     *  not positive), records them in the yield history and returns the
     *  amount actually granted. */
    public int addMinerEarnings(MinecraftServer server, UUID id, String name, int amount) {
        if (amount <= 0) {
            return 0;
        }
        rollMinerDay(id);
        int cap = TrollcoinConfig.dailyMinerCap();
        int earned = minerEarnedToday.getOrDefault(id, 0);
        // Example: cap 100, earned 90, amount 25 gives remaining 10, granted 10, and earned
        // becomes 100.
        int remaining = cap <= 0 ? Integer.MAX_VALUE : Math.max(0, cap - earned);
        if (remaining <= 0) {
            // The name is still recorded when the cap leaves nothing to grant.
            rememberName(id, name);
            return 0;
        }
        int granted = Math.min(amount, remaining);
        minerEarnedToday.put(id, earned + granted);
        add(id, granted, name);
        recordYield(server, id, granted);
        setDirty();
        return granted;
    }

    /**
     * A new PlayerYield starts with its anchor at -1, so the first advance only sets the anchor.
     */
    private PlayerYield yieldOf(UUID id) {
        return yields.computeIfAbsent(id, ignored -> new PlayerYield());
    }

    /**
     * After the first call anchors the clock, each full BUCKET_TICKS elapsed moves the cursor one
     * slot forward and zeroes the slot it lands on, so the cursor slot always collects the newest
     * earnings. A game time earlier than the anchor gives no buckets and changes nothing.
     */
    private void advanceYieldBuckets(MinecraftServer server, UUID id) {
        PlayerYield yield = yieldOf(id);
        long now = server.overworld().getGameTime();
        if (yield.lastBucketGameTime < 0) {
            yield.lastBucketGameTime = now;
            return;
        }
        long elapsed = now - yield.lastBucketGameTime;
        // Example: 450 ticks since the anchor gives 2 buckets, and the anchor moves forward 400,
        // leaving 50 ticks toward the next bucket.
        int buckets = (int) (elapsed / YieldHistory.BUCKET_TICKS);
        if (buckets <= 0) {
            return;
        }
        // A gap of 48 or more buckets leaves every slot stale, so all are cleared at once instead
        // of stepping through them.
        if (buckets >= YieldHistory.BUCKETS) {
            Arrays.fill(yield.buckets, 0);
            yield.cursor = 0;
        } else {
            for (int i = 0; i < buckets; i++) {
                yield.cursor = (yield.cursor + 1) % YieldHistory.BUCKETS;
                yield.buckets[yield.cursor] = 0;
            }
        }
        // The long multiply keeps large bucket counts from overflowing int; the anchor moves by
        // whole buckets even in the clearing branch.
        yield.lastBucketGameTime += buckets * (long) YieldHistory.BUCKET_TICKS;
        setDirty();
    }

    /**
     * Advancing first makes the amount land in the bucket for the current game time rather than in
     * a stale one.
     */
    private void recordYield(MinecraftServer server, UUID id, int amount) {
        if (amount <= 0) {
            return;
        }
        advanceYieldBuckets(server, id);
        PlayerYield yield = yieldOf(id);
        yield.buckets[yield.cursor] += amount;
        setDirty();
    }

    /**
     * Advancing first makes slots for time that has passed with no earnings read as zero; the copy
     * keeps callers from writing into the stored buckets.
     */
    public YieldSnapshot getYieldSnapshot(MinecraftServer server, UUID id) {
        advanceYieldBuckets(server, id);
        PlayerYield yield = yieldOf(id);
        return new YieldSnapshot(yield.cursor, Arrays.copyOf(yield.buckets, yield.buckets.length));
    }

    /**
     * Skins and names of online players are refreshed first so their rows show current profiles.
     * Only positive balances are ranked, highest first; equal balances come out in HashMap order.
     * A limit below 1 still allows one row.
     */
    public List<LeaderboardRow> getLeaderboard(MinecraftServer server, int limit) {
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            rememberSkin(player);
        }
        List<LeaderboardRow> rows = new ArrayList<>();
        balances.entrySet().stream()
                .filter(entry -> entry.getValue() > 0)
                .sorted(Map.Entry.<UUID, Long>comparingByValue().reversed())
                .limit(Math.max(1, limit))
                .forEach(entry -> {
                    UUID id = entry.getKey();
                    rows.add(new LeaderboardRow(
                            id,
                            nameOf(id),
                            entry.getValue(),
                            skinTextures.getOrDefault(id, ""),
                            skinSignatures.getOrDefault(id, "")
                    ));
                });
        return rows;
    }

    public String nameOf(UUID id) {
        return names.getOrDefault(id, "Unknown");
    }

    public record LeaderboardRow(UUID id, String name, long balance, String textureValue, String textureSignature) {}

    /**
     * cursor indexes the newest bucket within buckets.
     */
    public record YieldSnapshot(int cursor, int[] buckets) {}

    private static final class PlayerYield {
        private final int[] buckets = new int[YieldHistory.BUCKETS];
        private int cursor;
        /** Server game time of the most recent bucket we have folded
         *  ticks into; -1 until the buckets are first advanced. */
        private long lastBucketGameTime = -1L;
    }
}
