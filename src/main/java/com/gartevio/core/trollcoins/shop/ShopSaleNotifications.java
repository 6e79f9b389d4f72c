/*
 * Tells shop owners about sales and merges repeated purchases into one line. A sale for an online
 * seller goes into a static in-memory buffer whose flush deadline moves later with every new sale;
 * tick sends the buffer once that deadline passes. A sale for an offline seller is merged into
 * this SavedData, which is stored in the overworld. deliverPending sends those stored sales
 * together with a coin total. tick must be called periodically, or online sales are never sent.
 */
package com.gartevio.core.trollcoins.shop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.saveddata.SavedData;

public final class ShopSaleNotifications extends SavedData {
    private static final String ID = "gartevio2core_shop_sales";
    /**
     * Debounce window in wall-clock milliseconds. Sales at 0 ms and 1,500 ms push the flush to
     * 3,500 ms, so a seller who gets a sale at least every 2 s hears nothing until there is a gap.
     */
    private static final long BATCH_MS = 2_000L;

    // Sales for online sellers, held briefly so bursts arrive as one grouped message
    private static final Map<UUID, List<PendingSale>> onlineBuffer = new HashMap<>();
    /**
     * Static and never saved, so a server restart drops any sales still waiting here. tick and
     * deliverPending remove a seller's entry before flushing that seller's buffer.
     */
    private static final Map<UUID, Long> flushAtMs = new HashMap<>();

    // Sales made while the seller was offline, persisted until the next login
    private final Map<UUID, List<PendingSale>> pendingBySeller = new HashMap<>();

    /**
     * Fetches the data from the overworld's storage under ID, and creates an empty instance if
     * nothing is saved yet.
     */
    public static ShopSaleNotifications get(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(ShopSaleNotifications::new, ShopSaleNotifications::load),
                ID
        );
    }

    public static ShopSaleNotifications load(CompoundTag tag, HolderLookup.Provider registries) {
        ShopSaleNotifications data = new ShopSaleNotifications();
        ListTag sellers = tag.getList("sellers", Tag.TAG_COMPOUND);
        for (int i = 0; i < sellers.size(); i++) {
            CompoundTag sellerTag = sellers.getCompound(i);
            UUID sellerId = sellerTag.getUUID("id");
            List<PendingSale> sales = new ArrayList<>();
            ListTag saleList = sellerTag.getList("sales", Tag.TAG_COMPOUND);
            for (int j = 0; j < saleList.size(); j++) {
                CompoundTag saleTag = saleList.getCompound(j);
                sales.add(readSale(saleTag));
            }
            // Sellers with no sales are skipped. Loaded sales are regrouped so that repeats of the
            // same buyer and item collapse into one entry.
            if (!sales.isEmpty()) {
                data.pendingBySeller.put(sellerId, groupSales(sales));
            }
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag sellers = new ListTag();
        for (Map.Entry<UUID, List<PendingSale>> entry : pendingBySeller.entrySet()) {
            // Sellers whose lists are empty are not written.
            if (entry.getValue().isEmpty()) {
                continue;
            }
            CompoundTag sellerTag = new CompoundTag();
            sellerTag.putUUID("id", entry.getKey());
            ListTag sales = new ListTag();
            for (PendingSale sale : entry.getValue()) {
                sales.add(writeSale(sale));
            }
            sellerTag.put("sales", sales);
            sellers.add(sellerTag);
        }
        tag.put("sellers", sellers);
        return tag;
    }

    public static void onSale(
            MinecraftServer server,
            UUID sellerId,
            String buyerName,
            ItemStack itemForLabel,
            int count,
            long totalCoins
    ) {
        // Sales with no seller, no items or no coins are dropped. itemForLabel must not be null,
        // because its name is read next.
        if (sellerId == null || count <= 0 || totalCoins <= 0) {
            return;
        }
        PendingSale sale = new PendingSale(
                buyerName,
                itemForLabel.getHoverName().getString(),
                count,
                totalCoins
        );
        ServerPlayer seller = server.getPlayerList().getPlayer(sellerId);
        if (seller != null) {
            onlineBuffer.computeIfAbsent(sellerId, id -> new ArrayList<>()).add(sale);
            flushAtMs.put(sellerId, System.currentTimeMillis() + BATCH_MS);
            return;
        }
        ShopSaleNotifications data = get(server);
        // For an offline seller the sale goes straight into the saved data, which is marked dirty
        // so the next save writes it.
        mergePending(data, sellerId, sale);
        data.setDirty();
    }

    public static void tick(MinecraftServer server) {
        long now = System.currentTimeMillis();
        // Due sellers are collected first, because flushAtMs cannot be changed while it is being
        // iterated.
        List<UUID> due = new ArrayList<>();
        for (Map.Entry<UUID, Long> entry : flushAtMs.entrySet()) {
            if (now >= entry.getValue()) {
                due.add(entry.getKey());
            }
        }
        for (UUID sellerId : due) {
            flushAtMs.remove(sellerId);
            flushOnline(server, sellerId);
        }
    }

    public static void deliverPending(ServerPlayer seller) {
        MinecraftServer server = seller.getServer();
        if (server == null) {
            return;
        }
        // The online buffer is flushed ahead of its deadline, so sales made just before this call
        // go out as live messages. The stored sales and their total follow.
        flushAtMs.remove(seller.getUUID());
        flushOnline(server, seller.getUUID());
        ShopSaleNotifications data = get(server);
        List<PendingSale> pending = data.pendingBySeller.remove(seller.getUUID());
        if (pending == null || pending.isEmpty()) {
            return;
        }
        data.setDirty();
        deliverGrouped(seller, pending, true);
    }

    private static void flushOnline(MinecraftServer server, UUID sellerId) {
        List<PendingSale> buffered = onlineBuffer.remove(sellerId);
        if (buffered == null || buffered.isEmpty()) {
            return;
        }
        ServerPlayer seller = server.getPlayerList().getPlayer(sellerId);
        // The seller logged out during the batch window, so the buffered sales move into the saved
        // data and wait for a later deliverPending.
        if (seller == null) {
            ShopSaleNotifications data = get(server);
            for (PendingSale sale : buffered) {
                mergePending(data, sellerId, sale);
            }
            data.setDirty();
            return;
        }
        deliverGrouped(seller, buffered, false);
    }

    private static void deliverGrouped(ServerPlayer seller, List<PendingSale> sales, boolean offlineSummary) {
        List<PendingSale> grouped = groupSales(sales);
        long totalCoins = 0;
        for (PendingSale sale : grouped) {
            seller.sendSystemMessage(saleMessage(sale));
            // The total is summed over the grouped entries. Grouping only adds counts and coins
            // together, so the total equals the sum of the original sales.
            totalCoins += sale.coins;
        }
        if (offlineSummary) {
            seller.sendSystemMessage(Component.translatable("message.gartevio2core.shop.offline_total", totalCoins));
        }
    }

    private static void mergePending(ShopSaleNotifications data, UUID sellerId, PendingSale sale) {
        List<PendingSale> sales = data.pendingBySeller.computeIfAbsent(sellerId, id -> new ArrayList<>());
        sales.add(sale);
        // After each add, the stored list is replaced by its grouped form, so it keeps at most one
        // entry per buyer and item pair.
        data.pendingBySeller.put(sellerId, groupSales(sales));
    }

    // Combines sales with the same buyer and item, keeping first-seen order
    private static List<PendingSale> groupSales(List<PendingSale> sales) {
        Map<String, PendingSale> merged = new LinkedHashMap<>();
        for (PendingSale sale : sales) {
            // The NUL separator stops pairs such as buyer "ab" with item "c" and buyer "a" with
            // item "bc" from sharing a key. For example, 3 items for 30 coins and 2 for 20 from
            // the same buyer become one entry of 5 for 50.
            String key = sale.buyerName + "\0" + sale.itemName;
            merged.merge(key, sale, (first, second) -> new PendingSale(
                    first.buyerName,
                    first.itemName,
                    first.count + second.count,
                    first.coins + second.coins
            ));
        }
        return new ArrayList<>(merged.values());
    }

    private static Component saleMessage(PendingSale sale) {
        return Component.translatable(
                "message.gartevio2core.shop.sale",
                sale.buyerName,
                sale.count,
                sale.itemName,
                sale.coins
        );
    }

    private static CompoundTag writeSale(PendingSale sale) {
        CompoundTag saleTag = new CompoundTag();
        saleTag.putString("buyer", sale.buyerName);
        saleTag.putString("item", sale.itemName);
        saleTag.putInt("count", sale.count);
        saleTag.putLong("coins", sale.coins);
        return saleTag;
    }

    private static PendingSale readSale(CompoundTag saleTag) {
        // Missing keys come back as empty text or zero, because getString, getInt and getLong
        // return defaults.
        return new PendingSale(
                saleTag.getString("buyer"),
                saleTag.getString("item"),
                saleTag.getInt("count"),
                saleTag.getLong("coins")
        );
    }

    private record PendingSale(String buyerName, String itemName, int count, long coins) {}
}
