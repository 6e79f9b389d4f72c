/*
 * Registers the block entity types for the trollcoin miner and shop under the mod's namespace, and
 * ties each type to exactly one block. The factories call ModBlocks' suppliers, so they only work
 * after the block registry has been filled. BLOCK_ENTITIES must be registered on the mod event bus
 * before any supplier here can resolve.
 */
package com.gartevio.core.trollcoins.registry;

import com.gartevio.core.Gartevio2Core;
import com.gartevio.core.trollcoins.block.TrollcoinMinerBlockEntity;
import com.gartevio.core.trollcoins.block.TrollcoinShopBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlockEntities {
	public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
			DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, Gartevio2Core.MODID);

	public static final Supplier<BlockEntityType<TrollcoinMinerBlockEntity>> TROLLCOIN_MINER =
			BLOCK_ENTITIES.register(
					"trollcoin_miner",
					() -> BlockEntityType.Builder.of(TrollcoinMinerBlockEntity::new, ModBlocks.TROLLCOIN_MINER.get())
							.build(null)
			);

	public static final Supplier<BlockEntityType<TrollcoinShopBlockEntity>> TROLLCOIN_SHOP =
			BLOCK_ENTITIES.register(
					"trollcoin_shop",
					() -> BlockEntityType.Builder.of(TrollcoinShopBlockEntity::new, ModBlocks.TROLLCOIN_SHOP.get())
							.build(null)
			);

	private ModBlockEntities() {}
}
