/*
 * The block paths of the eight legacy ores by their old metadata (cinnabar, the six infused stones,
 * amber), as LegacyOreBlock names them.
 */
package me.evrimex.thaumacont.base.content;

public final class LegacyOreNames {
    private LegacyOreNames() {
    }

    /** The path for metadata 0 to 7. */
    public static String path(int metadata) {
        if (metadata < 0 || metadata > 7) throw new IllegalArgumentException("No legacy ore " + metadata);
        return LegacyOreBlock.path(metadata);
    }
}
