package com.gartevio.core.trollcoins.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Shared dark palette with a cyan accent for trollcoins GUIs.
 */
public final class TrollcoinGuiStyle {

    /** Main panel fill */
    public static final int PANEL            = 0xF0081A1E;
    /** Panel border top/left */
    public static final int PANEL_EDGE       = 0xFF2EC4C8;
    /** Panel border bottom/right */
    public static final int PANEL_EDGE_DIM   = 0xFF1A6A70;
    /** Accent (borders / highlights) */
    public static final int ACCENT           = 0xFF5EE7F0;
    /** Softer accent fill (selection, hover backgrounds) */
    public static final int ACCENT_SOFT      = 0x665EE7F0;
    /** Faint accent overlay */
    public static final int ACCENT_AREA      = 0x335EE7F0;
    /** Title / emphasis text */
    public static final int TITLE            = 0xFF7CF0F5;
    /** Primary label */
    public static final int LABEL            = 0xFFB8DCE0;
    /** Secondary / muted text */
    public static final int MUTED            = 0xFF6A8A8E;
    /** Slot background */
    public static final int SLOT_BG          = 0xFF061418;
    /** Slot border */
    public static final int SLOT_EDGE        = 0xFF1A3A40;
    /** Graph plot surround */
    public static final int GRAPH_BG         = 0xFF040E10;
    /** Faint graph grid */
    public static final int GRID             = 0x442A5054;
    /** Energy bar track (empty portion) */
    public static final int ENERGY_TRACK      = 0xFF0E2428;
    /** Full-screen scrim */
    public static final int SCRIM            = 0x88000000;

    // Inactive tabs (chrome browser style — slightly lifted from panel)
    public static final int TAB_INACTIVE         = 0xFF0A161A;
    /**
     * Colours are ARGB ints with alpha in the top byte, so 0xFF.. is opaque and lower values blend
     * over what is beneath.
     */
    public static final int TAB_INACTIVE_HOVER   = 0xFF122830;
    public static final int TAB_BAR              = 0xFF060E12;
    /**
     * Alias, so changing SLOT_EDGE also recolours tab borders.
     */
    public static final int TAB_BORDER           = SLOT_EDGE;
    /** Top highlight on active tab */
    public static final int TAB_TOP              = 0xFF3A8088;

    // Styled buttons
    public static final int BUTTON_PRIMARY_BG         = 0xFF0E2830;
    public static final int BUTTON_PRIMARY_BG_HOVER   = 0xFF143840;
    public static final int BUTTON_SECONDARY_BG         = 0xFF061014;
    public static final int BUTTON_SECONDARY_BG_HOVER   = 0xFF0C1C22;
    public static final int BUTTON_DISABLED_BG          = 0xFF060A0C;

    private TrollcoinGuiStyle() {}

    /** Draw a bordered panel with dark fill and edge highlight. */
    public static void drawPanel(GuiGraphics graphics, int x, int y, int w, int h) {
        // Edges draw over the fill, and their order decides the corners: the left edge overwrites
        // the bottom-left pixel and the right edge the top-right one.
        graphics.fill(x, y, x + w, y + h, PANEL);
        // Top + left highlight, bottom + right dimmed
        graphics.fill(x,     y,     x + w, y + 1,     PANEL_EDGE);
        graphics.fill(x,     y + h - 1, x + w, y + h, PANEL_EDGE_DIM);
        graphics.fill(x,     y,     x + 1, y + h,     PANEL_EDGE);
        graphics.fill(x + w - 1, y, x + w, y + h,     PANEL_EDGE_DIM);
    }

    /** Draw a 16×16 slot (item background) at inner pixel coords. */
    public static void drawSlot(GuiGraphics graphics, int innerX, int innerY) {
        // The outer 18×18 fill leaves a 1 px ring around the 16×16 background, so innerX/innerY is
        // where the item itself renders.
        graphics.fill(innerX - 1, innerY - 1, innerX + 17, innerY + 17, SLOT_EDGE);
        graphics.fill(innerX,     innerY,     innerX + 16, innerY + 16, SLOT_BG);
    }

    /**
     * Full-width tab bar background with an underline.
     * Content divider is drawn separately via {@link #drawTabContentDivider}.
     */
    public static void drawTabStrip(GuiGraphics graphics, int x, int y, int width, int height) {
        graphics.fill(x, y, x + width, y + height, TAB_BAR);
        // Underline — same tone as bottom panel edge (PANEL_EDGE_DIM)
        graphics.fill(x, y + height - 1, x + width, y + height, PANEL_EDGE_DIM);
    }

    /** Dim line inset from content area edges. */
    public static void drawTabContentDivider(GuiGraphics graphics, int x, int y, int width) {
        // The line is inset 1 px at each end so it stops inside the panel's 1 px side edges.
        graphics.fill(x + 1, y, x + width - 1, y + 1, PANEL_EDGE_DIM);
    }

    /**
     * Chrome-browser-style tab: active tab opens downward into the panel;
     * inactive tabs sit on the bar. Corner cuts give a drawn curve on the top edge.
     */
    public static void drawChromeTab(GuiGraphics graphics, Font font, int x, int y, int w, int h,
                                     Component label, boolean selected, boolean hovered) {
        // Unselected tabs start 3 px lower and stop 2 px short of the bottom. The selected tab
        // fills the full height so its base meets the panel below.
        int topInset = selected ? 0 : 3;
        int tabTop   = y + topInset;
        int tabBot   = y + h - (selected ? 0 : 2);
        int lx       = x + 1;
        int rx       = x + w - 1;

        if (selected) {
            // Three stacked fills cut the corners: the top row is inset 2 px per side, the next
            // row 1 px, and the rest spans lx to rx.
            graphics.fill(lx, tabTop + 2, rx, tabBot, PANEL);
            graphics.fill(lx + 1, tabTop + 1, rx - 1, tabTop + 2, PANEL);
            graphics.fill(lx + 2, tabTop,     rx - 2, tabTop + 1, PANEL);
            // Side edges start below the cut, and the single pixels at tabTop + 1 carry each edge
            // diagonally into the corner. Later fills paint over earlier ones.
            graphics.fill(lx,     tabTop + 2, lx + 1, tabBot, PANEL_EDGE);
            graphics.fill(rx - 1, tabTop + 2, rx,     tabBot, PANEL_EDGE_DIM);
            graphics.fill(lx + 1, tabTop + 1, lx + 2, tabTop + 2, PANEL_EDGE);
            graphics.fill(rx - 2, tabTop + 1, rx - 1, tabTop + 2, PANEL_EDGE_DIM);
            // Top highlight (spans corner-cut width between left/right edges)
            graphics.fill(lx + 2, tabTop, rx - 2, tabTop + 1, TAB_TOP);
            // Accent catch-light under the top highlight
            graphics.fill(lx + 1, tabTop + 2, rx - 1, tabTop + 3, ACCENT_SOFT);
        } else {
            int bg = hovered ? TAB_INACTIVE_HOVER : TAB_INACTIVE;
            graphics.fill(lx, tabTop + 2, rx, tabBot, bg);
            graphics.fill(lx + 1, tabTop + 1, rx - 1, tabTop + 2, bg);
            graphics.fill(lx + 2, tabTop,     rx - 2, tabTop + 1, bg);
            // Borders go in the 1 px columns outside lx and rx, which the body fills leave
            // uncovered.
            graphics.fill(x,      tabTop + 2, lx, tabBot, TAB_BORDER);
            graphics.fill(rx,     tabTop + 2, x + w, tabBot, TAB_BORDER);
            graphics.fill(lx,     tabTop + 1, lx + 1, tabTop + 2, TAB_BORDER);
            graphics.fill(rx - 1, tabTop + 1, rx,     tabTop + 2, TAB_BORDER);
            // Hover also lights the top row and adds a translucent strip under it.
            graphics.fill(lx + 2, tabTop,     rx - 2, tabTop + 1, hovered ? TAB_TOP : TAB_BORDER);
            if (hovered) {
                graphics.fill(lx + 1, tabTop + 2, rx - 1, tabTop + 3, ACCENT_SOFT);
            }
        }

        String text = label.getString();
        // The label is centred horizontally. One wider than w starts left of x and overflows both
        // sides.
        int tx = x + (w - font.width(text)) / 2;
        // The vertical centre assumes 8 px text. For example, an unselected tab with h = 20 has a
        // 15 px body (y+3 to y+18), which puts the text 3 px below tabTop.
        int ty  = tabTop + (tabBot - tabTop - 8) / 2;
        int col = selected ? TITLE : (hovered ? LABEL : MUTED);
        graphics.drawString(font, text, tx, ty, col, false);
    }

    /** Visual style for {@link #drawStyledButton}. */
    public enum ButtonStyle {
        PRIMARY,
        SECONDARY
    }

    /**
     * Uniform custom button: filled background + border that lights on hover.
     */
    public static void drawStyledButton(GuiGraphics graphics, Font font,
                                        int x, int y, int w, int h,
                                        Component label, boolean hovered, boolean active,
                                        ButtonStyle style) {
        int bg;
        int border;
        int textCol;

        // Disabled buttons ignore both hovered and style.
        if (!active) {
            bg        = BUTTON_DISABLED_BG;
            border    = PANEL_EDGE_DIM;
            textCol   = MUTED;
        } else if (style == ButtonStyle.PRIMARY) {
            bg      = hovered ? BUTTON_PRIMARY_BG_HOVER : BUTTON_PRIMARY_BG;
            border  = hovered ? ACCENT    : PANEL_EDGE;
            textCol = hovered ? TITLE      : ACCENT;
        } else {
            bg      = hovered ? BUTTON_SECONDARY_BG_HOVER : BUTTON_SECONDARY_BG;
            border  = hovered ? ACCENT_SOFT : SLOT_EDGE;
            textCol = hovered ? LABEL       : MUTED;
        }

        // The border fills first and the background is then inset 1 px, leaving a 1 px frame. In
        // the reverse order the frame colour would cover the whole button.
        graphics.fill(x, y, x + w, y + h, border);
        graphics.fill(x + 1, y + 1, x + w - 1, y + h - 1, bg);
        if (active && hovered) {
            // The hover highlight covers the first inner row only. The secondary tint is
            // PANEL_EDGE's RGB at lower alpha.
            graphics.fill(x + 1, y + 1, x + w - 1, y + 2,
                    style == ButtonStyle.PRIMARY ? ACCENT_SOFT : 0x442EC4C8);
        }
        String text = label.getString();
        int tx = x + (w - font.width(text)) / 2;
        int ty  = y + (h - 8) / 2;
        graphics.drawString(font, text, tx, ty, textCol, false);
    }
}
