/*
 * Writes a ResearchNote into a CompoundTag and rebuilds it. Bad stored data is reported as a
 * reason rather than thrown. write and read must agree on the encoding. Layouts above size 5 set
 * largeLayout and store int coordinates, while smaller ones store byte coordinates. Authored grids
 * also set implicitBlanks and list their blocked hexes with type -1, ahead of the explicit cells.
 * read checks these flags against each other, validates each entry and aspect against the catalog,
 * and builds the note.
 */
package me.evrimex.thaumacont.base.research;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Optional;

import me.evrimex.thaumacont.base.aspect.AspectCatalog;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

public class ResearchNoteNbt {

    /**
     * A read gives either a note with no problems or no note with one reason. A null tag gives
     * neither.
     */
    public record ReadResult(Optional<ResearchNote> note, List<String> problems) {
        public ReadResult {
            problems = List.copyOf(problems);
        }
    }

    private ResearchNoteNbt() {
    }

    public static void write(CompoundTag target, ResearchNote note) {
        target.m_128359_("key", note.key());
        target.m_128405_("color", note.color());
        target.m_128379_("complete", note.complete());
        target.m_128405_("copies", note.copies());
        if (note.layoutSize() > 0) target.m_128405_("layoutSize", note.layoutSize());
        else target.m_128473_("layoutSize");

        var cells = new ListTag();
        // The threshold above 5 must match read and ResearchNoteLayout.initialGrid, or coordinates
        // would be read at the wrong width.
        boolean large = note.layoutSize() > 5;
        if (large) target.m_128379_("largeLayout", true);
        else target.m_128473_("largeLayout");
        if (note.grid() instanceof AuthoredNoteGrid authored) {
            target.m_128379_("implicitBlanks", true);
            for (var hex : authored.blocked()) {
                var entry = new CompoundTag();
                entry.m_128405_("hexq", hex.q());
                entry.m_128405_("hexr", hex.r());
                // -1 is the blocked marker; read treats it that way only when implicitBlanks is
                // set.
                entry.m_128344_("type", (byte) -1);
                cells.add(entry);
            }
        } else {
            target.m_128473_("implicitBlanks");
        }
        note.explicitCells().forEach((hex, cell) -> {
            var entry = new CompoundTag();
            if (large) { entry.m_128405_("hexq", hex.q()); entry.m_128405_("hexr", hex.r()); }
            else { entry.m_128344_("hexq", (byte) hex.q()); entry.m_128344_("hexr", (byte) hex.r()); }
            entry.m_128344_("type", (byte) cell.type());
            if (cell.aspect() != null) entry.m_128359_("aspect", cell.aspect());
            cells.add(entry);
        });
        target.m_128365_("hexgrid", cells);
    }

    public static ReadResult read(CompoundTag source, AspectCatalog aspects) {
        // A missing tag gives no note and no problem, so absent data can be told apart from
        // corrupt data.
        if (source == null) return new ReadResult(Optional.empty(), List.of());
        int size = source.m_128451_("layoutSize");
        // A layoutSize tag that exists must pass the type check and be at least 1.
        if (source.m_128441_("layoutSize") && (!source.m_128425_("layoutSize", 3) || size < 1)) {
            return invalid("Invalid authored layout size");
        }
        boolean large = size > 5;
        // The stored large flag must equal the one derived from size. A note written with int
        // coordinates is then never read with the byte check.
        if (large != source.m_128471_("largeLayout")) return invalid("Inconsistent authored layout encoding");
        boolean implicit = source.m_128471_("implicitBlanks");
        // Implicit blanks are only accepted for large layouts whose note is not marked complete.
        if (implicit && (!large || source.m_128471_("complete"))) return invalid("Invalid blank-cell encoding");
        var blocked = new HashSet<ResearchHex>();
        // A hexgrid entry, if present, must be a ListTag. A non-empty list must also report the
        // same element type that the next line requests.
        if (source.m_128441_("hexgrid")
                && (!(source.m_128423_("hexgrid") instanceof ListTag candidate)
                || (!candidate.isEmpty() && candidate.m_7264_() != 10))) {
            return invalid("Invalid hexgrid list");
        }
        var list = source.m_128437_("hexgrid", 10);
        // Small layouts allow at most 61 entries.
        if (!large && list.size() > 61) return invalid("Oversized research grid");
        var cells = new HashMap<String, ResearchHex>();
        var values = new HashMap<ResearchHex, ResearchNote.Cell>();
        for (int index = 0; index < list.size(); index++) {
            var cell = list.m_128728_(index);
            if (!cell.m_128425_("hexq", large ? 3 : 1) || !cell.m_128425_("hexr", large ? 3 : 1)
                    || !cell.m_128425_("type", 1)) {
                return invalid("Invalid cell fields at " + index);
            }
            var hex = new ResearchHex(cell.m_128451_("hexq"), cell.m_128451_("hexr"));
            // -1 is taken as a blocked hex only under implicitBlanks. Otherwise it goes to
            // ResearchNote.Cell, whose rejection is caught below.
            if (implicit && cell.m_128445_("type") == -1) {
                // Duplicate blocked hexes are rejected, but a repeated explicit hex just
                // overwrites the earlier one.
                if (!blocked.add(hex)) return invalid("Duplicate blocked cell");
                continue;
            }
            String aspect = cell.m_128461_("aspect");
            // An empty aspect string means the cell has no aspect; any other value must resolve in
            // the catalog.
            if (!aspect.isEmpty() && aspects.find(aspect).isEmpty()) {
                return invalid("Unknown aspect at " + index);
            }
            try {
                var restoredCell = new ResearchNote.Cell(cell.m_128445_("type"), aspect.isEmpty() ? null : aspect);
                cells.put(hex.legacyKey(), hex);
                values.put(hex, restoredCell);
            } catch (IllegalArgumentException failure) {
                return invalid("Invalid cell at " + index);
            }
        }
        var grid = new LinkedHashMap<ResearchHex, ResearchNote.Cell>();
        // Grid order follows HashMap iteration over legacy keys, not list order. Entries sharing a
        // legacy key collapse to the last one read.
        cells.values().forEach(hex -> grid.put(hex, values.get(hex)));
        try {
            return new ReadResult(Optional.of(new ResearchNote(
                    source.m_128461_("key"), source.m_128451_("color"), source.m_128471_("complete"),
                    source.m_128451_("copies"),
                    implicit ? new AuthoredNoteGrid(size, grid, blocked) : grid, size)), List.of());
        } catch (IllegalArgumentException failure) {
            // Any rule the ResearchNote constructor enforces becomes a reported problem, with its
            // message kept.
            return invalid(failure.getMessage());
        }
    }

    private static ReadResult invalid(String reason) {
        return new ReadResult(Optional.empty(), List.of(reason));
    }
}
