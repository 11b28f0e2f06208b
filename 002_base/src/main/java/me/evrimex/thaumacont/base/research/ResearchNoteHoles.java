/*
 * Removes random unoccupied cells from a research note grid while keeping intact a set of cells
 * that joins every anchor. connectingSubtree indexes the non-negative cells and builds their
 * adjacency. It then grows up to TREE_CANDIDATES randomised breadth-first trees from random
 * anchors and keeps the smallest union of anchor-to-root paths. carve removes up to the requested
 * number of cells that are neither occupied nor in that protected set. Both methods take `random`
 * as a bound-to-index function and need it to return a value in 0..n-1 for a bound n.
 */
package me.evrimex.thaumacont.base.research;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.IntUnaryOperator;

final class ResearchNoteHoles {
    /**
     * Upper limit on random spanning trees tried; the search stops sooner once a tree uses only
     * anchor cells.
     */
    private static final int TREE_CANDIDATES = 8;

    private ResearchNoteHoles() {
    }

    /**
     * Nothing is carved when there are no anchors or when some anchor cannot reach the others,
     * because connectingSubtree then returns empty.
     */
    static void carve(Map<ResearchHex, ResearchNote.Cell> grid, int requested, IntUnaryOperator random) {
        if (requested <= 0) {
            return;
        }
        var protectedCells = connectingSubtree(grid, random);
        if (protectedCells.isEmpty()) {
            return;
        }
        carve(grid, requested, random, protectedCells.get());
    }

    static void carve(Map<ResearchHex, ResearchNote.Cell> grid, int requested,
                      IntUnaryOperator random, Set<ResearchHex> protectedCells) {
        var candidates = new ArrayList<>(grid.keySet().stream()
                .filter(hex -> !grid.get(hex).occupied() && !protectedCells.contains(hex)).toList());
        int count = Math.min(requested, candidates.size());
        for (int index = 0; index < count; index++) {
            // Partial Fisher-Yates shuffle. With 5 candidates and 2 requested, step 0 picks from
            // slots 0..4 and step 1 from slots 1..4, so each removal is uniform over the cells
            // still left.
            int selected = index + random.applyAsInt(candidates.size() - index);
            Collections.swap(candidates, index, selected);
            grid.remove(candidates.get(index));
        }
    }

    static Optional<Set<ResearchHex>> connectingSubtree(Map<ResearchHex, ResearchNote.Cell> grid,
                                                        IntUnaryOperator random) {
        // Negative cells are dropped, so protected paths never pass through them. Sorting by q,
        // then r, gives stable indices, so the same random sequence yields the same tree.
        var vertices = grid.keySet().stream()
                .filter(hex -> !grid.get(hex).negative())
                .sorted(Comparator.comparingInt(ResearchHex::q).thenComparingInt(ResearchHex::r))
                .toList();
        var indices = new HashMap<ResearchHex, Integer>();
        var terminals = new ArrayList<Integer>();
        for (int index = 0; index < vertices.size(); index++) {
            indices.put(vertices.get(index), index);
            if (grid.get(vertices.get(index)).anchor()) {
                terminals.add(index);
            }
        }
        if (terminals.isEmpty()) {
            return Optional.empty();
        }

        var neighbors = new int[vertices.size()][];
        for (int index = 0; index < vertices.size(); index++) {
            var values = new int[6];
            int count = 0;
            for (int side = 0; side < 6; side++) {
                var neighbor = indices.get(vertices.get(index).neighbor(side));
                if (neighbor != null) {
                    values[count++] = neighbor;
                }
            }
            neighbors[index] = Arrays.copyOf(values, count);
        }

        Set<ResearchHex> best = null;
        var parent = new int[vertices.size()];
        var queue = new int[vertices.size()];
        for (int attempt = 0; attempt < TREE_CANDIDATES; attempt++) {
            // -2 marks a vertex the tree has not reached and -1 marks the root; path walks stop at
            // the root.
            Arrays.fill(parent, -2);
            int root = terminals.get(random.applyAsInt(terminals.size()));
            parent[root] = -1;
            queue[0] = root;
            int tail = 1;
            for (int head = 0; head < tail; head++) {
                int current = queue[head];
                var adjacent = neighbors[current];
                // Shuffles this vertex's adjacency in place, so the tree shape changes between
                // attempts. The arrays stay shuffled for the next attempt, which shuffles them
                // again.
                for (int index = adjacent.length - 1; index > 0; index--) {
                    int selected = random.applyAsInt(index + 1);
                    int value = adjacent[index];
                    adjacent[index] = adjacent[selected];
                    adjacent[selected] = value;
                }
                for (int next : adjacent) {
                    if (parent[next] == -2) {
                        parent[next] = current;
                        queue[tail++] = next;
                    }
                }
            }

            var subtree = new HashSet<ResearchHex>();
            for (int terminal : terminals) {
                // The graph is the same on every attempt, so an anchor that one tree cannot reach
                // can never be connected.
                if (parent[terminal] == -2) {
                    return Optional.empty();
                }
                // Climbs parent links toward the root. It stops early when add fails, because the
                // rest of that path is already in the subtree.
                for (int current = terminal; current != -1 && subtree.add(vertices.get(current));
                     current = parent[current]) {
                }
            }
            if (best == null || subtree.size() < best.size()) {
                best = subtree;
            }
            // A subtree that holds only the anchors is as small as possible, so further attempts
            // cannot beat it.
            if (best.size() == terminals.size()) {
                break;
            }
        }
        return Optional.of(Set.copyOf(best));
    }
}
