package com.gartevio.core.trollcoins;

/**
 * Shared sparkline bucket geometry. Earnings are folded into a 48-bucket
 * ring buffer; each bucket is BUCKET_TICKS game ticks (10 seconds at 20
 * ticks per second), so the chart covers the last 8 minutes.
 */
public final class YieldHistory {
    public static final int BUCKETS = 48;
    public static final int BUCKET_TICKS = 200;
    /**
     * 48 × (200 / 20) = 480 seconds. The division is integer, so ticks should stay a multiple of
     * 20.
     */
    public static final int WINDOW_SECONDS = BUCKETS * (BUCKET_TICKS / 20);

    private YieldHistory() {}
}
