/*
 * Lays out a multiblock for its book page in isometric view. Blocks are listed layer by layer from
 * the bottom, each layer row by row (depth) and column by column (width). A block one column right
 * moves 8 pixels right and 4 down, one row back moves 8 left and 4 down, one layer up moves 8 up;
 * cells come back to front so nearer blocks draw over farther ones. The whole picture is scaled to
 * fit 112 by 96 pixels and centred in the page's 140 pixel width, below a 16 pixel title.
 */
package me.evrimex.thaumacont.base.research;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public record ResearchCompoundLayout(int x, int y, float scale, int baseX, int baseY, List<Cell> cells) {
    /** One block: its index in the compound's block list, its position and its drawing depth. */
    public record Cell(int index, int x, int y, int depth) {}

    public ResearchCompoundLayout { cells = List.copyOf(cells); }

    public static ResearchCompoundLayout of(ResearchPageRecipes.Compound compound) {
        List<Cell> cells = new ArrayList<>();
        int w = compound.width(), h = compound.height(), d = compound.depth();
        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE;
        for (int layer = 0; layer < h; layer++) for (int row = 0; row < d; row++) for (int column = 0; column < w; column++) {
            int index = (layer * d + row) * w + column;
            if (index >= compound.blocks().elements().size()) continue;
            int x = (column - row) * 8, y = (column + row) * 4 - layer * 8;
            cells.add(new Cell(index, x, y, (layer * 2 + column + row) * 2));
            minX = Math.min(minX, x); minY = Math.min(minY, y); maxX = Math.max(maxX, x + 16); maxY = Math.max(maxY, y + 16);
        }
        if (cells.isEmpty()) return new ResearchCompoundLayout(62, 16, 1f, 0, 0, List.of());
        int offsetX = -minX, offsetY = -minY;
        List<Cell> placed = cells.stream().map(cell -> new Cell(cell.index(), cell.x() + offsetX, cell.y() + offsetY, cell.depth()))
                .sorted(Comparator.comparingInt(Cell::depth)).toList();
        int width = maxX - minX, height = maxY - minY;
        float scale = Math.min(1f, Math.min(112f / width, 96f / height));
        int x = Math.round((140 - width * scale) / 2), y = 16 + Math.round((96 - height * scale) / 2);
        return new ResearchCompoundLayout(x, y, scale, Math.round(width / 2f) - 36, height - 44, placed);
    }
}
