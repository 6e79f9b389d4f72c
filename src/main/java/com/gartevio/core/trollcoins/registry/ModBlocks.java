/*
 * Registers the miner and shop blocks. Both sound like metal, drop nothing unless mined with the
 * correct tool, and do not occlude neighbouring faces. The miner is slightly harder to break than
 * the shop.
 */
package com.gartevio.core.trollcoins.registry;

import com.gartevio.core.Gartevio2Core;
import com.gartevio.core.trollcoins.block.TrollcoinMinerBlock;
import com.gartevio.core.trollcoins.block.TrollcoinShopBlock;

import java.util.function.Supplier;

import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlocks {
	public static final DeferredRegister.Blocks BLOCKS =
			DeferredRegister.createBlocks(Gartevio2Core.MODID);

	public static final Supplier<TrollcoinMinerBlock> TROLLCOIN_MINER = BLOCKS.register(
			"trollcoin_miner",
			() -> new TrollcoinMinerBlock(
					BlockBehaviour.Properties.of()
							.mapColor(MapColor.COLOR_CYAN)
							.strength(3.5F)
							.requiresCorrectToolForDrops()
							.sound(SoundType.METAL)
							.noOcclusion()
			)
	);

	public static final Supplier<TrollcoinShopBlock> TROLLCOIN_SHOP = BLOCKS.register(
			"trollcoin_shop",
			() -> new TrollcoinShopBlock(
					BlockBehaviour.Properties.of()
							.mapColor(MapColor.COLOR_LIGHT_BLUE)
							.strength(3.0F)
							.requiresCorrectToolForDrops()
							.sound(SoundType.METAL)
							.noOcclusion()
			)
	);

	private ModBlocks() {}
}
