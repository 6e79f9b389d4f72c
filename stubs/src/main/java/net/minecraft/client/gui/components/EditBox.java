// Stand-in for Minecraft's EditBox: a focused text field with a filter and backspace.
package net.minecraft.client.gui.components;

import java.util.function.Predicate;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    public static final int KEY_BACKSPACE = 259;
    private final Font font;
    private String value = "";
    private Predicate<String> filter = text -> true;
    private int textColor = 0xFFE0E0E0;
    private boolean bordered = true;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setFilter(Predicate<String> filter) {
        this.filter = filter;
    }

    public void setValue(String text) {
        if (filter.test(text)) {
            // Any length is stored here, while Minecraft's EditBox cuts the text to its maximum
            // length, 32 by default.
            value = text;
        }
    }

    public String getValue() {
        return value;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setBordered(boolean bordered) {
        this.bordered = bordered;
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        setFocused(true);
    }

    @Override
    public boolean charTyped(char character, int modifiers) {
        if (!isFocused() || !active) {
            return false;
        }
        // Any character is accepted here, while Minecraft drops characters that are not allowed in
        // chat.
        setValue(value + character);
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (isFocused() && keyCode == KEY_BACKSPACE && !value.isEmpty()) {
            setValue(value.substring(0, value.length() - 1));
            return true;
        }
        return false;
    }

    @Override
    public void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (bordered) {
            graphics.fill(getX() - 1, getY() - 1, getX() + width + 1, getY() + height + 1, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
            graphics.fill(getX(), getY(), getX() + width, getY() + height, 0xFF000000);
        }
        int x = bordered ? getX() + 4 : getX();
        // The text is drawn at the box's top edge, while Minecraft centres it vertically.
        graphics.drawString(font, value + (isFocused() ? "_" : ""), x, getY(), textColor, true);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        output.add(Component.literal(value));
    }
}
