/*
 * Wires the mod into NeoForge at load time. The constructor attaches each deferred registry to the
 * mod event bus, builds the guide and registers the server config. It subscribes setup, payload
 * and capability listeners on the mod bus, and login, respawn, dimension, block-break, tick and
 * command handlers on the game bus. Client-only and FTB Quests code is reached by class name
 * through reflection, so those classes load only on a client or when that mod is present. A failed
 * lookup is logged and loading continues.
 */
package com.gartevio.core;

import com.mojang.logging.LogUtils;
import com.gartevio.core.trollcoins.TrollcoinAttachments;
import com.gartevio.core.trollcoins.TrollcoinCommands;
import com.gartevio.core.trollcoins.TrollcoinConfig;
import com.gartevio.core.trollcoins.TrollcoinEvents;
import com.gartevio.core.trollcoins.TrollcoinGuide;
import com.gartevio.core.trollcoins.TrollcoinNetwork;
import com.gartevio.core.trollcoins.block.TrollcoinMinerBlockEntity;
import com.gartevio.core.trollcoins.registry.ModBlockEntities;
import com.gartevio.core.trollcoins.registry.ModBlocks;
import com.gartevio.core.trollcoins.registry.ModCreativeTabs;
import com.gartevio.core.trollcoins.registry.ModItems;
import com.gartevio.core.trollcoins.registry.ModMenus;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;

@Mod(Gartevio2Core.MODID)
public class Gartevio2Core {
	public static final String MODID = "gartevio2core";

	private static final Logger LOGGER = LogUtils.getLogger();

	/**
	 * The registry calls must run here, before the mod bus fires its registration events; entries
	 * attached later would never be registered.
	 */
	public Gartevio2Core(final IEventBus modEventBus, final ModContainer modContainer) {
		ModBlocks.BLOCKS.register(modEventBus);
		ModItems.ITEMS.register(modEventBus);
		ModBlockEntities.BLOCK_ENTITIES.register(modEventBus);
		ModMenus.MENUS.register(modEventBus);
		ModCreativeTabs.TABS.register(modEventBus);
		TrollcoinAttachments.ATTACHMENT_TYPES.register(modEventBus);

		TrollcoinGuide.register();

		// A SERVER config loads with the world, so the TrollcoinConfig getters return values only
		// while a server is running.
		modContainer.registerConfig(ModConfig.Type.SERVER, TrollcoinConfig.SPEC);

		// Listeners on the mod bus handle load-time events; the parameter type of each method
		// reference picks which event it receives.
		modEventBus.addListener(this::commonSetup);
		modEventBus.addListener(TrollcoinNetwork::register);
		modEventBus.addListener(this::registerCapabilities);

		// These go on the game bus because login, respawn, block-break, tick and command events
		// are fired there at runtime.
		NeoForge.EVENT_BUS.addListener(TrollcoinEvents::onLogin);
		NeoForge.EVENT_BUS.addListener(TrollcoinEvents::onRespawn);
		NeoForge.EVENT_BUS.addListener(TrollcoinEvents::onChangeDimension);
		NeoForge.EVENT_BUS.addListener(TrollcoinEvents::onBlockBreak);
		NeoForge.EVENT_BUS.addListener(TrollcoinEvents::onServerTick);
		NeoForge.EVENT_BUS.addListener(TrollcoinCommands::register);

		// Client handlers are loaded reflectively so client-only classes stay off the server
		if (FMLEnvironment.dist == Dist.CLIENT) {
			try {
				// Naming the class as a string keeps it from being loaded unless this branch runs
				// on the client.
				final Class<?> clientHandler = Class.forName("com.gartevio.core.trollcoins.client.TrollcoinClient");
				// Calls the static register(IEventBus) with a null receiver; a missing class or
				// method raises ReflectiveOperationException, which is caught below.
				clientHandler.getMethod("register", IEventBus.class).invoke(null, modEventBus);
			} catch (final ReflectiveOperationException exception) {
				LOGGER.error("Failed to register Trollcoin client handlers", exception);
			}
		}
	}

	private void commonSetup(final FMLCommonSetupEvent event) {
		// enqueueWork defers the lambda until after the parallel setup phase and runs it on the
		// main thread.
		event.enqueueWork(() -> {
			// Checking the mod list first means FTB Quests classes are never touched when that mod
			// is absent.
			if (ModList.get().isLoaded("ftbquests")) {
				try {
					final Class<?> registry = Class.forName("com.gartevio.core.trollcoins.ftb.TrollcoinFtbQuests");
					registry.getMethod("register").invoke(null);
					LOGGER.info("Trollcoin FTB Quests reward registered");
				} catch (final ReflectiveOperationException exception) {
					LOGGER.error("Failed to register Trollcoin FTB Quests reward", exception);
				}
			}
		});
		LOGGER.info("Gartevio 2 loaded");
	}

	private void registerCapabilities(final RegisterCapabilitiesEvent event) {
		// Exposes the miner's energy storage as the FE capability on every side, since the side
		// argument is ignored; the cast relies on this provider being registered for the miner
		// type alone.
		event.registerBlockEntity(
				Capabilities.EnergyStorage.BLOCK,
				ModBlockEntities.TROLLCOIN_MINER.get(),
				(blockEntity, side) -> ((TrollcoinMinerBlockEntity) blockEntity).getEnergyStorage());
	}

}
