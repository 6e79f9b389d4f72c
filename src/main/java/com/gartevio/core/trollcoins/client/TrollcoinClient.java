/*
 * Wires up the client side of the coin features: menu screens, the shop block entity renderer and
 * a HUD layer are registered through the mod event bus, while the join chat filter's two handlers
 * go on the game event bus, where login and chat events are posted. register has to run before
 * those registration events fire, or the listeners miss them.
 */
package com.gartevio.core.trollcoins.client;

import com.gartevio.core.Gartevio2Core;
import com.gartevio.core.trollcoins.registry.ModBlockEntities;
import com.gartevio.core.trollcoins.registry.ModMenus;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;

public final class TrollcoinClient {
	private TrollcoinClient() {
	}

	public static void register(IEventBus modEventBus) {
		modEventBus.addListener(TrollcoinClient::registerScreens);
		modEventBus.addListener(TrollcoinClient::registerRenderers);
		modEventBus.addListener(TrollcoinClient::registerGuiLayers);
		// The login handler must see each join so the chat handler has a window to filter in.
		NeoForge.EVENT_BUS.addListener(JoinChatFilter::onLoggingIn);
		NeoForge.EVENT_BUS.addListener(JoinChatFilter::onChatReceived);
	}

	private static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
		event.registerBlockEntityRenderer(ModBlockEntities.TROLLCOIN_SHOP.get(), TrollcoinShopRenderer::new);
	}

	private static void registerScreens(RegisterMenuScreensEvent event) {
		event.register(ModMenus.WITHDRAW.get(), (menu, inventory, title) ->
			new TrollcoinWithdrawScreen(menu, inventory, title));
		event.register(ModMenus.MINER.get(), (menu, inventory, title) ->
			new TrollcoinMinerScreen(menu, inventory, title));
		event.register(ModMenus.SHOP.get(), (menu, inventory, title) ->
			new TrollcoinShopScreen(menu, inventory, title));
	}

	private static void registerGuiLayers(RegisterGuiLayersEvent event) {
		// registerAboveAll puts the coin HUD over every other layer; the id places the layer under
		// the mod's namespace.
		event.registerAboveAll(ResourceLocation.fromNamespaceAndPath(Gartevio2Core.MODID, "trollcoins"), TrollcoinHud::render);
	}
}
