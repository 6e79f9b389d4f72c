/*
 * Client screen for a miner block's container. It draws a custom panel with an energy bar, an area
 * chart of recent yield buckets, frames for the upgrade and coolant slots, and the player
 * inventory, plus three difficulty buttons. All displayed state is read from the menu on each
 * frame: energy, yields, daily cap, coolant and owner flags. A button press only sends a
 * SetMinerDifficultyPayload to the server, and the highlighted button follows whatever difficulty
 * the menu reports back. renderBg works in absolute screen coordinates offset by leftPos/topPos,
 * and renderLabels works in panel-relative ones. render adds hover tooltips on top of the default
 * container rendering.
 */
package com.gartevio.core.trollcoins.client;

import com.gartevio.core.trollcoins.YieldHistory;
import com.gartevio.core.trollcoins.block.MinerBlockRewards;
import com.gartevio.core.trollcoins.block.MinerDifficulty;
import com.gartevio.core.trollcoins.menu.TrollcoinMinerMenu;
import com.gartevio.core.trollcoins.net.SetMinerDifficultyPayload;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.PacketDistributor;

public class TrollcoinMinerScreen extends AbstractContainerScreen<TrollcoinMinerMenu> {
    private static final int PANEL_W = 244;
    private static final int PANEL_H = 262;
    private static final int GRAPH_X = 50;
    private static final int GRAPH_Y = 44;
    private static final int GRAPH_W = 146;
    private static final int GRAPH_H = 78;
    private static final int ENERGY_X = 10;
    private static final int ENERGY_Y = 44;
    private static final int ENERGY_W = 10;
    private static final int ENERGY_H = 78;
    private static final int DIFFICULTY_W = 34;
    private static final int DIFFICULTY_H = 16;
    private static final int DIFFICULTY_GAP = 2;
    /**
     * Three 34px buttons with two 2px gaps make 106px. That puts the row's left edge at 244 - 8 -
     * 106 = 130, right-aligned with an 8px margin.
     */
    private static final int DIFFICULTY_TOTAL_W = DIFFICULTY_W * 3 + DIFFICULTY_GAP * 2;
    private static final int DIFFICULTY_X = PANEL_W - 8 - DIFFICULTY_TOTAL_W;
    private static final int DIFFICULTY_Y = 17;
    /**
     * Converts bucket indices into ages, and the window's total into a per-minute rate, in both
     * the chart summary and the hover tooltip.
     */
    private static final int SECONDS_PER_BUCKET = 10;

    /**
     * Assigned in init; refreshDifficultyButtons dereferences them, so it may only run after init.
     */
    private TrollcoinStyledButton lowDifficultyButton;
    private TrollcoinStyledButton mediumDifficultyButton;
    private TrollcoinStyledButton highDifficultyButton;

    public TrollcoinMinerScreen(TrollcoinMinerMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // Set before init runs, so the inherited centering computes leftPos/topPos for a 244x262
        // panel.
        this.imageWidth = PANEL_W;
        this.imageHeight = PANEL_H;
        this.inventoryLabelX = 41;
        this.inventoryLabelY = 169;
        this.titleLabelX = 8;
        this.titleLabelY = 6;
    }

    @Override
    protected void init() {
        super.init();
        // Buttons sit at panel x 130, 166 and 202. renderDifficultyTooltip recomputes the same
        // rectangles from these constants.
        lowDifficultyButton = addRenderableWidget(new TrollcoinStyledButton(leftPos + DIFFICULTY_X, topPos + DIFFICULTY_Y, DIFFICULTY_W, DIFFICULTY_H, Component.translatable("gui.gartevio2core.miner.difficulty.low"), () -> setDifficulty(MinerDifficulty.LOW), TrollcoinGuiStyle.ButtonStyle.SECONDARY));
        mediumDifficultyButton = addRenderableWidget(new TrollcoinStyledButton(leftPos + DIFFICULTY_X + DIFFICULTY_W + DIFFICULTY_GAP, topPos + DIFFICULTY_Y, DIFFICULTY_W, DIFFICULTY_H, Component.translatable("gui.gartevio2core.miner.difficulty.medium"), () -> setDifficulty(MinerDifficulty.MEDIUM), TrollcoinGuiStyle.ButtonStyle.SECONDARY));
        highDifficultyButton = addRenderableWidget(new TrollcoinStyledButton(leftPos + DIFFICULTY_X + (DIFFICULTY_W + DIFFICULTY_GAP) * 2, topPos + DIFFICULTY_Y, DIFFICULTY_W, DIFFICULTY_H, Component.translatable("gui.gartevio2core.miner.difficulty.high"), () -> setDifficulty(MinerDifficulty.HIGH), TrollcoinGuiStyle.ButtonStyle.SECONDARY));
        // Shows the current selection immediately instead of waiting for the first frame's
        // refresh.
        refreshDifficultyButtons();
    }

    private void setDifficulty(MinerDifficulty difficulty) {
        // No local state changes here. The selection highlight moves only once the menu reports
        // the new difficulty, which render picks up on each frame.
        PacketDistributor.sendToServer(new SetMinerDifficultyPayload(menu.getBlockPos(), difficulty.id()));
    }

    private void refreshDifficultyButtons() {
        MinerDifficulty current = menu.getDifficulty();
        lowDifficultyButton.setSelected(current == MinerDifficulty.LOW);
        mediumDifficultyButton.setSelected(current == MinerDifficulty.MEDIUM);
        highDifficultyButton.setSelected(current == MinerDifficulty.HIGH);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = leftPos;
        int y = topPos;

        TrollcoinGuiStyle.drawPanel(graphics, x, y, imageWidth, imageHeight);

        renderEnergyBar(graphics, x, y);
        renderGraph(graphics, x, y);
        renderUpgradeSlot(graphics, x, y);
        renderCoolantSlot(graphics, x, y);
        renderPlayerSlots(graphics, x, y);
    }

    private void renderEnergyBar(GuiGraphics graphics, int x, int y) {
        // The long cast keeps energy * 78 from overflowing int for large stores. For example,
        // 50,000 of 100,000 gives a 39px bar.
        int energyH = (int) (((long) menu.getEnergy() * ENERGY_H) / menu.getMaxEnergy());
        graphics.fill(x + ENERGY_X, y + ENERGY_Y, x + ENERGY_X + ENERGY_W, y + ENERGY_Y + ENERGY_H, TrollcoinGuiStyle.ENERGY_TRACK);
        if (energyH > 0) {
            // The bar grows upward from the track's bottom. It is inset 1px on the sides and
            // bottom so the track shows as a border.
            int barY = y + ENERGY_Y + (ENERGY_H - energyH);
            graphics.fill(x + ENERGY_X + 1, barY, x + ENERGY_X + ENERGY_W - 1, y + ENERGY_Y + ENERGY_H - 1, TrollcoinGuiStyle.ACCENT);
        }
    }

    private void renderUpgradeSlot(GuiGraphics graphics, int x, int y) {
        int sx = x + 217;
        int sy = y + 49;
        // An 18px edge square with a 16px inner fill. The hover hint areas in render use panel
        // (218, 50) and (218, 78), which land on this inner square.
        graphics.fill(sx, sy, sx + 18, sy + 18, TrollcoinGuiStyle.SLOT_EDGE);
        graphics.fill(sx + 1, sy + 1, sx + 17, sy + 17, TrollcoinGuiStyle.SLOT_BG);
    }

    private void renderCoolantSlot(GuiGraphics graphics, int x, int y) {
        int sx = x + 217;
        int sy = y + 77;
        graphics.fill(sx, sy, sx + 18, sy + 18, TrollcoinGuiStyle.SLOT_EDGE);
        graphics.fill(sx + 1, sy + 1, sx + 17, sy + 17, TrollcoinGuiStyle.SLOT_BG);
    }

    private void renderPlayerSlots(GuiGraphics graphics, int x, int y) {
        int invX = x + 41;
        int invY = y + 180;
        // Three rows of nine at an 18px pitch starting at panel y 180.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                TrollcoinGuiStyle.drawSlot(graphics, invX + col * 18, invY + row * 18);
            }
        }
        for (int col = 0; col < 9; col++) {
            // The hotbar sits 58px below the grid's top: 54px for three rows plus a 4px gap.
            TrollcoinGuiStyle.drawSlot(graphics, invX + col * 18, invY + 58);
        }
    }

    // Area chart: a translucent wash under the curve and a 2px curve on top, scaled to a
    // "nice" axis max. Smoothstep-eased interpolation between the bucket samples keeps
    // the curve from turning into steps at this width.
    private void renderGraph(GuiGraphics graphics, int x, int y) {
        int gx = x + GRAPH_X;
        int gy = y + GRAPH_Y;
        int buckets = YieldHistory.BUCKETS;
        int[] values = new int[buckets];
        int total = 0;
        // Starting at 1 keeps niceMax and every later division by scaleMax away from zero, even
        // when all buckets are empty.
        int rawMax = 1;
        for (int i = 0; i < buckets; i++) {
            values[i] = menu.getYield(i);
            total += values[i];
            rawMax = Math.max(rawMax, values[i]);
        }
        int scaleMax = niceMax(rawMax);

        graphics.fill(gx, gy, gx + GRAPH_W, gy + GRAPH_H, TrollcoinGuiStyle.GRAPH_BG);

        // Y axis: quiet gridlines and tick labels.
        for (int i = 0; i <= 4; i++) {
            // Five lines spaced (78 - 2) / 4 = 19px apart, from the baseline at gy + 77 up to gy +
            // 1, with the baseline drawn in the accent color.
            int lineY = gy + GRAPH_H - 1 - (GRAPH_H - 2) * i / 4;
            graphics.fill(gx, lineY, gx + GRAPH_W, lineY + 1, i == 0 ? TrollcoinGuiStyle.ACCENT_SOFT : TrollcoinGuiStyle.GRID);
            // Integer division can give uneven labels. With scaleMax 5, the ticks read 0, 1, 2, 3,
            // 5.
            int tick = scaleMax * i / 4;
            String label = formatCount(tick);
            // Right-aligned 4px left of the chart and raised 3px so the text sits centered on its
            // line.
            graphics.drawString(font, label, gx - 4 - font.width(label), lineY - 3, TrollcoinGuiStyle.MUTED, false);
        }

        // Area fill: thin translucent wash under the curve.
        int prevTop = -1;
        for (int px = 0; px < GRAPH_W; px++) {
            float sample = sampleYield(values, px, GRAPH_W);
            // Scaled to 74px rather than 78px, leaving headroom for the 2px stroke. A sample of 10
            // with scaleMax 20 gives 37px.
            int h = Math.max(0, Math.round(sample * (GRAPH_H - 4) / scaleMax));
            int top = gy + GRAPH_H - 1 - h;
            if (h > 0) {
                graphics.fill(gx + px, top, gx + px + 1, gy + GRAPH_H - 1, TrollcoinGuiStyle.ACCENT_AREA);
            }
            // prevTop of -1 marks the first column, which gets a lone 2px dot. Every later column
            // is joined to the previous one, so steep rises leave no gaps.
            if (prevTop >= 0) {
                drawThickSegment(graphics, gx + px - 1, prevTop, gx + px, top, TrollcoinGuiStyle.ACCENT);
            } else {
                graphics.fill(gx + px, top, gx + px + 1, top + 2, TrollcoinGuiStyle.ACCENT);
            }
            prevTop = top;
        }

        // "Now" marker: a dot at the newest bucket's height on the right edge.
        float nowValue = values[buckets - 1];
        int nowH = Math.max(0, Math.round(nowValue * (GRAPH_H - 4) / scaleMax));
        int nowTop = gy + GRAPH_H - 1 - nowH;
        // Two overlapping rectangles, 2x5 and 4x3, form a small rounded dot against the right
        // edge.
        graphics.fill(gx + GRAPH_W - 3, nowTop - 2, gx + GRAPH_W - 1, nowTop + 3, TrollcoinGuiStyle.ACCENT);
        graphics.fill(gx + GRAPH_W - 4, nowTop - 1, gx + GRAPH_W, nowTop + 2, TrollcoinGuiStyle.ACCENT_SOFT);

        // X axis: the span back from "now" at the left end, "now" at the right end.
        int axisY = gy + GRAPH_H + 4;
        graphics.drawString(font, Component.translatable("gui.gartevio2core.miner.graph.ago", 8), gx, axisY, TrollcoinGuiStyle.MUTED, false);
        String now = Component.translatable("gui.gartevio2core.miner.graph.now").getString();
        graphics.drawString(font, now, gx + GRAPH_W - font.width(now), axisY, TrollcoinGuiStyle.LABEL, false);

        // Graph-local summary: the window's total and the per-minute rate.
        int rate = Math.round(total * 60f / Math.max(1, buckets * SECONDS_PER_BUCKET));
        String summary = Component.translatable("gui.gartevio2core.miner.graph.summary",
            formatCount(total), formatCount(rate)).getString();
        graphics.drawString(font, summary, gx, axisY + 11, TrollcoinGuiStyle.LABEL, false);

        // Daily payout line under the rate, tinted once the daily cap is reached.
        int dailyCap = menu.getDailyCap();
        // The line appears only when the menu reports a positive cap. The capped variant swaps in
        // a different message and turns red.
        if (dailyCap > 0) {
            String daily = menu.isDailyCapped()
                ? Component.translatable("gui.gartevio2core.miner.daily.capped", dailyCap).getString()
                : Component.translatable("gui.gartevio2core.miner.daily",
                    menu.getDailyEarned(), dailyCap).getString();
            int color = menu.isDailyCapped() ? 0xFFFF8A8A : TrollcoinGuiStyle.LABEL;
            graphics.drawString(font, daily, gx, axisY + 22, color, false);
        }

        // Status board. Tries to show status + next-block on one line.
        String status = Component.translatable("gui.gartevio2core.miner.burn", formatEnergy(menu.getEnergyPerTick())).getString();
        int statusColor = TrollcoinGuiStyle.MUTED;
        String eta = null;
        // Fault states are checked in priority order: owner offline, daily cap, no coolant, wrong
        // coolant. The first match replaces the energy burn text. The next-block countdown is
        // shown only when none apply.
        if (!menu.isOwnerOnline()) {
            status = Component.translatable("gui.gartevio2core.miner.offline").getString();
            statusColor = 0xFFFF8A8A;
        } else if (menu.isDailyCapped()) {
            status = Component.translatable("gui.gartevio2core.miner.paused").getString();
            statusColor = 0xFFFF8A8A;
        } else if (!menu.hasCoolant()) {
            status = Component.translatable("gui.gartevio2core.miner.no_coolant").getString();
            statusColor = 0xFFFF8A8A;
        } else if (!menu.hasCompatibleCoolant()) {
            status = Component.translatable("gui.gartevio2core.miner.wrong_coolant").getString();
            statusColor = 0xFFFF8A8A;
        } else {
            eta = Component.translatable("gui.gartevio2core.miner.next_block", menu.getBlockTimerSeconds()).getString();
        }
        graphics.drawString(font, status, gx, axisY + 33, statusColor, false);
        // The countdown goes right-aligned on the status line if both fit with at least 8px
        // between them. Otherwise it drops to the next line.
        if (eta != null && font.width(status) + 8 + font.width(eta) <= GRAPH_W) {
            graphics.drawString(font, eta, gx + GRAPH_W - font.width(eta), axisY + 33, TrollcoinGuiStyle.LABEL, false);
        } else if (eta != null) {
            graphics.drawString(font, eta, gx + GRAPH_W - font.width(eta), axisY + 44, TrollcoinGuiStyle.LABEL, false);
        }
    }

    // Smoothstep-eased interpolation between the bucket samples at one horizontal pixel,
    // so the curve never kinks at bucket boundaries.
    private static float sampleYield(int[] values, int px, int width) {
        // A single bucket has no neighbor to blend with, and the scaling below would divide by
        // zero.
        if (values.length == 1) {
            return values[0];
        }
        // Maps pixel 0 to bucket 0 and pixel width-1 to the last bucket. With 8 buckets over
        // 146px, px 73 gives t of about 3.524, so i0 = 3 and f = 0.524.
        float t = px / (float) Math.max(1, width - 1) * (values.length - 1);
        int i0 = Mth.clamp((int) t, 0, values.length - 1);
        // Clamped so the final pixel, where i0 is already the last index, does not read past the
        // array.
        int i1 = Math.min(values.length - 1, i0 + 1);
        float f = t - i0;
        // Smoothstep gives a zero slope at each bucket point. Continuing the example, f = 0.524
        // eases to about 0.536.
        f = f * f * (3f - 2f * f);
        return values[i0] * (1f - f) + values[i1] * f;
    }

    // A 2px-thick gap-free segment between adjacent columns' curve heights.
    private static void drawThickSegment(GuiGraphics graphics, int x0, int y0, int x1, int y1, int color) {
        // Stepping by the larger of dx and dy moves at most one pixel per step on both axes.
        // Between adjacent columns, a 10px rise draws 11 stacked 2px dots. The floor of 1 avoids
        // dividing by zero when the endpoints coincide.
        int steps = Math.max(Math.abs(x1 - x0), Math.abs(y1 - y0));
        steps = Math.max(1, steps);
        for (int i = 0; i <= steps; i++) {
            int x = x0 + (x1 - x0) * i / steps;
            int y = y0 + (y1 - y0) * i / steps;
            graphics.fill(x, y, x + 1, y + 2, color);
        }
    }

    // Smallest "nice" axis maximum (1, 2, 5, 10 x 10^n) that holds the raw max, so the
    // whole graph range is spent on visible movement.
    private static int niceMax(int raw) {
        if (raw <= 1) {
            return 1;
        }
        // mag is the power of ten at or below raw, and n is how many of those units are needed.
        // For raw 37, mag = 10 and n = 4, giving 50; raw 100 gives 100; raw 7 gives 10.
        double mag = Math.pow(10, Math.floor(Math.log10(raw)));
        int n = (int) Math.ceil(raw / mag);
        if (n <= 1) {
            return (int) mag;
        }
        if (n <= 2) {
            return (int) (2 * mag);
        }
        if (n <= 5) {
            return (int) (5 * mag);
        }
        return (int) (10 * mag);
    }

    /**
     * One decimal with a k or M suffix, so 1540 becomes "1.5k". String.format follows the default
     * locale, so the decimal separator can vary.
     */
    private static String formatCount(int value) {
        if (value >= 1_000_000) {
            return String.format("%.1fM", value / 1_000_000D);
        }
        if (value >= 1000) {
            return String.format("%.1fk", value / 1000D);
        }
        return Integer.toString(value);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.drawString(font, title, titleLabelX, titleLabelY, TrollcoinGuiStyle.TITLE, false);
        graphics.drawString(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, TrollcoinGuiStyle.MUTED, false);
        // A blank owner name produces no line at all.
        String owner = menu.getOwnerName().isBlank() ? "" : Component.translatable("gui.gartevio2core.miner.owner", menu.getOwnerName()).getString();
        if (!owner.isEmpty()) {
            // Truncate rather than let the name run under the difficulty buttons.
            int maxOwnerWidth = DIFFICULTY_X - 12;
            if (font.width(owner) > maxOwnerWidth) {
                owner = font.plainSubstrByWidth(owner, Math.max(0, maxOwnerWidth - font.width("..."))) + "...";
            }
            graphics.drawString(font, owner, 8, 16, TrollcoinGuiStyle.LABEL, false);
        }
        graphics.drawString(font, Component.translatable("gui.gartevio2core.miner.graph"), GRAPH_X, GRAPH_Y - 16, TrollcoinGuiStyle.MUTED, false);
        graphics.drawString(font, "FE", ENERGY_X - 1, ENERGY_Y + ENERGY_H + 4, TrollcoinGuiStyle.MUTED, false);
        String difficultyLabel = Component.translatable("gui.gartevio2core.miner.difficulty").getString();
        graphics.drawString(font, difficultyLabel, PANEL_W - 8 - font.width(difficultyLabel), 6, TrollcoinGuiStyle.MUTED, false);
        // Slot captions centered over their slots (slot center x = 226), clamped into
        // the panel so the strings never run past the background edge.
        int slotCenter = PANEL_W - 8 - 10;
        String upgradeLabel = Component.translatable("gui.gartevio2core.miner.upgrade").getString();
        graphics.drawString(font, upgradeLabel, centeredLabelX(upgradeLabel, slotCenter), 40, TrollcoinGuiStyle.MUTED, false);
        if (menu.hasOverclock()) {
            // Drawn right-aligned to panel x 214, just left of the upgrade slot frame that starts
            // at 217.
            String badge = menu.getSpeedMultiplier() + "x";
            graphics.drawString(font, badge, PANEL_W - 30 - font.width(badge), GRAPH_Y + 10, TrollcoinGuiStyle.ACCENT, false);
        }
        String coolantLabel = Component.translatable("gui.gartevio2core.miner.coolant").getString();
        graphics.drawString(font, coolantLabel, centeredLabelX(coolantLabel, slotCenter), 68, TrollcoinGuiStyle.MUTED, false);
    }

    private int centeredLabelX(String text, int centerX) {
        int width = font.width(text);
        // Keeps a 4px margin on both sides. A 40px label centered on 226 would start at 206, but
        // it is clamped to 244 - 40 - 4 = 200.
        return Mth.clamp(centerX - width / 2, 4, PANEL_W - width - 4);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Re-read on each frame so the highlight follows the difficulty synced back from the
        // server after a click.
        refreshDifficultyButtons();
        super.render(graphics, mouseX, mouseY, partialTick);
        renderTooltip(graphics, mouseX, mouseY);

        // Panel-relative mouse coordinates, matching the constants used for layout. Each early
        // return keeps the custom tooltips from stacking.
        int relX = mouseX - leftPos;
        int relY = mouseY - topPos;
        if (relX >= ENERGY_X && relX < ENERGY_X + ENERGY_W && relY >= ENERGY_Y && relY < ENERGY_Y + ENERGY_H) {
            graphics.renderTooltip(font, Component.translatable(
                "gui.gartevio2core.miner.energy",
                formatEnergy(menu.getEnergy()),
                formatEnergy(menu.getMaxEnergy())), mouseX, mouseY);
            return;
        }

        // Slot hints only while the slot is empty.
        int usx = PANEL_W - 8 - 18;
        int usy = 50;
        // Slot 0 is taken as the upgrade slot and slot 1 as the coolant slot, matching the
        // captions drawn over those frames.
        if (relX >= usx && relX < usx + 16 && relY >= usy && relY < usy + 16 && !menu.getSlot(0).hasItem()) {
            graphics.renderTooltip(font, Component.translatable("gui.gartevio2core.miner.upgrade.hint"), mouseX, mouseY);
            return;
        }
        int csx = PANEL_W - 8 - 18;
        int csy = 78;
        if (relX >= csx && relX < csx + 16 && relY >= csy && relY < csy + 16 && !menu.getSlot(1).hasItem()) {
            graphics.renderTooltip(font, Component.translatable("gui.gartevio2core.miner.coolant.hint"), mouseX, mouseY);
            return;
        }
        // The button row (y 17–33) and the chart (y 44–122) do not overlap, so at most one of
        // these two tooltips can appear.
        renderDifficultyTooltip(graphics, mouseX, mouseY, relX, relY);
        if (relX >= GRAPH_X && relX < GRAPH_X + GRAPH_W && relY >= GRAPH_Y && relY < GRAPH_Y + GRAPH_H) {
            // Tooltip for the bucket under the cursor: its coins and how long ago it was.
            int buckets = YieldHistory.BUCKETS;
            // Splits the chart into equal columns of 146 / buckets pixels. The rightmost column
            // maps to the newest bucket, whose age comes out as 0.
            int index = Mth.clamp((relX - GRAPH_X) * buckets / GRAPH_W, 0, buckets - 1);
            int coins = menu.getYield(index);
            int ageSeconds = (buckets - 1 - index) * SECONDS_PER_BUCKET;
            List<Component> tip = new ArrayList<>(2);
            tip.add(Component.translatable("gui.gartevio2core.miner.graph.tooltip.coins", coins));
            if (ageSeconds <= 0) {
                // Newest bucket is still filling up.
                tip.add(Component.translatable("gui.gartevio2core.miner.graph.tooltip.current", SECONDS_PER_BUCKET));
            } else {
                tip.add(Component.translatable("gui.gartevio2core.miner.graph.tooltip.ago", ageSeconds, SECONDS_PER_BUCKET));
            }
            graphics.renderComponentTooltip(font, tip, mouseX, mouseY);
            // Hover marker: a faint column at the bucket under the cursor.
            int hx = leftPos + GRAPH_X + index * GRAPH_W / buckets + (GRAPH_W / (buckets * 2));
            graphics.fill(hx, topPos + GRAPH_Y, hx + 1, topPos + GRAPH_Y + GRAPH_H, 0x885EE7F0);
        }
    }

    private void renderDifficultyTooltip(GuiGraphics graphics, int mouseX, int mouseY, int relX, int relY) {
        MinerDifficulty[] levels = {MinerDifficulty.LOW, MinerDifficulty.MEDIUM, MinerDifficulty.HIGH};
        // Must stay index-aligned with levels, because each entry builds the translation keys for
        // the matching difficulty.
        String[] keys = {"low", "medium", "high"};
        for (int i = 0; i < levels.length; i++) {
            int buttonX = DIFFICULTY_X + i * (DIFFICULTY_W + DIFFICULTY_GAP);
            if (relX >= buttonX && relX < buttonX + DIFFICULTY_W && relY >= DIFFICULTY_Y && relY < DIFFICULTY_Y + DIFFICULTY_H) {
                MinerDifficulty level = levels[i];
                List<Component> tip = new ArrayList<>(3 + MinerBlockRewards.TIERS.length);
                tip.add(Component.translatable("gui.gartevio2core.miner.difficulty." + keys[i] + ".tooltip"));
                tip.add(Component.translatable(
                    "gui.gartevio2core.miner.difficulty.stats",
                    formatMultiplier(level.energyMultiplier()),
                    formatMultiplier(level.blockTimeMultiplier()),
                    formatMultiplier(level.rewardMultiplier())));
                tip.add(Component.translatable("gui.gartevio2core.miner.difficulty.find", level.findChancePercent()));
                tip.add(Component.translatable("gui.gartevio2core.miner.difficulty.coolant", level.coolantCostPerHash()));
                tip.add(Component.translatable("gui.gartevio2core.miner.difficulty.requires_coolant",
                    Component.translatable("gui.gartevio2core.miner.difficulty." + keys[i] + ".coolant")));
                tip.add(Component.translatable("gui.gartevio2core.miner.difficulty.rewards"));
                for (MinerBlockRewards.Tier tier : MinerBlockRewards.TIERS) {
                    tip.add(Component.translatable("gui.gartevio2core.miner.difficulty.reward",
                        MinerBlockRewards.scaledCoins(level, tier),
                        tier.chancePercent()));
                }
                graphics.renderComponentTooltip(font, tip, mouseX, mouseY);
                return;
            }
        }
    }

    private static String formatMultiplier(float value) {
        // Whole values print bare, so 2.0 reads "2". Other values use two significant digits, so
        // 0.75 stays "0.75" and 1.5 stays "1.5".
        if (Math.abs(value - Math.round(value)) < 0.001F) {
            return Integer.toString(Math.round(value));
        }
        return String.format("%.2g", value);
    }

    private static String formatEnergy(int energy) {
        // Uses the same thresholds and formatting as formatCount, so 2,500,000 reads "2.5M".
        if (energy >= 1_000_000) {
            return String.format("%.1fM", energy / 1_000_000D);
        }
        if (energy >= 1000) {
            return String.format("%.1fk", energy / 1000D);
        }
        return Integer.toString(energy);
    }
}
