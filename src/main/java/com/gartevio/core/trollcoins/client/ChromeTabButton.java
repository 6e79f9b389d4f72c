/*
 * A clickable tab widget. Drawing goes to TrollcoinGuiStyle.drawChromeTab with the tab's position,
 * size, label, selected flag and hover state, and a click runs the callback given to the
 * constructor.
 */
package com.gartevio.core.trollcoins.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

/** A browser-style tab for the tablet screen, drawn by TrollcoinGuiStyle.drawChromeTab. */
public class ChromeTabButton extends AbstractWidget {
    private final Runnable onPress;
    /**
     * Starts false and is set only by the owning screen. It changes how the tab is drawn, not
     * whether it can be clicked.
     */
    private boolean selected;

    public ChromeTabButton(int x, int y, int width, int height, Component label, Runnable onPress) {
        super(x, y, width, height, label);
        this.onPress = onPress;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        TrollcoinGuiStyle.drawChromeTab(
                graphics,
                Minecraft.getInstance().font,
                getX(),
                getY(),
                getWidth(),
                getHeight(),
                getMessage(),
                selected,
                isHovered());
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        // The callback runs on every accepted click, even when this tab is already selected.
        onPress.run();
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        // Narrated as a button, using its label.
        defaultButtonNarrationText(output);
    }
}
