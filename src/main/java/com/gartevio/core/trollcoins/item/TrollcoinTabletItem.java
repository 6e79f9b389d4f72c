/*
 * Opens the tablet's withdraw menu when the item is used. The server creates the menu and syncs it
 * to the client, and the client itself opens nothing.
 */
package com.gartevio.core.trollcoins.item;

import com.gartevio.core.trollcoins.menu.TrollcoinWithdrawMenu;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Right-click opens the tablet screen (yield and leaderboard tabs). */
public class TrollcoinTabletItem extends Item {

    public TrollcoinTabletItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Only the server player opens the menu; the client's call falls through to the result.
        if (player instanceof ServerPlayer serverPlayer) {
            // The withdraw menu type ignores extra data, so the menu opens without any.
            serverPlayer.openMenu(new SimpleMenuProvider(
                    (id, inventory, opener) -> new TrollcoinWithdrawMenu(id, inventory),
                    Component.translatable("item.gartevio2core.trollcoin_tablet")));
        }
        // The tablet is never consumed: SUCCESS on the client, CONSUME on the server.
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
    }
}
