/*
 * Registers every item of the mod. The coin, tablet, guide and overclock are single-stack items.
 * There are three coolant tiers, block items for the miner and shop, and the shop link tool. The
 * coolants share one class and differ only in their MinerDifficulty and their durability. The two
 * block items wrap blocks from ModBlocks, so the block registry must be filled before their
 * suppliers run.
 */
package com.gartevio.core.trollcoins.registry;

import com.gartevio.core.Gartevio2Core;
import com.gartevio.core.trollcoins.block.MinerDifficulty;
import com.gartevio.core.trollcoins.item.MinerCoolantItem;
import com.gartevio.core.trollcoins.item.MinerOverclockItem;
import com.gartevio.core.trollcoins.item.ShopLinkToolItem;
import com.gartevio.core.trollcoins.item.TrollcoinGuideItem;
import com.gartevio.core.trollcoins.item.TrollcoinItem;
import com.gartevio.core.trollcoins.item.TrollcoinMinerItem;
import com.gartevio.core.trollcoins.item.TrollcoinShopItem;
import com.gartevio.core.trollcoins.item.TrollcoinTabletItem;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModItems {
	public static final DeferredRegister.Items ITEMS =
			DeferredRegister.createItems(Gartevio2Core.MODID);

	/**
	 * Coolant durability grows fourfold per tier: 192, then 192 × 4 = 768, then 768 × 4 = 3072
	 * damage points before the item breaks.
	 */
	public static final int COOLANT_BASIC_DURABILITY = 192;
	public static final int COOLANT_REINFORCED_DURABILITY = 768;
	public static final int COOLANT_CRYO_DURABILITY = 3072;

	public static final DeferredItem<Item> TROLLCOIN = ITEMS.register(
			"trollcoin",
			() -> new TrollcoinItem(new Item.Properties().stacksTo(1))
	);

	public static final DeferredItem<Item> TROLLCOIN_TABLET = ITEMS.register(
			"trollcoin_tablet",
			() -> new TrollcoinTabletItem(new Item.Properties().stacksTo(1))
	);

	public static final DeferredItem<Item> TROLLCOIN_GUIDE = ITEMS.register(
			"trollcoin_guide",
			() -> new TrollcoinGuideItem(new Item.Properties().stacksTo(1))
	);

	public static final DeferredItem<Item> MINER_OVERCLOCK = ITEMS.register(
			"miner_overclock",
			() -> new MinerOverclockItem(new Item.Properties().stacksTo(1))
	);

	public static final DeferredItem<Item> MINER_COOLANT = ITEMS.register(
			"miner_coolant",
			() -> new MinerCoolantItem(MinerDifficulty.LOW, new Item.Properties().durability(COOLANT_BASIC_DURABILITY).stacksTo(1))
	);

	public static final DeferredItem<Item> MINER_COOLANT_REINFORCED = ITEMS.register(
			"miner_coolant_reinforced",
			() -> new MinerCoolantItem(MinerDifficulty.MEDIUM, new Item.Properties().durability(COOLANT_REINFORCED_DURABILITY).stacksTo(1))
	);

	public static final DeferredItem<Item> MINER_COOLANT_CRYO = ITEMS.register(
			"miner_coolant_cryo",
			() -> new MinerCoolantItem(MinerDifficulty.HIGH, new Item.Properties().durability(COOLANT_CRYO_DURABILITY).stacksTo(1))
	);

	public static final DeferredItem<BlockItem> TROLLCOIN_MINER = ITEMS.register(
			"trollcoin_miner",
			() -> new TrollcoinMinerItem(ModBlocks.TROLLCOIN_MINER.get(), new Item.Properties())
	);

	public static final DeferredItem<BlockItem> TROLLCOIN_SHOP = ITEMS.register(
			"trollcoin_shop",
			() -> new TrollcoinShopItem(ModBlocks.TROLLCOIN_SHOP.get(), new Item.Properties())
	);

	public static final DeferredItem<Item> SHOP_LINK_TOOL = ITEMS.register(
			"shop_link_tool",
			() -> new ShopLinkToolItem(new Item.Properties().stacksTo(1))
	);

	private ModItems() {}
}
