/*
 * Static game-bus handlers for Trollcoin player and world events. On login, the balance is
 * migrated and then pending shop sale notices are delivered. Respawn and dimension change both
 * resync the player's coins, and every post-tick passes the server to the sale notification queue.
 * The break handler stops anyone but the owner from breaking a shop block.
 */
package com.gartevio.core.trollcoins;

import com.gartevio.core.trollcoins.block.TrollcoinShopBlock;
import com.gartevio.core.trollcoins.block.TrollcoinShopBlockEntity;
import com.gartevio.core.trollcoins.shop.ShopSaleNotifications;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public final class TrollcoinEvents {

	private TrollcoinEvents() {}

	public static void onLogin(final PlayerEvent.PlayerLoggedInEvent event) {
		if (event.getEntity() instanceof ServerPlayer player) {
			Trollcoins.migrateFromAttachment(player);
			ShopSaleNotifications.deliverPending(player);
		}
	}

	public static void onRespawn(final PlayerEvent.PlayerRespawnEvent event) {
		if (event.getEntity() instanceof ServerPlayer player) {
			Trollcoins.sync(player);
		}
	}

	public static void onChangeDimension(final PlayerEvent.PlayerChangedDimensionEvent event) {
		if (event.getEntity() instanceof ServerPlayer player) {
			Trollcoins.sync(player);
		}
	}

	public static void onServerTick(final ServerTickEvent.Post event) {
		ShopSaleNotifications.tick(event.getServer());
	}

	public static void onBlockBreak(final BlockEvent.BreakEvent event) {
		// The block check comes first, so ordinary blocks exit before any block entity lookup.
		if (!(event.getState().getBlock() instanceof TrollcoinShopBlock)) {
			return;
		}

		// If the shop block has no shop block entity, the break is allowed.
		if (!(event.getLevel().getBlockEntity(event.getPos()) instanceof TrollcoinShopBlockEntity shop)) {
			return;
		}

		// Only the shop owner may break the shop
		final Player player = event.getPlayer();
		// Breaks with no player attached and breaks by the owner go ahead unchanged.
		if (player == null || shop.isOwner(player)) {
			return;
		}

		// Cancelling runs on both sides, but the message is sent only from the server so it
		// appears once, and true shows it in the action bar.
		event.setCanceled(true);
		if (!event.getLevel().isClientSide()) {
			player.displayClientMessage(
					Component.translatable("message.gartevio2core.shop.not_owner_break"),
					true);
		}
	}
}
