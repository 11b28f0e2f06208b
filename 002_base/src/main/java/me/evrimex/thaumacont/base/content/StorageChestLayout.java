package me.evrimex.thaumacont.base.content;

/**
 * Sizes a scrollable chest grid to the screen. fit picks 9 to 27 columns, aiming for a multiple of
 * 9, and caps rows by height; the other methods give the scroll bound, slot visibility and pixel
 * sizes.
 */
public record StorageChestLayout(int size, int columns, int rows) {
    public static StorageChestLayout fit(int size, int width, int height) {
        int maxRows = Math.max(1, (height - 120) / 18);
        int availableColumns = Math.max(9, Math.min(27, (width - 26) / 18));
        // E.g. size 270, width 400, height 240: 6 rows fit, 45 columns are wanted and 20 are
        // available, giving 20 columns, 6 rows and lastRow 8.
        int desiredColumns = 9 * ((size + maxRows * 9 - 1) / (maxRows * 9));
        int columns = Math.min(availableColumns, Math.max(9, desiredColumns));
        return new StorageChestLayout(size, columns, Math.min(maxRows, (size + columns - 1) / columns));
    }

    public int lastRow() { return (size + columns - 1) / columns - rows; }
    public int width() { return 14 + columns * 18 + (lastRow() > 0 ? 10 : 0); }
    public int height() { return 114 + rows * 18; }
    public int clamp(int row) { return Math.max(0, Math.min(lastRow(), row)); }

    public boolean visible(int slot, int firstRow) {
        return slot >= firstRow * columns
                && slot < Math.min(size, (firstRow + rows) * columns);
    }

    public int playerX() { return (width() - 162) / 2 + 1; }
}
