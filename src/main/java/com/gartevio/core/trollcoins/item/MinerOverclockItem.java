/*
 * Defines the overclock upgrade item. speedMultiplier turns any slot stack into a factor: the
 * configured multiplier for an overclock, and 1 otherwise. Callers can multiply it into machine
 * speed without special-casing empty slots. The tooltip shows that same configured value on both
 * of its lines.
 */
package com.gartevio.core.trollcoins.item;

import com.gartevio.core.trollcoins.TrollcoinConfig;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * Overclock upgrade. Multiplies the machine's speed by
 * {@link TrollcoinConfig#upgradeSpeedMultiplier()}.
 */
public class MinerOverclockItem extends Item {

    public MinerOverclockItem(Properties properties) {
        super(properties);
    }

    public static boolean isOverclock(ItemStack stack) {
        // Checking emptiness first means an empty slot always gives 1 from speedMultiplier.
        return !stack.isEmpty() && stack.getItem() instanceof MinerOverclockItem;
    }

    /** Speed multiplier an overclock slot contributes (1 when empty / not an overclock). */
    public static int speedMultiplier(ItemStack stack) {
        return isOverclock(stack) ? TrollcoinConfig.upgradeSpeedMultiplier() : 1;
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context,
                                List<Component> tooltip, TooltipFlag flag) {
        // The config is read once, so both tooltip lines show the same number.
        int mult = TrollcoinConfig.upgradeSpeedMultiplier();
        tooltip.add(Component.translatable("item.gartevio2core.miner_overclock.desc", mult)
                .withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.translatable("item.gartevio2core.miner_overclock.desc.energy", mult)
                .withStyle(ChatFormatting.DARK_GRAY));
    }
}
