/*
 * Holds the pure geometry behind the research table screen. pixel and hex convert between hex
 * coordinates and screen offsets at 13.5 units across and 9·√3 down per step. Camera holds zoom
 * and pan, clamps them to the note's layout size and culls the cells worth drawing. connections
 * runs a search over the note grid that gives the links to draw and the cells to light.
 */
package me.evrimex.thaumacont.base.client;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import me.evrimex.thaumacont.base.aspect.AspectCatalog;
import me.evrimex.thaumacont.base.research.ResearchHex;
import me.evrimex.thaumacont.base.research.ResearchNote;

public class ResearchTableView {
    public record Point(double x, double y) {}
    public record Edge(ResearchHex from, ResearchHex to) {}
    public record Connections(List<Edge> edges, Set<ResearchHex> lit) {}

    private ResearchTableView() {}

    /**
     * Corners of the hex cell drawn inside a 16x16 sprite, going around from the left point at
     * (0.5, 8).
     */
    public static List<Point> cellOutline() {
        return List.of(new Point(0.5, 8), new Point(4, 14.5), new Point(12, 14.5),
                new Point(15.5, 8), new Point(12, 1.5), new Point(4, 1.5));
    }

    /**
     * For example, q=2 and r=-1 give (27, 9·√3·0) = (27, 0).
     */
    public static Point pixel(ResearchHex hex) {
        return new Point(13.5 * hex.q(),
                9.0 * Math.sqrt(3) * (hex.r() + hex.q() / 2.0));
    }

    /**
     * Inverts pixel. Here rf comes out as the negated r and sf equals the r that pixel uses, so
     * the result is built from q and s; for example, (0, 9·√3) gives qf 0, rf -1, sf 1 and so hex
     * (0,1).
     */
    public static ResearchHex hex(double x, double y) {
        double qf = x / 13.5;
        double rf = (-y / Math.sqrt(3.0) - x / 3.0) / 9.0;
        double sf = -qf - rf;
        // Non-finite or oversized input yields the (MIN_VALUE, MIN_VALUE) hex rather than
        // overflowing the longs below.
        if (!Double.isFinite(qf) || !Double.isFinite(rf) || !Double.isFinite(sf)
                || Math.max(Math.abs(qf), Math.max(Math.abs(rf), Math.abs(sf))) > 2.147483649E9) {
            return new ResearchHex(Integer.MIN_VALUE, Integer.MIN_VALUE);
        }
        // Cube rounding: recompute the coordinate with the largest rounding error from the other two.
        long q = Math.round(qf);
        long r = Math.round(rf);
        long s = Math.round(sf);
        double qd = Math.abs(q - qf), rd = Math.abs(r - rf), sd = Math.abs(s - sf);
        if (qd > rd && qd > sd) q = -r - s;
        else if (rd > sd) r = -q - s;
        else s = -q - r;
        // The rebuilt coordinate can still leave int range, so it is checked again before the
        // casts.
        if (q < Integer.MIN_VALUE || q > Integer.MAX_VALUE || s < Integer.MIN_VALUE || s > Integer.MAX_VALUE) {
            return new ResearchHex(Integer.MIN_VALUE, Integer.MIN_VALUE);
        }
        return new ResearchHex((int) q, (int) s);
    }

    /**
     * For example, 31 discovered aspects give (31-20)/5 = 2 pages; anything up to 24 gives 0, and
     * the max guards values under 20.
     */
    public static int lastPage(int discovered) { return Math.max(0, (discovered - 20) / 5); }

    public static int aspectIndex(int page, double mouseX, double mouseY) {
        if (mouseX < 0 || mouseY < 0 || mouseX >= 80 || mouseY >= 80) return -1;
        // The grid is 5x5 with 16-pixel cells, counted column first, and each page shifts by one
        // column of 5; for example, page 1 at (40, 20) gives 5+10+1 = 16.
        return page * 5 + (int) (mouseX / 16) * 5 + (int) (mouseY / 16);
    }

    public static final class Camera {
        public double zoom = 1.0;
        public double panX, panY;

        public void reset() { zoom = 1.0; panX = 0; panY = 0; }

        /**
         * Pan is limited to the layout's radius in pixels times zoom; for example, layout 3 at
         * zoom 2 allows ±54 horizontally.
         */
        public void pan(double dx, double dy, int layout) {
            double limitX = 13.5 * (layout - 1.0) * zoom;
            double limitY = 9.0 * Math.sqrt(3) * (layout - 1.0) * zoom;
            panX = Math.max(-limitX, Math.min(limitX, panX + dx));
            panY = Math.max(-limitY, Math.min(limitY, panY + dy));
        }

        /**
         * Each wheel step scales zoom by 1.25, clamped to 0.25–4. Pan is rescaled about the mouse
         * so the point under it stays put, then clamped again by pan(0, 0).
         */
        public void zoomAt(double mouseX, double mouseY, double wheel, int layout) {
            double old = zoom;
            zoom = Math.max(0.25, Math.min(4, old * Math.pow(1.25, wheel)));
            panX = mouseX - (mouseX - panX) * zoom / old;
            panY = mouseY - (mouseY - panY) * zoom / old;
            pan(0, 0, layout);
        }

        public ResearchHex at(double mouseX, double mouseY) {
            return hex((mouseX - panX) / zoom, (mouseY - panY) / zoom);
        }

        public Point relative(ResearchHex hex) {
            Point p = pixel(hex);
            return new Point(p.x() + panX / zoom, p.y() + panY / zoom);
        }

        public boolean nearPaper(Point p) {
            return Math.abs(p.x()) <= 75.0 / zoom + 20 && Math.abs(p.y()) <= 75.0 / zoom + 20;
        }

        public Iterable<Map.Entry<ResearchHex, ResearchNote.Cell>> visible(ResearchNote note) {
            // Layouts of size 5 or less return the whole grid. Larger ones only probe the q and r
            // ranges that meet a ±75 window widened by 9, clipped to the layout radius.
            if (note.layoutSize() <= 5) return note.grid().entrySet();
            var cells = new ArrayList<Map.Entry<ResearchHex, ResearchNote.Cell>>();
            long radius = note.layoutSize() - 1L;
            double halfWidth = 75.0;
            long q0 = Math.max(-radius, (long) Math.floor(((-halfWidth - panX) / zoom - 9.0) / 13.5));
            long q1 = Math.min(radius, (long) Math.ceil(((halfWidth - panX) / zoom + 9.0) / 13.5));
            double rowHeight = 9.0 * Math.sqrt(3);
            for (long q = q0; q <= q1; q++) {
                // The r bounds shift by q/2 per column to match the stagger pixel applies.
                long r0 = Math.max(-radius, (long) Math.floor(((-halfWidth - panY) / zoom - 9.0) / rowHeight - q / 2.0));
                long r1 = Math.min(radius, (long) Math.ceil(((halfWidth - panY) / zoom + 9.0) / rowHeight - q / 2.0));
                for (long r = r0; r <= r1; r++) {
                    ResearchHex hex = new ResearchHex((int) q, (int) r);
                    ResearchNote.Cell cell = note.grid().get(hex);
                    if (cell != null) cells.add(Map.entry(hex, cell));
                }
            }
            return cells;
        }
    }

    /**
     * Seeds from every explicit type-1 cell with a visible aspect. The connected set is shared
     * across seeds, so a cell reached from one seed is never searched again from another.
     */
    public static Connections connections(ResearchNote note, AspectCatalog aspects, Predicate<String> visible) {
        Set<ResearchHex> connected = new HashSet<>();
        List<Edge> edges = new ArrayList<>();
        Set<ResearchHex> lit = new HashSet<>();
        for (var entry : note.explicitCells().entrySet()) {
            if (entry.getValue().type() == 1 && visible.test(entry.getValue().aspect())
                    && !connected.contains(entry.getKey())) {
                visit(entry.getKey(), note, aspects, visible, connected, edges, lit);
            }
        }
        return new Connections(List.copyOf(edges), Set.copyOf(lit));
    }

    private static void visit(ResearchHex hex, ResearchNote note, AspectCatalog aspects, Predicate<String> visible,
                              Set<ResearchHex> connected, List<Edge> edges, Set<ResearchHex> lit) {
        // Depth-first search with an explicit stack instead of recursion; each step stores the
        // next side to try.
        record Step(ResearchHex hex, int sideIndex) {}
        Deque<Step> pending = new ArrayDeque<>();
        connected.add(hex);
        pending.push(new Step(hex, 0));
        while (!pending.isEmpty()) {
            Step step = pending.pop();
            if (step.sideIndex() >= 6) continue;
            // The hex is pushed back with the next side before its neighbour, so sides 0 to 5
            // resume once the neighbour's branch is finished.
            pending.push(new Step(step.hex(), step.sideIndex() + 1));
            ResearchHex side = step.hex().neighbor(step.sideIndex());
            var cell = note.grid().get(side);
            // A link needs a neighbour that is not yet connected, exists, is occupied, has a
            // visible aspect and is related in the catalog to the current cell's aspect.
            if (!connected.contains(side) && cell != null && cell.occupied()
                    && visible.test(cell.aspect())
                    && aspects.areRelated(aspects.require(note.grid().get(step.hex()).aspect()),
                    aspects.require(cell.aspect()))) {
                edges.add(new Edge(step.hex(), side));
                lit.add(side);
                // Negative cells light up but do not carry the connection further.
                if (!cell.negative()) {
                    connected.add(side);
                    pending.push(new Step(side, 0));
                }
            }
        }
    }
}
