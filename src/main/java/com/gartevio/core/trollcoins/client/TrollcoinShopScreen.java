/*
 * Draws the shop container screen in one of two modes, chosen by menu.isOwner() when init runs.
 * The owner gets a digit-only price box and a button that sends a ShopSetPricePayload. Everyone
 * else gets a quantity box and a buy button that sends a ShopBuyPayload. On each containerTick the
 * screen re-checks whether the buy button is enabled, using the menu's listing flag, price and
 * stock and the client balance. The same tick pulls a later-arriving price into the owner's box.
 * renderBg draws the frames for the active mode and renderLabels draws that mode's text.
 */
package com.gartevio.core.trollcoins.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.gartevio.core.trollcoins.TrollcoinClientState;
import com.gartevio.core.trollcoins.menu.TrollcoinShopMenu;
import com.gartevio.core.trollcoins.net.ShopBuyPayload;
import com.gartevio.core.trollcoins.net.ShopSetPricePayload;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.PacketDistributor;

/** Shop block GUI — owner sees a price field; buyers see listing, amount and buy button. */
public class TrollcoinShopScreen extends AbstractContainerScreen<TrollcoinShopMenu> {
    private static final int PANEL_W = 176;
    private static final int PANEL_H = 242;

    /**
     * Both offsets are measured from topPos; renderBg draws each field's frame one pixel above
     * them so the 18-pixel frame wraps the widget.
     */
    private static final int PRICE_FIELD_Y = 2 + 100;
    private static final int BUY_FIELD_Y = 2 + 94;
    private static final int FIELD_H = 18;

    private EditBox priceBox;
    /** The price last put in the box; the box follows the shop's price while it still shows it. */
    private int shownPrice;
    private EditBox buyQtyBox;
    private TrollcoinStyledButton actionButton;

    public TrollcoinShopScreen(TrollcoinShopMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        imageWidth = PANEL_W;
        imageHeight = PANEL_H;
        inventoryLabelX = 8;
        inventoryLabelY = 136;
        titleLabelX = 8;
        titleLabelY = 6;
    }

    @Override
    protected void init() {
        super.init();
        if (menu.isOwner()) {
            int fieldTop = topPos + PRICE_FIELD_Y;
            // A 9-digit cap keeps any accepted text below Integer.MAX_VALUE (999,999,999 fits), so
            // parsing in sendPrice can only fall back on an empty box.
            priceBox = addRenderableWidget(new ShopNumericBox(font, leftPos + 10, fieldTop, 72, FIELD_H, 9));
            // A negative price is shown as 0, because the digit-only filter would refuse a minus
            // sign. The data slots may arrive after this, so containerTick brings the price in.
            shownPrice = Math.max(0, menu.getPricePerUnit());
            priceBox.setValue(Integer.toString(shownPrice));

            actionButton = addRenderableWidget(new TrollcoinStyledButton(
                    leftPos + 92, fieldTop, 74, FIELD_H,
                    Component.translatable("gui.gartevio2core.shop.set_price"),
                    this::sendPrice,
                    TrollcoinGuiStyle.ButtonStyle.PRIMARY));
        } else {
            int fieldTop = topPos + BUY_FIELD_Y;
            // The 4-digit cap limits the quantity to 9999, which keeps the cost check in
            // refreshBuyButton small.
            buyQtyBox = addRenderableWidget(new ShopNumericBox(font, leftPos + 10, fieldTop, 40, FIELD_H, 4));
            buyQtyBox.setValue("1");

            actionButton = addRenderableWidget(new TrollcoinStyledButton(
                    leftPos + 56, fieldTop, 72, FIELD_H,
                    Component.translatable("gui.gartevio2core.shop.buy"),
                    this::sendBuy,
                    TrollcoinGuiStyle.ButtonStyle.PRIMARY));
        }
        // Called here so the buy button has the right state before the first tick; it returns at
        // once on the owner's screen.
        refreshBuyButton();
    }

    private void sendPrice() {
        // A cleared box parses to the fallback 0 instead of throwing.
        int price = parseInt(priceBox, 0);
        PacketDistributor.sendToServer(new ShopSetPricePayload(menu.getBlockPos(), price));
    }

    private void sendBuy() {
        // An empty box sends 1; a typed "0" is sent as 0, since the clamp in refreshBuyButton only
        // affects its own check.
        PacketDistributor.sendToServer(new ShopBuyPayload(menu.getBlockPos(), parseInt(buyQtyBox, 1)));
    }

    /**
     * Returns the fallback for a null box (only one mode's box is ever created) and for text
     * Integer.parseInt rejects, such as the empty string.
     */
    private static int parseInt(EditBox box, int fallback) {
        if (box == null)
            return fallback;
        try {
            return Integer.parseInt(box.getValue());
        } catch (NumberFormatException ignored) {
            return fallback;
        }
    }

    private void refreshBuyButton() {
        if (actionButton == null || menu.isOwner())
            return;
        // With no listing the button stays disabled whatever the balance or quantity.
        if (!menu.hasListing()) {
            actionButton.active = false;
            return;
        }
        // Clamped to at least 1 so an empty or "0" box is checked as a purchase of one unit.
        int qty = Math.max(1, parseInt(buyQtyBox, 1));
        // The long multiply avoids int overflow, e.g. price 1,000,000 × 9999 = 9,999,000,000.
        long total = (long) menu.getPricePerUnit() * qty;
        // Example: price 50 and quantity 3 give a total of 150, so the button is enabled only with
        // a balance of at least 150 and a stock of at least 3.
        actionButton.active = TrollcoinClientState.getBalance() >= total
                && qty <= menu.getAvailableStock();
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        refreshBuyButton();
        // Runs every tick because the menu's price can change after the screen opens.
        refreshPriceBox();
    }

    /** Shows a newly arrived price, unless the owner has typed over the last one shown. */
    private void refreshPriceBox() {
        int price = Math.max(0, menu.getPricePerUnit());
        // On a buyer's screen priceBox is null, so this returns at once.
        if (priceBox == null || price == shownPrice)
            return;
        // An unchanged box means the owner has not edited it. Example: shownPrice 0, box "0",
        // price 25 arrives → box becomes "25"; had the owner typed "40", it stays "40".
        if (priceBox.getValue().equals(Integer.toString(shownPrice)))
            priceBox.setValue(Integer.toString(price));
        // Updated in both branches so the next edit check compares against the newest price.
        shownPrice = price;
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = leftPos;
        int y = topPos;
        TrollcoinGuiStyle.drawPanel(graphics, x, y, imageWidth, imageHeight);

        // Draws an 18×18 slot frame at panel offset (78, 37), with a one-pixel edge around the
        // inner fill.
        int sx = x + 79 - 1;
        int sy = y + 36 + 2 - 1;
        graphics.fill(sx, sy, sx + 18, sy + 18, TrollcoinGuiStyle.SLOT_EDGE);
        graphics.fill(sx + 1, sy + 1, sx + 17, sy + 17, TrollcoinGuiStyle.SLOT_BG);

        // One pixel above the widget's top, to match the frame offset noted at the field
        // constants.
        int fieldY = y + (menu.isOwner() ? PRICE_FIELD_Y : BUY_FIELD_Y) - 1;
        if (menu.isOwner()) {
            // The 80-wide frame encloses the 72-wide price box placed at leftPos + 10.
            graphics.fill(x + 7, fieldY, x + 7 + 80, fieldY + FIELD_H, TrollcoinGuiStyle.SLOT_EDGE);
            graphics.fill(x + 8, fieldY + 1, x + 8 + 78, fieldY + FIELD_H - 1, TrollcoinGuiStyle.SLOT_BG);
            graphics.fill(x + 8, fieldY + 1, x + 8 + 78, fieldY + 2, TrollcoinGuiStyle.ACCENT_SOFT);
        } else {
            graphics.fill(x + 7, fieldY, x + 7 + 48, fieldY + FIELD_H, TrollcoinGuiStyle.SLOT_EDGE);
            graphics.fill(x + 8, fieldY + 1, x + 8 + 46, fieldY + FIELD_H - 1, TrollcoinGuiStyle.SLOT_BG);
            graphics.fill(x + 8, fieldY + 1, x + 8 + 46, fieldY + 2, TrollcoinGuiStyle.ACCENT_SOFT);
        }

        int invX = x + 8;
        // With a height of 242 the grid starts 148 pixels down. The three rows fill 54 pixels, and
        // the hotbar at +58 leaves a 4-pixel gap.
        int invY = y + imageHeight - 94;
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                TrollcoinGuiStyle.drawSlot(graphics, invX + col * 18, invY + row * 18);
            }
        }
        for (int col = 0; col < 9; col++) {
            TrollcoinGuiStyle.drawSlot(graphics, invX + col * 18, invY + 58);
        }
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        // Coordinates here are relative to the panel's top-left corner (leftPos, topPos), unlike
        // those in renderBg.
        graphics.drawString(font, title, titleLabelX, titleLabelY, TrollcoinGuiStyle.TITLE, false);
        graphics.drawString(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, TrollcoinGuiStyle.MUTED, false);

        // The owner line is skipped when no owner name has been received.
        if (!menu.getOwnerName().isEmpty()) {
            graphics.drawString(font,
                    Component.translatable("gui.gartevio2core.shop.owner", menu.getOwnerName()),
                    8, 16, TrollcoinGuiStyle.LABEL, false);
        }

        if (menu.isOwner()) {
            graphics.drawString(font, Component.translatable("gui.gartevio2core.shop.stock"),
                    8, 28, TrollcoinGuiStyle.MUTED, false);

            graphics.drawString(font,
                    Component.translatable("gui.gartevio2core.shop.stock_available", menu.getAvailableStock()),
                    8, 60, TrollcoinGuiStyle.LABEL, false);

            if (menu.isLinked()) {
                graphics.drawString(font, Component.translatable("gui.gartevio2core.shop.linked"),
                        8, 72, TrollcoinGuiStyle.ACCENT, false);
            }
            graphics.drawString(font, Component.translatable("gui.gartevio2core.shop.price"),
                    8, 86, TrollcoinGuiStyle.MUTED, false);
        } else {
            graphics.drawString(font, Component.translatable("gui.gartevio2core.shop.listing"),
                    8, 28, TrollcoinGuiStyle.MUTED, false);
            graphics.drawString(font,
                    Component.translatable("gui.gartevio2core.shop.stock_available", menu.getAvailableStock()),
                    8, 48, TrollcoinGuiStyle.MUTED, false);
            // %,d groups digits with the locale's separator, e.g. 1234567 → "1,234,567" in an
            // English locale.
            graphics.drawString(font,
                    Component.translatable("gui.gartevio2core.shop.price_each", String.format("%,d", menu.getPricePerUnit())),
                    8, 58, TrollcoinGuiStyle.LABEL, false);
            graphics.drawString(font, Component.translatable("gui.gartevio2core.shop.buy_amount"),
                    8, 68, TrollcoinGuiStyle.MUTED, false);

            graphics.drawString(font,
                    Component.translatable("gui.gartevio2core.withdraw.balance",
                            String.format("%,d", TrollcoinClientState.getBalance())),
                    8, 114, TrollcoinGuiStyle.MUTED, false);

            if (!menu.hasListing()) {
                graphics.drawString(font, Component.translatable("gui.gartevio2core.shop.empty"),
                        8, 120, 0xFFFF8A8A, false);
            }
        }
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        // Drawn after super.render so slot tooltips appear above the widgets.
        renderTooltip(graphics, mouseX, mouseY);
    }

    private static final class ShopNumericBox extends EditBox {
        ShopNumericBox(Font font, int x, int y, int width, int height, int maxDigits) {
            super(font, x, y, width, height, Component.empty());
            // Accepts only digits up to maxDigits characters; the empty string passes, so the box
            // can be cleared.
            setFilter(text -> text.chars().allMatch(Character::isDigit) && text.length() <= maxDigits);
            setTextColor(TrollcoinGuiStyle.LABEL);
            // Without the built-in border the box relies on the frame drawn in renderBg.
            setBordered(false);
        }

        @Override
        public void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            PoseStack pose = graphics.pose();
            pose.pushPose();
            // Shifts the text down 4 pixels within the 18-pixel frame; the push and pop keep the
            // shift from affecting later drawing.
            pose.translate(0.0F, 4.0F, 0.0F);
            super.renderWidget(graphics, mouseX, mouseY, partialTick);
            pose.popPose();
        }
    }
}
