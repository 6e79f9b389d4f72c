/*
 * Carries a request to buy a quantity from one shop block to the server. The handler runs on the
 * main thread and goes ahead only when the sender has a TrollcoinShopMenu open for the same
 * position and a TrollcoinShopBlockEntity is there. It then passes the player and a clamped count
 * to tryPurchase.
 */
package com.gartevio.core.trollcoins.net;

import com.gartevio.core.Gartevio2Core;
import com.gartevio.core.trollcoins.block.TrollcoinShopBlockEntity;
import com.gartevio.core.trollcoins.menu.TrollcoinShopMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ShopBuyPayload(BlockPos pos, int count) implements CustomPacketPayload {
    public static final Type<ShopBuyPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(Gartevio2Core.MODID, "shop_buy"));
    public static final StreamCodec<FriendlyByteBuf, ShopBuyPayload> STREAM_CODEC = StreamCodec.of(
            (buf, payload) -> {
                buf.writeBlockPos(payload.pos());
                buf.writeVarInt(payload.count());
            },
            buf -> new ShopBuyPayload(buf.readBlockPos(), buf.readVarInt())
    );

    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(ShopBuyPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player)) {
                return;
            }
            if (!(player.containerMenu instanceof TrollcoinShopMenu menu)) {
                return;
            }
            // A packet naming a different shop from the one whose menu is open is ignored, so
            // purchases go only to the shop the player has open.
            if (!menu.getBlockPos().equals(payload.pos())) {
                return;
            }
            if (player.level().getBlockEntity(payload.pos()) instanceof TrollcoinShopBlockEntity shop) {
                // Client-supplied count is clamped before use.
                int count = Mth.clamp(payload.count(), 1, 2304);
                // For example, a count of 0 or -5 becomes 1 and a count of 5000 becomes 2304, so
                // tryPurchase always sees a value from 1 to 2304.
                shop.tryPurchase(player, count);
            }
        });
    }
}
