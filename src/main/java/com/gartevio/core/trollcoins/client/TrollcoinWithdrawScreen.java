/*
 * Draws a two-tab container screen over a menu. One tab plots the player's recent coin yield with
 * daily-cap progress, and the other lists a scrollable leaderboard with ranks, player heads and
 * balances. All figures are read from TrollcoinClientState, which this screen never writes; it
 * only asks the server for fresh data once when a tab is chosen and again every SYNC_INTERVAL
 * client ticks. activeTab decides what renderBg, renderLabels and render draw. leaderboardScroll
 * is shared by the text pass and the head pass so both show the same rows, and it is clamped
 * before each use because the leaderboard can shrink whenever new data arrives.
 */
package com.gartevio.core.trollcoins.client;

import com.gartevio.core.trollcoins.TrollcoinClientState;
import com.gartevio.core.trollcoins.YieldHistory;
import com.gartevio.core.trollcoins.menu.TrollcoinWithdrawMenu;
import com.gartevio.core.trollcoins.net.RequestLeaderboardPayload;
import com.gartevio.core.trollcoins.net.RequestPlayerYieldPayload;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.PacketDistributor;

public class TrollcoinWithdrawScreen extends AbstractContainerScreen<TrollcoinWithdrawMenu> {
    private static final int PANEL_W = 176;
    private static final int PANEL_H = 220;

    private static final int TAB_Y = 1;
    private static final int TAB_X = 6;
    private static final int TAB_W = 80;
    private static final int TAB_H = 22;
    private static final int TAB_GAP = 2;
    /**
     * Content starts below the tab strip: 1 + 22 + 8 = 31 pixels from the panel top.
     */
    private static final int CONTENT_TOP = TAB_Y + TAB_H + 8;

    private static final int GRAPH_X = 24;
    /**
     * Graph top sits at 31 + 34 = 65, leaving room above for the title, miner count and graph
     * caption drawn in renderLabels.
     */
    private static final int GRAPH_Y = CONTENT_TOP + 34;
    private static final int GRAPH_W = 128;
    private static final int GRAPH_H = 42;
    /**
     * Seconds covered by one graph bucket, used only to word the hover tooltip.
     */
    private static final int SECONDS_PER_BUCKET = 10;
    /**
     * Client ticks between refresh requests for the active tab.
     */
    private static final int SYNC_INTERVAL = 20;

    private static final int LEADERBOARD_ROW_H = 12;
    private static final int LEADERBOARD_HEAD = 8;
    private static final int LEADERBOARD_RANK_W = 22;
    private static final int LEADERBOARD_START_Y = CONTENT_TOP + 12;
    private static final int LEADERBOARD_BOTTOM = 126;
    /**
     * Rows that fit between list start and bottom: (126 - 43) / 12 = 6, never fewer than 1.
     */
    private static final int LEADERBOARD_VISIBLE = Math.max(1, (LEADERBOARD_BOTTOM - LEADERBOARD_START_Y) / LEADERBOARD_ROW_H);

    private static final int COLOR_GOLD = 0xFFFFD700;
    private static final int COLOR_SILVER = 0xFFC0C0C0;
    private static final int COLOR_BRONZE = 0xFFCD7F32;
    private static final int COLOR_DEFAULT = 0xFFB8B8B8;

    private enum Tab {
        YIELD,
        LEADERBOARD
    }

    private Tab activeTab = Tab.YIELD;
    private ChromeTabButton yieldTabButton;
    private ChromeTabButton leaderboardTabButton;
    /**
     * Ticks since the last request; reset by setTab and each time containerTick sends a request.
     */
    private int syncTicks;
    /**
     * Index of the first leaderboard row shown, kept within 0..size - LEADERBOARD_VISIBLE by
     * clampLeaderboardScroll.
     */
    private int leaderboardScroll;

    public TrollcoinWithdrawScreen(TrollcoinWithdrawMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = PANEL_W;
        this.imageHeight = PANEL_H;
        this.inventoryLabelX = 8;
        // The inventory label sits just above the slot grid that renderBg draws from y 140.
        this.inventoryLabelY = 128;
    }

    @Override
    protected void init() {
        super.init();
        this.yieldTabButton = addRenderableWidget(new ChromeTabButton(
                leftPos + TAB_X,
                topPos + TAB_Y,
                TAB_W,
                TAB_H,
                Component.translatable("gui.gartevio2core.tablet.tab.yield"),
                () -> setTab(Tab.YIELD)
        ));
        this.leaderboardTabButton = addRenderableWidget(new ChromeTabButton(
                leftPos + TAB_X + TAB_W + TAB_GAP,
                topPos + TAB_Y,
                TAB_W,
                TAB_H,
                Component.translatable("gui.gartevio2core.tablet.tab.leaderboard"),
                () -> setTab(Tab.LEADERBOARD)
        ));
        // init runs again whenever the screen is rebuilt, so the new buttons need the current
        // tab's selection applied; this also sends the first data request and resets the
        // leaderboard scroll to the top.
        setTab(activeTab);
    }

    private void setTab(Tab tab) {
        this.activeTab = tab;
        this.yieldTabButton.setSelected(tab == Tab.YIELD);
        this.leaderboardTabButton.setSelected(tab == Tab.LEADERBOARD);
        // Restarting the counter keeps the timer in containerTick from sending another request
        // right after the immediate one below.
        this.syncTicks = 0;
        this.leaderboardScroll = 0;
        if (tab == Tab.YIELD) {
            PacketDistributor.sendToServer(new RequestPlayerYieldPayload());
        } else {
            PacketDistributor.sendToServer(new RequestLeaderboardPayload());
        }
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        // Clamping every tick pulls back an index left past the end once a shorter leaderboard
        // arrives.
        clampLeaderboardScroll();
        syncTicks++;
        if (syncTicks < SYNC_INTERVAL) {
            return;
        }
        syncTicks = 0;
        // Only the visible tab's data is requested; the other tab's state stays as last received
        // until it is selected.
        if (activeTab == Tab.YIELD) {
            PacketDistributor.sendToServer(new RequestPlayerYieldPayload());
        } else {
            PacketDistributor.sendToServer(new RequestLeaderboardPayload());
        }
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = this.leftPos;
        int y = this.topPos;
        TrollcoinGuiStyle.drawPanel(graphics, x, y, this.imageWidth, this.imageHeight);

        int stripY = y + TAB_Y;
        // The strip is two pixels taller than the tabs so the divider at offset TAB_H + 1 falls on
        // its last row.
        int stripH = TAB_H + 2;
        TrollcoinGuiStyle.drawTabStrip(graphics, x + 1, stripY, this.imageWidth - 2, stripH);
        TrollcoinGuiStyle.drawTabContentDivider(graphics, x + 1, stripY + TAB_H + 1, this.imageWidth - 2);

        if (activeTab == Tab.YIELD) {
            // Buckets are reordered from the cursor for the graph; the tooltip in render reads the
            // same array and treats its last index as the current bucket.
            int[] values = TrollcoinGraphUtil.chronological(
                    TrollcoinClientState.getYieldCursor(),
                    TrollcoinClientState.getYieldBuckets()
            );
            TrollcoinGraphUtil.drawYieldGraph(
                    graphics,
                    this.font,
                    x + GRAPH_X,
                    y + GRAPH_Y,
                    GRAPH_W,
                    GRAPH_H,
                    values,
                    8,
                    TrollcoinClientState.getDailyEarned(),
                    TrollcoinClientState.getDailyCap(),
                    true
            );
        }

        // Three rows of nine slots at an 18-pixel pitch from y 140, then the hotbar at y 198, four
        // pixels below the third row's end at 194.
        int invX = x + 8;
        int invY = y + 140;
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
        // Positions here are relative to the panel corner, since the container screen translates
        // before drawing labels, unlike the leftPos/topPos offsets used in renderBg.
        if (activeTab == Tab.YIELD) {
            graphics.drawString(this.font,
                    Component.translatable("gui.gartevio2core.tablet.yield.title"),
                    8,
                    CONTENT_TOP,
                    TrollcoinGuiStyle.LABEL,
                    false
            );
            graphics.drawString(this.font,
                    Component.translatable("gui.gartevio2core.tablet.yield.active_miners",
                            TrollcoinClientState.getActiveMiners()),
                    8,
                    CONTENT_TOP + 11,
                    TrollcoinGuiStyle.MUTED,
                    false
            );
            graphics.drawString(this.font,
                    Component.translatable("gui.gartevio2core.miner.graph"),
                    GRAPH_X,
                    GRAPH_Y - 11,
                    TrollcoinGuiStyle.MUTED,
                    false
            );
            int dailyEarned = TrollcoinClientState.getDailyEarned();
            int dailyCap = TrollcoinClientState.getDailyCap();
            // A cap of zero or less hides the daily line; once earned reaches the cap, the capped
            // text is shown in a reddish colour instead of the earned/cap count.
            if (dailyCap > 0) {
                String dailyText = dailyEarned >= dailyCap
                        ? Component.translatable("gui.gartevio2core.miner.daily.capped", dailyCap).getString()
                        : Component.translatable("gui.gartevio2core.miner.daily", dailyEarned, dailyCap).getString();
                int dailyColor = dailyEarned >= dailyCap ? 0xFFFF8A8A : TrollcoinGuiStyle.MUTED;
                graphics.drawString(this.font, dailyText, GRAPH_X, GRAPH_Y + GRAPH_H + 4, dailyColor, false);
            }
        } else {
            graphics.drawString(this.font,
                    Component.translatable("gui.gartevio2core.tablet.leaderboard.title"),
                    8,
                    CONTENT_TOP,
                    TrollcoinGuiStyle.LABEL,
                    false
            );
            renderLeaderboardLabels(graphics);
        }

        graphics.drawString(this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, TrollcoinGuiStyle.MUTED, false);
    }

    /**
     * Draws rank, name and balance text for each visible row; head icons are drawn separately from
     * render with the same scroll index and row spacing so they line up.
     */
    private void renderLeaderboardLabels(GuiGraphics graphics) {
        List<TrollcoinClientState.LeaderboardRow> rows = TrollcoinClientState.getLeaderboard();
        if (rows.isEmpty()) {
            graphics.drawString(this.font,
                    Component.translatable("gui.gartevio2core.tablet.leaderboard.empty"),
                    8,
                    LEADERBOARD_START_Y,
                    TrollcoinGuiStyle.MUTED,
                    false
            );
            return;
        }

        clampLeaderboardScroll();
        // Names start after the rank column, a 2-pixel gap, the 8-pixel head and a 4-pixel gap: 8
        // + 22 + 2 + 8 + 4 = 44.
        int nameX = 8 + LEADERBOARD_RANK_W + 2 + LEADERBOARD_HEAD + 4;
        int listBottom = LEADERBOARD_START_Y + LEADERBOARD_VISIBLE * LEADERBOARD_ROW_H;
        // The scissor takes screen coordinates, so leftPos and topPos are added even though the
        // text is panel-relative; it clips to panel rows 43 to 115.
        graphics.enableScissor(leftPos + 6, topPos + LEADERBOARD_START_Y, leftPos + imageWidth - 6, topPos + listBottom);
        // end stops at the list size, so a list shorter than six rows simply draws fewer lines.
        int end = Math.min(rows.size(), leaderboardScroll + LEADERBOARD_VISIBLE);
        for (int i = leaderboardScroll; i < end; i++) {
            int rank = i + 1;
            int rowY = LEADERBOARD_START_Y + (i - leaderboardScroll) * LEADERBOARD_ROW_H;
            TrollcoinClientState.LeaderboardRow row = rows.get(i);
            graphics.drawString(font, ordinal(rank), 8, rowY + 1, rankColor(rank), false);
            String amount = formatCoins(row.balance());
            int amountWidth = font.width(amount);
            // Balances are right-aligned 10 pixels inside the panel's right edge.
            int amountX = imageWidth - 10 - amountWidth;
            // Names get the room up to 6 pixels before the balance, but never less than 16; a
            // 40-pixel balance puts amountX at 176 - 10 - 40 = 126 and allows 126 - 6 - 44 = 76
            // pixels.
            int maxNameWidth = Math.max(16, amountX - 6 - nameX);
            String name = row.name();
            if (font.width(name) > maxNameWidth) {
                // An overlong name is cut so that it plus the ellipsis fits that width.
                name = font.plainSubstrByWidth(name, Math.max(0, maxNameWidth - font.width("..."))) + "...";
            }
            graphics.drawString(font, name, nameX, rowY + 1, TrollcoinGuiStyle.LABEL, false);
            graphics.drawString(font, amount, amountX, rowY + 1, TrollcoinGuiStyle.ACCENT, false);
        }
        graphics.disableScissor();
        renderScrollHint(graphics, rows.size());
    }

    private void renderScrollHint(GuiGraphics graphics, int totalRows) {
        // The bar is drawn only when there are more rows than the six visible.
        int maxScroll = Math.max(0, totalRows - LEADERBOARD_VISIBLE);
        if (maxScroll <= 0) {
            return;
        }

        int trackX = imageWidth - 5;
        int trackTop = LEADERBOARD_START_Y;
        int trackH = LEADERBOARD_VISIBLE * LEADERBOARD_ROW_H;
        graphics.fill(trackX, trackTop, trackX + 2, trackTop + trackH, TrollcoinGuiStyle.SLOT_EDGE);
        // Thumb height is the visible share of the track, at least 8; with 10 rows it is 72 * 6 /
        // 10 = 43, travel is 29, and at scroll 2 of max 4 the thumb sits 29 * 2 / 4 = 14 pixels
        // down.
        int thumbH = Math.max(8, trackH * LEADERBOARD_VISIBLE / totalRows);
        int thumbTravel = trackH - thumbH;
        int thumbY = trackTop + (maxScroll == 0 ? 0 : thumbTravel * leaderboardScroll / maxScroll);
        graphics.fill(trackX, thumbY, trackX + 2, thumbY + thumbH, TrollcoinGuiStyle.ACCENT);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // super.render draws background, widgets and labels first, so heads drawn next land on
        // top, in absolute coordinates.
        super.render(graphics, mouseX, mouseY, partialTick);
        if (activeTab == Tab.LEADERBOARD) {
            renderLeaderboardHeads(graphics);
        }
        this.renderTooltip(graphics, mouseX, mouseY);
        if (activeTab != Tab.YIELD) {
            return;
        }
        int relX = mouseX - leftPos;
        int relY = mouseY - topPos;
        // Graph hover applies only on the yield tab and only while the cursor is inside the graph
        // rectangle.
        if (relX < GRAPH_X || relX >= GRAPH_X + GRAPH_W || relY < GRAPH_Y || relY >= GRAPH_Y + GRAPH_H) {
            return;
        }
        int buckets = YieldHistory.BUCKETS;
        // The cursor's x offset within the graph is scaled to a bucket index and clamped into
        // range.
        int index = Mth.clamp((relX - GRAPH_X) * buckets / GRAPH_W, 0, buckets - 1);
        int[] values = TrollcoinGraphUtil.chronological(
                TrollcoinClientState.getYieldCursor(),
                TrollcoinClientState.getYieldBuckets()
        );
        int coins = values[index];
        // The last index counts as the current bucket with age 0, and each step left adds 10
        // seconds, so index buckets - 3 reads 20 seconds ago.
        int ageSeconds = (buckets - 1 - index) * SECONDS_PER_BUCKET;
        List<Component> tip = new ArrayList<>(2);
        tip.add(Component.translatable("gui.gartevio2core.miner.graph.tooltip.coins", coins));
        if (ageSeconds <= 0) {
            tip.add(Component.translatable("gui.gartevio2core.miner.graph.tooltip.current", SECONDS_PER_BUCKET));
        } else {
            tip.add(Component.translatable("gui.gartevio2core.miner.graph.tooltip.ago", ageSeconds, SECONDS_PER_BUCKET));
        }
        graphics.renderComponentTooltip(this.font, tip, mouseX, mouseY);
        // Marker x is the centre of the hovered bucket's column: its left edge index * GRAPH_W /
        // buckets plus half a bucket width.
        int hx = leftPos + GRAPH_X + index * GRAPH_W / buckets + GRAPH_W / (buckets * 2);
        graphics.fill(hx, topPos + GRAPH_Y, hx + 1, topPos + GRAPH_Y + GRAPH_H, 0x885EE7F0);
    }

    /**
     * Heads are drawn from render, outside the translated label pass, so every position adds
     * leftPos and topPos.
     */
    private void renderLeaderboardHeads(GuiGraphics graphics) {
        List<TrollcoinClientState.LeaderboardRow> rows = TrollcoinClientState.getLeaderboard();
        if (rows.isEmpty()) {
            return;
        }

        clampLeaderboardScroll();
        int headX = leftPos + 8 + LEADERBOARD_RANK_W + 2;
        int listBottom = topPos + LEADERBOARD_START_Y + LEADERBOARD_VISIBLE * LEADERBOARD_ROW_H;
        graphics.enableScissor(leftPos + 6, topPos + LEADERBOARD_START_Y, leftPos + imageWidth - 6, listBottom);
        int end = Math.min(rows.size(), leaderboardScroll + LEADERBOARD_VISIBLE);
        for (int i = leaderboardScroll; i < end; i++) {
            TrollcoinClientState.LeaderboardRow row = rows.get(i);
            int rowY = topPos + LEADERBOARD_START_Y + (i - leaderboardScroll) * LEADERBOARD_ROW_H;
            PlayerHeadUtil.draw(graphics, row.id(), row.name(), row.textureValue(), row.textureSignature(),
                    headX, rowY, LEADERBOARD_HEAD);
        }
        graphics.disableScissor();
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Only vertical scrolling on the leaderboard tab moves the list; a positive scrollY moves
        // one row toward the top.
        if (activeTab == Tab.LEADERBOARD && scrollY != 0.0) {
            int before = leaderboardScroll;
            leaderboardScroll -= (int) Math.signum(scrollY);
            clampLeaderboardScroll();
            // The event is consumed only if the index actually moved, so scrolling at either end
            // falls through to the default handling.
            if (leaderboardScroll != before) {
                return true;
            }
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    private void clampLeaderboardScroll() {
        // The highest start index is size minus six, or zero for short lists, so the last page is
        // full whenever there are enough rows.
        int maxScroll = Math.max(0, TrollcoinClientState.getLeaderboard().size() - LEADERBOARD_VISIBLE);
        leaderboardScroll = Mth.clamp(leaderboardScroll, 0, maxScroll);
    }

    private static String formatCoins(long amount) {
        // Adds a fixed currency sign, then the amount with US comma grouping; 1234567 becomes
        // 1,234,567 after the sign.
        return "\u20ae" + String.format(Locale.US, "%,d", amount);
    }

    private static String ordinal(int rank) {
        // 11th, 12th and 13th (and 111th...) keep "th"; otherwise the last digit picks the suffix.
        return rank + switch (rank % 100 / 10 == 1 ? 0 : rank % 10) {
            case 1 -> "st";
            case 2 -> "nd";
            case 3 -> "rd";
            default -> "th";
        };
    }

    private static int rankColor(int rank) {
        // The top three ranks get gold, silver and bronze, and every other rank shares one grey.
        return switch (rank) {
            case 1 -> COLOR_GOLD;
            case 2 -> COLOR_SILVER;
            case 3 -> COLOR_BRONZE;
            default -> COLOR_DEFAULT;
        };
    }
}
