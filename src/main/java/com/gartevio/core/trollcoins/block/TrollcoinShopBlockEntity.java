/*
 * Holds a shop block's server state: one stock slot whose stack is both the listing item and local
 * stock, a price per unit, an owner and an optional link to a chest whose matching items also
 * count as stock. Changes to stock, price or link go through syncToClients, which marks the block
 * dirty and resends the full saved tag to clients through the update tag and packet. Open menus
 * read price, availability and link state through a five-value ContainerData, with larger numbers
 * split into 16-bit halves. A purchase checks the listing and the buyer, charges coins, hands over
 * items, then takes stock (chest first, then slot), pays the owner and reports the sale.
 */
package com.gartevio.core.trollcoins.block;

import com.gartevio.core.trollcoins.Trollcoins;
import com.gartevio.core.trollcoins.menu.TrollcoinShopMenu;
import com.gartevio.core.trollcoins.registry.ModBlockEntities;
import com.gartevio.core.trollcoins.shop.ShopSaleNotifications;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemStackHandler;

public class TrollcoinShopBlockEntity extends BlockEntity implements MenuProvider {
	/**
	 * Indices into dataAccess; price and available stock each use two entries, low 16 bits then
	 * high 16 bits, so each synced value fits in 16 bits: a price of 70000 is sent as 4464 and 1,
	 * and 1 × 65536 + 4464 gives 70000 back.
	 */
	public static final int DATA_PRICE_LO = 0;
	public static final int DATA_PRICE_HI = 1;
	public static final int DATA_AVAILABLE_LO = 2;
	public static final int DATA_AVAILABLE_HI = 3;
	public static final int DATA_LINKED = 4;
	public static final int DATA_SIZE = 5;

	/**
	 * Every change to the slot, including setStackInSlot calls made here, resyncs clients through
	 * onContentsChanged.
	 */
	private final ItemStackHandler stock = new ItemStackHandler(1) {
		@Override
		protected void onContentsChanged(int slot) {
			syncToClients();
		}
	};

	private final ShopChestLink chestLink = new ShopChestLink();
	/**
	 * Never negative when set through setPricePerUnit; zero means no listing, because hasListing
	 * requires a positive price.
	 */
	private int pricePerUnit;
	/**
	 * Null until setOwner runs; while null, isOwner is false for every player and tryPurchase
	 * refuses all sales.
	 */
	private UUID ownerId;
	private String ownerName = "";

	private final ContainerData dataAccess = new ContainerData() {
		@Override
		public int get(int index) {
			return switch (index) {
				case DATA_PRICE_LO -> pricePerUnit & 0xFFFF;
				case DATA_PRICE_HI -> pricePerUnit >>> 16;
				// Computed on every read, so with a linked chest each get resolves the link and
				// counts the chest again.
				case DATA_AVAILABLE_LO -> getAvailableStock() & 0xFFFF;
				case DATA_AVAILABLE_HI -> getAvailableStock() >>> 16;
				case DATA_LINKED -> chestLink.isLinked() ? 1 : 0;
				default -> 0;
			};
		}

		// Writes are discarded: every value is derived from block entity state, so there is
		// nothing to store.
		@Override
		public void set(int index, int value) {
		}

		@Override
		public int getCount() {
			return DATA_SIZE;
		}
	};

	public TrollcoinShopBlockEntity(BlockPos worldPosition, BlockState blockState) {
		super(ModBlockEntities.TROLLCOIN_SHOP.get(), worldPosition, blockState);
	}

	public ItemStackHandler getStock() {
		return stock;
	}

	public ContainerData getDataAccess() {
		return dataAccess;
	}

	public ShopChestLink getChestLink() {
		return chestLink;
	}

	public int getPricePerUnit() {
		return pricePerUnit;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public UUID getOwnerId() {
		return ownerId;
	}

	public boolean isOwner(Player player) {
		return ownerId != null && ownerId.equals(player.getUUID());
	}

	public void setOwner(Player player) {
		setOwner(player.getUUID(), player.getGameProfile().getName());
	}

	public void setOwner(UUID id, String name) {
		this.ownerId = id;
		// A null name is stored as an empty string.
		this.ownerName = name == null ? "" : name;
		// Only marks the block dirty; clients get the new owner at the next syncToClients or
		// update tag.
		setChanged();
	}

	public void setPricePerUnit(int price) {
		// Negative prices clamp to zero, which turns the listing off.
		this.pricePerUnit = Math.max(0, price);
		syncToClients();
	}

	public ItemStack getListingTemplate() {
		return stock.getStackInSlot(0);
	}

	public ItemStack getDisplayStack() {
		return getListingTemplate();
	}

	/**
	 * Slot count plus matching chest items: 5 in the slot and 20 in the chest gives 25. An empty
	 * slot returns 0 even when the chest holds items, since the slot defines what is sold.
	 */
	public int getAvailableStock() {
		ItemStack template = getListingTemplate();
		if (template.isEmpty()) {
			return 0;
		}
		int total = template.getCount();
		// Client levels have no server, so there only the slot count is returned.
		if (level != null && level.getServer() != null && chestLink.isLinked()) {
			ShopChestLink.LinkedStorage storage = chestLink.resolve(level.getServer());
			total += ShopChestLink.countMatching(storage, template);
		}
		return total;
	}

	public boolean hasListing() {
		// The cheap checks run first; getAvailableStock, which may scan the chest, runs only when
		// the template and price pass.
		return !getListingTemplate().isEmpty() && pricePerUnit > 0 && getAvailableStock() > 0;
	}

	public void setLinkedChest(ResourceKey<Level> dimension, BlockPos chestPos) {
		if (dimension == null || chestPos == null) {
			chestLink.clear();
		} else {
			chestLink.set(dimension, chestPos);
		}
		syncToClients();
	}

	public void clearLinkedChest() {
		chestLink.clear();
		syncToClients();
	}

	private void syncToClients() {
		// Does nothing before the block entity has a level and on the client side.
		if (level == null || level.isClientSide) {
			return;
		}
		setChanged();
		BlockState state = getBlockState();
		// Both calls queue this position so players tracking the chunk receive getUpdatePacket
		// with the fresh tag.
		level.sendBlockUpdated(worldPosition, state, state, Block.UPDATE_ALL);
		if (level instanceof ServerLevel serverLevel) {
			serverLevel.getChunkSource().blockChanged(worldPosition);
		}
	}

	@Override
	public ClientboundBlockEntityDataPacket getUpdatePacket() {
		return ClientboundBlockEntityDataPacket.create(this);
	}

	@Override
	public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
		// Sends the whole saved state, owner and chest link included, so a client copy matches the
		// server when the chunk loads.
		return saveWithoutMetadata(registries);
	}

	@Override
	public void handleUpdateTag(CompoundTag tag, HolderLookup.Provider registries) {
		// Reuses loadAdditional so client copies read the same keys as a load from disk.
		loadAdditional(tag, registries);
	}

	/**
	 * Drops only the slot stack; items in the linked chest stay where they are.
	 */
	public void dropContents(Level level, BlockPos pos) {
		ItemStack stack = stock.getStackInSlot(0);
		if (!stack.isEmpty()) {
			Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), stack);
			// Emptied after dropping so the same stack cannot be dropped a second time.
			stock.setStackInSlot(0, ItemStack.EMPTY);
		}
	}

	/**
	 * Order matters here. Funds are checked, coins are taken, and then items are given. If the
	 * inventory has no room for the whole order, nothing is given, the cost is added back and
	 * stock is left alone. Only after delivery is stock removed, the owner paid and the sale
	 * announced. Owners cannot buy from their own shop, and shops with no owner never sell.
	 */
	public boolean tryPurchase(ServerPlayer buyer, int requested) {
		if (!hasListing()) {
			return false;
		}
		if (ownerId == null || ownerId.equals(buyer.getUUID())) {
			return false;
		}

		// A copy, so the sale is still labelled with the item after the purchase empties the slot.
		ItemStack template = getListingTemplate().copy();
		int available = getAvailableStock();
		// hasListing has already made available positive, so requested 0 becomes 1 and requested
		// 50 with 30 available becomes 30.
		int count = Mth.clamp(requested, 1, available);
		if (count <= 0) {
			return false;
		}
		// Multiplied as long so price times count cannot overflow int; 70000 × 40000 is 2.8
		// billion, beyond the int range.
		long totalCost = (long) pricePerUnit * count;
		if (totalCost <= 0 || Trollcoins.get(buyer) < totalCost) {
			return false;
		}
		if (!Trollcoins.tryRemove(buyer, totalCost)) {
			return false;
		}
		if (!giveItems(buyer, template, count)) {
			Trollcoins.add(buyer, totalCost);
			return false;
		}
		removeStock(template, count);
		Trollcoins.add(level.getServer(), ownerId, ownerName, totalCost);
		ShopSaleNotifications.onSale(level.getServer(), ownerId, buyer.getGameProfile().getName(), template, count, totalCost);
		syncToClients();
		return true;
	}

	/**
	 * All or nothing: the main inventory's room (free slots and matching stacks) is counted first,
	 * and only a whole order is handed out, in max-stack chunks. For example, 100 of a 64-stack
	 * item goes as 64 and then 36.
	 */
	private boolean giveItems(ServerPlayer buyer, ItemStack template, int count) {
		Inventory inventory = buyer.getInventory();
		int room = 0;
		// Only the 36 main inventory slots (hotbar and storage) count toward room, not armour or
		// offhand. With one empty slot (64) and a matching stack of 40 (24 free), room is 88, so
		// an order of 100 is refused.
		for (int i = 0; i < Inventory.INVENTORY_SIZE; i++) {
			ItemStack slot = inventory.getItem(i);
			// Empty slots count a full stack of the template, matching stacks their free space,
			// and any other item nothing.
			room += slot.isEmpty() ? template.getMaxStackSize()
					: ItemStack.isSameItemSameComponents(slot, template) ? slot.getMaxStackSize() - slot.getCount() : 0;
		}
		if (room < count) {
			return false;
		}
		int remaining = count;
		while (remaining > 0) {
			int stackSize = Math.min(remaining, template.getMaxStackSize());
			inventory.add(template.copyWithCount(stackSize));
			remaining -= stackSize;
		}
		return true;
	}

	private void removeStock(ItemStack template, int amount) {
		int remaining = amount;
		// The chest is drawn from first, so the slot stack keeps the listing alive while the chest
		// can cover sales.
		if (level != null && level.getServer() != null && chestLink.isLinked()) {
			ShopChestLink.LinkedStorage storage = chestLink.resolve(level.getServer());
			if (storage != null) {
				// Subtracts the amount removeMatching reports as taken; whatever is left comes out
				// of the slot.
				remaining -= ShopChestLink.removeMatching(storage, template, remaining);
			}
		}
		if (remaining > 0) {
			ItemStack local = stock.getStackInSlot(0);
			// Compares item type only, without components.
			if (!local.isEmpty() && ItemStack.isSameItem(template, local)) {
				int take = Math.min(local.getCount(), remaining);
				local.shrink(take);
				// Written back through setStackInSlot so onContentsChanged fires; an emptied stack
				// is replaced by EMPTY.
				stock.setStackInSlot(0, local.isEmpty() ? ItemStack.EMPTY : local);
			}
		}
		syncToClients();
	}

	@Override
	public Component getDisplayName() {
		return Component.translatable("block.gartevio2core.trollcoin_shop");
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		// Ownership is checked for each player who opens the menu, so owners and customers get
		// different menus from one block.
		boolean owner = isOwner(player);
		return new TrollcoinShopMenu(id, inventory, this, dataAccess, owner, ownerName);
	}

	@Override
	protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
		super.saveAdditional(tag, registries);
		tag.put("stock", stock.serializeNBT(registries));
		tag.putInt("price", pricePerUnit);
		chestLink.save(tag);
		// Owner keys are written only when an owner exists, and loadAdditional leaves the owner
		// fields unchanged when they are absent.
		if (ownerId != null) {
			tag.putUUID("owner", ownerId);
			tag.putString("ownerName", ownerName);
		}
	}

	@Override
	protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
		super.loadAdditional(tag, registries);
		if (tag.contains("stock")) {
			stock.deserializeNBT(registries, tag.getCompound("stock"));
		}
		// A missing price key reads as 0, which means no listing.
		pricePerUnit = tag.getInt("price");
		chestLink.load(tag);
		if (tag.hasUUID("owner")) {
			ownerId = tag.getUUID("owner");
			ownerName = tag.getString("ownerName");
		}
	}
}
