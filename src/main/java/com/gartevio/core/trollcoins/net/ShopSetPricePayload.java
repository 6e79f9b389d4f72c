/*
 * Carries a new per-unit price for one shop block from its owner to the server. The handler runs
 * on the main thread and changes the price only under three conditions. The sender must have a
 * TrollcoinShopMenu open for the same position, that menu must report isOwner, and the
 * TrollcoinShopBlockEntity there must agree that the sender owns it.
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
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ShopSetPricePayload(BlockPos pos, int price) implements CustomPacketPayload {
    public static final Type<ShopSetPricePayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(Gartevio2Core.MODID, "shop_set_price"));
    public static final StreamCodec<FriendlyByteBuf, ShopSetPricePayload> STREAM_CODEC = StreamCodec.of(
            (buf, payload) -> {
                buf.writeBlockPos(payload.pos());
                buf.writeVarInt(payload.price());
            },
            buf -> new ShopSetPricePayload(buf.readBlockPos(), buf.readVarInt())
    );

    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(ShopSetPricePayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player)) {
                return;
            }
            if (!(player.containerMenu instanceof TrollcoinShopMenu menu)) {
                return;
            }
            // A mismatched position, or a menu whose isOwner is false, stops the handler here
            // before the block entity is looked up.
            if (!menu.getBlockPos().equals(payload.pos()) || !menu.isOwner()) {
                return;
            }
            // Ownership is checked on both the menu and the block entity.
            if (player.level().getBlockEntity(payload.pos()) instanceof TrollcoinShopBlockEntity shop && shop.isOwner(player)) {
                // The price is stored as it arrived in the packet, and this handler does no range
                // check of its own.
                shop.setPricePerUnit(payload.price());
            }
        });
    }
}
