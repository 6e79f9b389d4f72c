/*
 * Keeps an in-memory index of running miners, keyed by dimension, then owner UUID, then block
 * position, so a player's active-miner count can be read without scanning the world. Miners report
 * their state through update or remove. countActive sums over all server levels and prunes
 * positions whose block entity is no longer a miner. The static map is never saved, so it holds
 * only what was reported since startup.
 */
package com.gartevio.core.trollcoins;

import com.gartevio.core.trollcoins.block.TrollcoinMinerBlockEntity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public final class MinerActivityTracker {

	private static final Map<ResourceKey<Level>, Map<UUID, Set<BlockPos>>> ACTIVE = new HashMap<>();

	private MinerActivityTracker() {}

	public static void update(final Level level, final UUID ownerId, final BlockPos pos, final boolean active) {
		// Client-side levels and null inputs are ignored, so only server miners are recorded.
		if (level == null || level.isClientSide() || ownerId == null || pos == null) {
			return;
		}

		final Map<UUID, Set<BlockPos>> byOwner = ACTIVE.computeIfAbsent(level.dimension(), ignored -> new HashMap<>());
		if (active) {
			// immutable() matters because a mutable position changed after insertion would break
			// HashSet lookups.
			byOwner.computeIfAbsent(ownerId, ignored -> new HashSet<>()).add(pos.immutable());
		} else {
			final Set<BlockPos> positions = byOwner.get(ownerId);
			if (positions != null) {
				positions.remove(pos);
				// Owners with no positions left are dropped, so an owner's set is present only
				// while it has entries.
				if (positions.isEmpty()) {
					byOwner.remove(ownerId);
				}
			}
		}
	}

	public static void remove(final Level level, final UUID ownerId, final BlockPos pos) {
		update(level, ownerId, pos, false);
	}

	/**
	 * Example: an owner has two positions in the overworld and one miner has been broken; removeIf
	 * drops the stale one and the method returns 1.
	 */
	public static int countActive(final MinecraftServer server, final UUID ownerId) {
		if (ownerId == null) {
			return 0;
		}

		int total = 0;
		for (final ServerLevel level : server.getAllLevels()) {
			final Map<UUID, Set<BlockPos>> byOwner = ACTIVE.get(level.dimension());
			if (byOwner == null) {
				continue;
			}

			final Set<BlockPos> positions = byOwner.get(ownerId);
			if (positions == null || positions.isEmpty()) {
				continue;
			}

			// Drop stale entries whose miner no longer exists at that position
			positions.removeIf(pos -> {
				final BlockEntity blockEntity = level.getBlockEntity(pos);
				// A position counts only if a miner block entity sits there and reports that same
				// position.
				return !(blockEntity instanceof TrollcoinMinerBlockEntity miner) || !miner.getBlockPos().equals(pos);
			});

			total += positions.size();
		}
		return total;
	}
}
