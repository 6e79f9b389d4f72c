package com.gartevio.core.trollcoins.client;

import com.gartevio.core.trollcoins.TrollcoinClientState;
import com.gartevio.core.trollcoins.registry.ModItems;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;

/**
 * Renders the trollcoin balance in the top-left corner of the screen.
 */
public final class TrollcoinHud {

    private static final int PAD = 6;

    /** Cached to avoid re-allocating ItemStack every frame. */
    private static ItemStack coinStack = ItemStack.EMPTY;
    /**
     * MIN_VALUE means nothing has been formatted yet, so the first frame builds the string.
     */
    private static long      cachedBalance = Long.MIN_VALUE;
    private static String    cachedAmount  = "";

    private TrollcoinHud() {}

    public static void render(GuiGraphics graphics, DeltaTracker delta) {
        Minecraft mc = Minecraft.getInstance();
        // Nothing is drawn while no player exists.
        if (mc.player == null) return;

        long        balance = TrollcoinClientState.getBalance();

        // Rebuild amount string only when balance changes
        if (balance != cachedBalance) {
            cachedBalance = balance;
            // Grouping follows the default locale, for example 1234567 becomes "1,234,567" in
            // English.
            cachedAmount  = String.format("%,d", balance);
        }
        // The stack is built on the first frame and then reused.
        if (coinStack.isEmpty()) {
            coinStack = new ItemStack(ModItems.TROLLCOIN.get());
        }

        Font font       = mc.font;
        int  textWidth  = font.width(cachedAmount);
        int  icon       = 16;
        int  height     = 18;
        // For example, text 30 px wide gives a panel of 6 + 16 + 6 + 30 + 6 = 64 px.
        int  width      = PAD + icon + PAD + textWidth + PAD;

        // Position: top-left corner.
        int x = 8;
        int y = 8;

        // Background panel
        graphics.fill(x,     y,     x + width, y + height, 0xAA081A1E);
        graphics.fill(x,     y,     x + width, y + 1,      TrollcoinGuiStyle.ACCENT); // top accent edge

        // Coin icon
        graphics.renderItem(coinStack, x + PAD - 2, y + 1);

        // Balance text in the title color
        graphics.drawString(font, cachedAmount,
                x + PAD + icon + 2,
                y + (height - 8) / 2,
                TrollcoinGuiStyle.TITLE, true);
    }
}
