/*
 * Registers the mod's single creative tab, placed after the spawn eggs tab, with its title taken
 * from a translation key and the tablet item as its icon.
 */
package com.gartevio.core.trollcoins.registry;

import com.gartevio.core.Gartevio2Core;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModCreativeTabs {
	public static final DeferredRegister<CreativeModeTab> TABS =
			DeferredRegister.create(Registries.CREATIVE_MODE_TAB, Gartevio2Core.MODID);

	public static final DeferredHolder<CreativeModeTab, CreativeModeTab> GARTEVIO = TABS.register(
			"gartevio",
			() -> CreativeModeTab.builder()
					.title(Component.translatable("itemGroup.gartevio2core"))
					.withTabsBefore(CreativeModeTabs.SPAWN_EGGS)
					.icon(() -> new ItemStack(ModItems.TROLLCOIN_TABLET.get()))
					.displayItems((params, output) -> {
						// Items show in the tab in the order they are accepted here. Each get()
						// needs its item to be registered already, and it is, because display
						// items are built after registration.
						output.accept(ModItems.TROLLCOIN_GUIDE.get());
						output.accept(ModItems.TROLLCOIN_TABLET.get());
						output.accept(ModItems.TROLLCOIN_MINER.get());
						output.accept(ModItems.TROLLCOIN_SHOP.get());
						output.accept(ModItems.SHOP_LINK_TOOL.get());
						output.accept(ModItems.MINER_OVERCLOCK.get());
						output.accept(ModItems.MINER_COOLANT.get());
						output.accept(ModItems.MINER_COOLANT_REINFORCED.get());
						output.accept(ModItems.MINER_COOLANT_CRYO.get());
					})
					.build()
	);

	private ModCreativeTabs() {}
}
