package com.gartevio.core.trollcoins.item;

import com.gartevio.core.trollcoins.block.MinerDifficulty;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * Bottled coolant. Each Miner hash burns a fixed amount of durability
 * (see {@link MinerDifficulty#coolantCostPerHash()}). A bottle always belongs to a
 * single tier and is only compatible with that tier.
 */
public class MinerCoolantItem extends Item {

    private final MinerDifficulty difficulty;

    public MinerCoolantItem(MinerDifficulty difficulty, Properties properties) {
        super(properties);
        this.difficulty = difficulty;
    }

    public MinerDifficulty difficulty() {
        return difficulty;
    }

    // ── Durability read/write helpers ───────────────────────────────────

    public static boolean isCoolant(ItemStack stack) {
        return stack.getItem() instanceof MinerCoolantItem;
    }

    public static boolean isCompatible(ItemStack stack, MinerDifficulty difficulty) {
        return isCoolant(stack) && ((MinerCoolantItem) stack.getItem()).difficulty == difficulty;
    }

    /** Remaining durability (0 for a non-coolant stack). */
    public static int remaining(ItemStack stack) {
        if (!isCoolant(stack)) return 0;
        return stack.getMaxDamage() - stack.getDamageValue();
    }

    /**
     * Try to spend {@code amount} units. Returns true if the full amount was available, false
     * otherwise (and leaves the stack untouched — the caller decides whether to unload, etc.).
     */
    public static boolean consume(ItemStack stack, int amount) {
        // Zero or negative amounts fail rather than count as spent. A non-coolant stack has 0
        // remaining, so it always fails here.
        if (amount <= 0 || remaining(stack) < amount) return false;
        int next = stack.getDamageValue() + amount;
        // Spending the last units empties the stack instead of leaving damage equal to max.
        // Example: max 100, damage 90, amount 10 gives next 100, so the count goes to 0.
        if (next >= stack.getMaxDamage()) {
            stack.setCount(0); // bottle is now empty
        } else {
            stack.setDamageValue(next);
        }
        return true;
    }

    // ── Bar overlay ──────────────────────────────────────────────────────

    @Override
    public boolean isBarVisible(ItemStack stack) {
        // Shown even at full durability, so a fresh bottle still displays its level.
        return true;
    }

    @Override
    public int getBarWidth(ItemStack stack) {
        int max = stack.getMaxDamage();
        // Guards the division for stacks without max damage.
        if (max <= 0) return 0;
        // Uses the 13-pixel bar scale. Example: 50 left of 200 gives round(3.25) = 3.
        return Math.round(13.0f * remaining(stack) / max);
    }

    @Override
    public int getBarColor(ItemStack stack) {
        // This switch has no default, so adding a MinerDifficulty constant will not compile until
        // it gets a colour here.
        return switch (difficulty) {
            case LOW -> 0xFF5EE7F0;
            case MEDIUM -> 0xFFE8B832;
            case HIGH -> 0xFF9ADCF0;
        };
    }

    // ── Tooltip ──────────────────────────────────────────────────────────

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context,
            List<Component> tooltip, TooltipFlag flag) {
        int left = remaining(stack);
        tooltip.add(Component.translatable("item.gartevio2core.miner_coolant.durability", left, stack.getMaxDamage())
                .withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.translatable("item.gartevio2core.miner_coolant.for_difficulty",
                Component.translatable("gui.gartevio2core.miner.difficulty." + difficulty.guiKey()))
                .withStyle(ChatFormatting.AQUA));
        tooltip.add(Component.translatable("item.gartevio2core.miner_coolant.per_hash", difficulty.coolantCostPerHash())
                .withStyle(ChatFormatting.DARK_GRAY));
    }
}
