/*
 * Registers the eight network payloads under protocol version "1". Three are server-to-client
 * syncs of balance, yield history and leaderboard. Five are client-to-server requests and actions
 * for yield data, the leaderboard, miner difficulty, shop purchases and shop prices. Each
 * registration binds a payload's type id and stream codec to its static handler. Client and server
 * must register the same set and version, so changing "1" breaks compatibility with peers that
 * still use the old version.
 */
package com.gartevio.core.trollcoins;

import com.gartevio.core.trollcoins.net.RequestLeaderboardPayload;
import com.gartevio.core.trollcoins.net.RequestPlayerYieldPayload;
import com.gartevio.core.trollcoins.net.SetMinerDifficultyPayload;
import com.gartevio.core.trollcoins.net.ShopBuyPayload;
import com.gartevio.core.trollcoins.net.ShopSetPricePayload;
import com.gartevio.core.trollcoins.net.SyncLeaderboardPayload;
import com.gartevio.core.trollcoins.net.SyncPlayerYieldPayload;
import com.gartevio.core.trollcoins.net.SyncTrollcoinsPayload;

import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class TrollcoinNetwork {

	private TrollcoinNetwork() {}

	public static void register(final RegisterPayloadHandlersEvent event) {
		final PayloadRegistrar registrar = event.registrar("1");

		// playToClient payloads may only be sent by the server; their handlers run on the
		// receiving client.
		registrar.playToClient(
				SyncTrollcoinsPayload.TYPE,
				SyncTrollcoinsPayload.STREAM_CODEC,
				(payload, context) -> SyncTrollcoinsPayload.handle(payload, context));

		registrar.playToClient(
				SyncPlayerYieldPayload.TYPE,
				SyncPlayerYieldPayload.STREAM_CODEC,
				(payload, context) -> SyncPlayerYieldPayload.handle(payload, context));

		registrar.playToClient(
				SyncLeaderboardPayload.TYPE,
				SyncLeaderboardPayload.STREAM_CODEC,
				(payload, context) -> SyncLeaderboardPayload.handle(payload, context));

		// playToServer payloads travel from client to server, and the handler context identifies
		// the sending player.
		registrar.playToServer(
				RequestPlayerYieldPayload.TYPE,
				RequestPlayerYieldPayload.STREAM_CODEC,
				(payload, context) -> RequestPlayerYieldPayload.handle(payload, context));

		registrar.playToServer(
				RequestLeaderboardPayload.TYPE,
				RequestLeaderboardPayload.STREAM_CODEC,
				(payload, context) -> RequestLeaderboardPayload.handle(payload, context));

		registrar.playToServer(
				SetMinerDifficultyPayload.TYPE,
				SetMinerDifficultyPayload.STREAM_CODEC,
				(payload, context) -> SetMinerDifficultyPayload.handle(payload, context));

		registrar.playToServer(
				ShopBuyPayload.TYPE,
				ShopBuyPayload.STREAM_CODEC,
				(payload, context) -> ShopBuyPayload.handle(payload, context));

		registrar.playToServer(
				ShopSetPricePayload.TYPE,
				ShopSetPricePayload.STREAM_CODEC,
				(payload, context) -> ShopSetPricePayload.handle(payload, context));
	}
}
