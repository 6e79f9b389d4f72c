/*
 * Defines a clickable widget that draws itself through TrollcoinGuiStyle.drawStyledButton and runs
 * its Runnable on a click only while active. The selected flag, set through setSelected, makes the
 * button draw in the PRIMARY style and in its highlighted state, whatever style it was given and
 * whether or not the mouse is over it.
 */
package com.gartevio.core.trollcoins.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

/** Programmatic button styles for GUI actions. */
public class TrollcoinStyledButton extends AbstractWidget {
    private final Runnable onPress;
    private final TrollcoinGuiStyle.ButtonStyle style;
    private boolean selected;

    public TrollcoinStyledButton(
            int x,
            int y,
            int width,
            int height,
            Component label,
            Runnable onPress,
            TrollcoinGuiStyle.ButtonStyle style) {
        super(x, y, width, height, label);
        this.onPress = onPress;
        this.style = style;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // While selected, the style given to the constructor is ignored.
        TrollcoinGuiStyle.ButtonStyle drawStyle = selected
                ? TrollcoinGuiStyle.ButtonStyle.PRIMARY
                : style;
        TrollcoinGuiStyle.drawStyledButton(
                graphics,
                Minecraft.getInstance().font,
                getX(),
                getY(),
                getWidth(),
                getHeight(),
                getMessage(),
                isHovered() || selected,
                active,
                drawStyle);
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        // Checks active again so that a direct call to onClick on a disabled button does nothing.
        if (active) {
            onPress.run();
        }
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        // Gives screen readers the standard button narration built from the label.
        defaultButtonNarrationText(output);
    }
}
