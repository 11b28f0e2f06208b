/*
 * Places aspect glyphs for a recipe page: rows of at most the given number of columns, 18 pixels
 * apart, each row centred on the width of a full row, in the order of the map.
 */
package me.evrimex.thaumacont.base.research;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ResearchAspectLayout {
    /** One aspect with its amount at its screen position. */
    public record Glyph(String aspect, int amount, int x, int y) {}

    private ResearchAspectLayout() {}

    public static List<Glyph> grid(Map<String, Integer> aspects, int columns, int left, int top) {
        List<Map.Entry<String, Integer>> entries = new ArrayList<>(aspects.entrySet());
        List<Glyph> glyphs = new ArrayList<>();
        for (int index = 0; index < entries.size(); index++) {
            int row = index / columns, column = index % columns;
            int inRow = Math.min(columns, entries.size() - row * columns);
            int x = left + (columns - inRow) * 9 + column * 18;
            glyphs.add(new Glyph(entries.get(index).getKey(), entries.get(index).getValue(), x, top + row * 18));
        }
        return glyphs;
    }
}
