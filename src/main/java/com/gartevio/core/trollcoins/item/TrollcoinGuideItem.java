/*
 * Opens the Gartevio guide on the client when the item is used.
 */
package com.gartevio.core.trollcoins.item;

import com.gartevio.core.trollcoins.TrollcoinGuide;

import guideme.GuidesCommon;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Right-click opens the Gartevio guide on the client. */
public class TrollcoinGuideItem extends Item {

    public TrollcoinGuideItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // Only the client opens the guide screen; the server side does nothing but report the
        // result.
        if (level.isClientSide()) {
            GuidesCommon.openGuide(player, TrollcoinGuide.ID);
        }
        // sidedSuccess gives SUCCESS on the client, so the hand swings, and CONSUME on the server,
        // and the stack is never used up.
        return InteractionResultHolder.sidedSuccess(player.getItemInHand(hand), level.isClientSide());
    }
}
