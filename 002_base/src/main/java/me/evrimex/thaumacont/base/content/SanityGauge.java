/*
 * Splits a 48-pixel sanity gauge into an empty gap and temporary and sticky segments; the
 * permanent share is what remains, and when the total exceeds 100 the segments shrink
 * proportionally.
 */
package me.evrimex.thaumacont.base.content;

/** Sanity gauge segment sizes, scaled to 48 pixels. */
public record SanityGauge(int gap, int temporary, int sticky, boolean saturated) {
    public static SanityGauge of(int permanent, int sticky, int temporary) {
        // The long cast keeps large sums from overflowing int. Example: of(50, 40, 30) gives total
        // 120 and scale 0.833, so gap 0, temporary 12, sticky 16, saturated true.
        float total = permanent + (long) sticky + temporary;
        float scale = total > 100f ? 100f / total : 1f;
        return new SanityGauge((int) ((100f - Math.min(total, 100f)) / 100f * 48f),
                (int) (temporary / 100f * 48f * scale), (int) (sticky / 100f * 48f * scale), total >= 100f);
    }
}
