/*
 * Finds a witness: an assignment of aspect tags to hexes that links every anchor through chains of
 * related aspects. The constructor builds an undirected graph in which each aspect is adjacent to
 * those of its components that the catalog holds. witness tries each anchor as root and attaches
 * the remaining anchors one by one through attach. attach finds a breadth-first path over
 * non-fixed cells and fills it with a tag chain from walk, lengthening the path with detour when
 * no chain of that length exists. walk caches its layers per target tag in walks, so one
 * instance's cache grows across calls.
 */
package me.evrimex.thaumacont.base.research;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import me.evrimex.thaumacont.base.aspect.AspectCatalog;

final class ResearchNoteRoutes {
    /**
     * Insertion order follows the catalog, which makes neighbour lists, and so walk's
     * tie-breaking, deterministic.
     */
    private final Map<String, List<String>> neighbors = new LinkedHashMap<>();
    private final Map<String, List<Map<String, String>>> walks = new HashMap<>();

    ResearchNoteRoutes(AspectCatalog catalog) {
        for (var aspect : catalog.all()) neighbors.put(aspect.tag(), new ArrayList<>());
        for (var aspect : catalog.all()) for (var component : aspect.components())
            if (neighbors.containsKey(component)) {
                neighbors.get(aspect.tag()).add(component);
                neighbors.get(component).add(aspect.tag());
            }
    }

    Optional<Map<ResearchHex, String>> witness(Map<ResearchHex, ResearchNote.Cell> board) {
        var anchors = board.keySet().stream().filter(hex -> board.get(hex).anchor()).toList();
        if (anchors.isEmpty()) return Optional.empty();
        // The root index doubles as the side rotation for attach, so each root explores neighbours
        // in a different order.
        for (int root = 0; root < anchors.size(); root++) {
            var joined = new LinkedHashMap<ResearchHex, String>();
            joined.put(anchors.get(root), board.get(anchors.get(root)).aspect());
            var remaining = new ArrayList<>(anchors);
            remaining.remove(root);
            while (!remaining.isEmpty()) {
                boolean advanced = false;
                // After every success the scan restarts, because the joined set has grown and
                // anchors that failed before may now attach.
                for (var iterator = remaining.iterator(); iterator.hasNext(); ) {
                    var start = iterator.next();
                    if (attach(board, joined, start, root)) {
                        iterator.remove();
                        advanced = true;
                        break;
                    }
                }
                if (!advanced) break;
            }
            if (remaining.isEmpty()) return Optional.of(joined);
        }
        return Optional.empty();
    }

    private boolean attach(Map<ResearchHex, ResearchNote.Cell> board, Map<ResearchHex, String> joined,
                           ResearchHex start, int rotation) {
        var queue = new ArrayDeque<ResearchHex>();
        var parent = new HashMap<ResearchHex, ResearchHex>();
        // Mapping start to itself marks it visited and ends path reconstruction at start.
        parent.put(start, start);
        queue.add(start);
        while (!queue.isEmpty()) {
            var cell = queue.remove();
            for (int side = 0; side < 6; side++) {
                var next = cell.neighbor((side + rotation) % 6);
                if (!board.containsKey(next) || parent.containsKey(next)) continue;
                if (joined.containsKey(next)) {
                    var path = new ArrayList<ResearchHex>();
                    path.add(next);
                    for (var at = cell; ; at = parent.get(at)) {
                        path.add(at);
                        if (at.equals(start)) break;
                    }
                    // After reversing, the path runs from start to the joined cell next, covering
                    // path.size()-1 steps.
                    Collections.reverse(path);
                    String from = board.get(start).aspect();
                    String to = joined.get(next);
                    // If no chain has the exact length, detour adds one cell and the walk is
                    // retried. When no detour is left, the search continues with other neighbours.
                    do {
                        var steps = walk(from, to, path.size() - 1);
                        if (steps != null) {
                            // The chain begins with start's own aspect and ends with next's joined
                            // tag, so both endpoints keep their tags.
                            for (int i = 0; i < path.size(); i++) joined.put(path.get(i), steps.get(i));
                            return true;
                        }
                    } while (detour(path, board, joined, rotation));
                    continue;
                }
                // Fixed cells are never walked through; they count only when already joined.
                if (!board.get(next).fixed()) {
                    parent.put(next, cell);
                    queue.add(next);
                }
            }
        }
        return false;
    }

    /**
     * Inserts a free cell that is next to both path[i-1] and path[i], adding one step. For example
     * A,B becomes A,X,B. Returns false when no such cell exists.
     */
    private static boolean detour(List<ResearchHex> path, Map<ResearchHex, ResearchNote.Cell> board,
                                  Map<ResearchHex, String> joined, int rotation) {
        for (int i = 1; i < path.size(); i++) for (int side = 0; side < 6; side++) {
            var extra = path.get(i - 1).neighbor((side + rotation) % 6);
            var cell = board.get(extra);
            if (cell == null || cell.fixed() || joined.containsKey(extra) || path.contains(extra)
                    || extra.distance(path.get(i)) != 1) continue;
            path.add(i, extra);
            return true;
        }
        return false;
    }

    private List<String> walk(String from, String to, int length) {
        // Layer k maps every tag that can reach the target in exactly k steps to one successor in
        // layer k-1. Walks may revisit tags, so a tag with any neighbour reappears in layer 2.
        var layers = walks.computeIfAbsent(to, seedTag ->
                new ArrayList<>(List.of(Map.of(seedTag, seedTag))));
        while (layers.size() <= length) {
            var next = new LinkedHashMap<String, String>();
            for (String tag : layers.get(layers.size() - 1).keySet())
                for (String neighbor : neighbors.getOrDefault(tag, List.of())) next.putIfAbsent(neighbor, tag);
            layers.add(next);
        }
        if (!layers.get(length).containsKey(from)) return null;
        var steps = new ArrayList<String>();
        steps.add(from);
        // Follows stored successors from `from` down to the target, giving length+1 tags.
        for (int i = length; i > 0; i--) steps.add(from = layers.get(i).get(from));
        return steps;
    }
}
