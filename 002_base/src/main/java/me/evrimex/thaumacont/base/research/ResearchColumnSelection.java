/*
 * The research table's keyboard selection over the aspect list, which shows five aspects per
 * column and five columns at once. One column is selected and the visible window follows it;
 * keys 1 to 5 pick the aspect in that row, the same key again drops the pick. While a search runs
 * the selection starts at the first column, and clearing the search restores the column from
 * before. The remembered column is stored in the client settings.
 */
package me.evrimex.thaumacont.base.research;

public class ResearchColumnSelection {
    private static final int ROWS = 5, VISIBLE = 5;
    private int selected;
    private int start;
    private int beforeSearch = -1;
    private String picked;

    public ResearchColumnSelection(int remembered) { this.selected = Math.max(0, remembered); }

    /** The last column a list of this size fills. */
    public static int lastColumn(int size) { return Math.max(0, (size - 1) / ROWS); }

    public int selected() { return selected; }

    public String picked() { return picked; }

    /** The column to keep for next time: the one from before a running search, else the selected one. */
    public int remembered() { return beforeSearch >= 0 ? beforeSearch : selected; }

    public void clamp(int size) { selected = Math.max(0, Math.min(selected, lastColumn(size))); }

    /** The first visible column, moved as little as possible to keep the selection in view. */
    public int windowStart(int size) {
        if (selected < start) start = selected;
        if (selected >= start + VISIBLE) start = selected - VISIBLE + 1;
        start = Math.max(0, Math.min(start, Math.max(0, lastColumn(size) - VISIBLE + 1)));
        return start;
    }

    public void move(int direction, int size) {
        selected += direction;
        clamp(size);
        picked = null;
    }

    /** The list index of a row in the selected column; -1 when that cell is empty. */
    public int index(int row, int size) {
        int index = selected * ROWS + row;
        return row >= 0 && row < ROWS && index < size ? index : -1;
    }

    /** Picks the aspect; picking the picked one again, or null, drops the pick. */
    public void pick(String tag) { picked = tag == null || tag.equals(picked) ? null : tag; }

    public void cancelPick() { picked = null; }

    /** A search started, changed or ended over a list of this size. */
    public void queryChanged(boolean searching, int size) {
        if (searching && beforeSearch < 0) { beforeSearch = selected; selected = 0; }
        else if (searching) selected = 0;
        else if (beforeSearch >= 0) { selected = beforeSearch; beforeSearch = -1; }
        clamp(size);
        picked = null;
    }
}
