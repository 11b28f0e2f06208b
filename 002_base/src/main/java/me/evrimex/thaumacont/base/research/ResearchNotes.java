/*
 * Makes and checks research notes. generate lays out a note for a research: its authored layout
 * when it has one, else a hex board whose side grows with complexity, the research aspects as
 * anchors spread around the outer ring, inner seeds as anchors inside, negative seeds as blocking
 * cells, then (when randomized) holes carved where no link needs to pass. A board that cannot be
 * solved is laid out again, up to a few times. complete says whether placed aspects join every
 * anchor through chains of related aspects the player knows.
 */
package me.evrimex.thaumacont.base.research;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.IntUnaryOperator;
import java.util.function.Predicate;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectCatalog;

public class ResearchNotes {
    private static final int ATTEMPTS = 8;
    private final AspectCatalog aspects;

    public ResearchNotes(AspectCatalog aspects) { this.aspects = aspects; }

    /** A fresh note for the research; empty when no solvable board could be laid out. */
    public Optional<ResearchNote> generate(ResearchDefinition base, IntUnaryOperator random, boolean randomized) {
        ResearchDefinition research = ResearchNoteTestSeeds.apply(base, aspects, random);
        int color = research.aspects().keySet().stream().findFirst().flatMap(aspects::find).map(Aspect::color).orElse(0xFFFFFF);
        if (research.noteLayout().isPresent()) {
            ResearchNoteLayout layout = research.noteLayout().get();
            return Optional.of(new ResearchNote(research.key(), color, false, 0, layout.initialGrid(), layout.size()));
        }
        int side = ResearchNoteTestSeeds.radius(research);
        ResearchNoteRoutes routes = new ResearchNoteRoutes(aspects);
        for (int attempt = 0; attempt < ATTEMPTS; attempt++) {
            Map<ResearchHex, ResearchNote.Cell> grid = board(research, side, random, randomized);
            if (routes.witness(grid).isEmpty()) continue;
            if (randomized) ResearchNoteHoles.carve(grid, research.complexity(), random);
            return Optional.of(new ResearchNote(research.key(), color, false, 0, grid, side));
        }
        return Optional.empty();
    }

    private static Map<ResearchHex, ResearchNote.Cell> board(ResearchDefinition research, int side, IntUnaryOperator random, boolean randomized) {
        Map<ResearchHex, ResearchNote.Cell> grid = new LinkedHashMap<>();
        grid.put(new ResearchHex(0, 0), ResearchNote.Cell.blank());
        for (int radius = 1; radius < side; radius++) for (ResearchHex hex : ResearchHex.ring(radius)) grid.put(hex, ResearchNote.Cell.blank());
        List<ResearchHex> outer = ResearchHex.ring(side - 1);
        List<String> anchors = new ArrayList<>(research.aspects().keySet());
        if (randomized) Collections.shuffle(anchors, new java.util.Random(random.applyAsInt(Integer.MAX_VALUE)));
        int offset = randomized ? random.applyAsInt(outer.size()) : 0;
        for (int index = 0; index < anchors.size(); index++)
            grid.put(outer.get((offset + index * outer.size() / anchors.size()) % outer.size()), new ResearchNote.Cell(1, anchors.get(index)));
        place(grid, research.noteSeeds().inner(), 1, side - 1, random);
        place(grid, research.noteSeeds().negative(), 3, side, random);
        return grid;
    }

    /** Puts each tag into a random blank cell of radius below the limit. */
    private static void place(Map<ResearchHex, ResearchNote.Cell> grid, List<String> tags, int type, int limit, IntUnaryOperator random) {
        for (String tag : tags) {
            List<ResearchHex> free = grid.entrySet().stream().filter(entry -> !entry.getValue().occupied() && entry.getKey().radius() < limit)
                    .map(Map.Entry::getKey).toList();
            if (!free.isEmpty()) grid.put(free.get(random.applyAsInt(free.size())), new ResearchNote.Cell(type, tag));
        }
    }

    /**
     * The note marked complete when every anchor is joined to the others through occupied cells
     * whose neighbouring aspects are related and known; empty otherwise.
     */
    public Optional<ResearchNote> complete(ResearchNote note, Predicate<String> known) {
        if (note.complete()) return Optional.empty();
        Map<ResearchHex, ResearchNote.Cell> grid = new LinkedHashMap<>(note.grid());
        List<ResearchHex> anchors = grid.entrySet().stream().filter(entry -> entry.getValue().anchor()).map(Map.Entry::getKey).toList();
        if (anchors.isEmpty()) return Optional.empty();
        Set<ResearchHex> reached = new HashSet<>(List.of(anchors.get(0)));
        ArrayDeque<ResearchHex> queue = new ArrayDeque<>(reached);
        while (!queue.isEmpty()) {
            ResearchHex at = queue.remove();
            Aspect from = aspects.find(grid.get(at).aspect()).orElse(null);
            for (int side = 0; side < 6; side++) {
                ResearchHex next = at.neighbor(side);
                ResearchNote.Cell cell = grid.get(next);
                if (cell == null || !cell.occupied() || cell.negative() || reached.contains(next)) continue;
                Aspect to = aspects.find(cell.aspect()).orElse(null);
                if (from == null || to == null || !aspects.areRelated(from, to) || !cell.anchor() && !known.test(to.tag())) continue;
                reached.add(next);
                queue.add(next);
            }
        }
        if (!reached.containsAll(anchors)) return Optional.empty();
        return Optional.of(new ResearchNote(note.key(), note.color(), true, note.copies(), grid, note.layoutSize()));
    }
}
