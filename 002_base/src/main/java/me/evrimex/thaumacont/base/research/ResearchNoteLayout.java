/*
 * Describes an authored note board: a size that bounds hex coordinates, plus explicit per-hex
 * states checked when the record is built. decode reads this from JSON, rejects unknown fields and
 * non-integral numbers, and passes it to the constructor. initialGrid turns the layout into the
 * runtime grid. Layouts up to size 5 become a full map of every hex out to radius size-1, with
 * authored cells applied over it. Larger layouts become an AuthoredNoteGrid that keeps only
 * occupied and blocked hexes and leaves blanks implicit.
 */
package me.evrimex.thaumacont.base.research;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/** Authored layout of a research note board. */
public record ResearchNoteLayout(int size, Map<ResearchHex, ResearchNoteLayout.Cell> cells) {
    public enum State { EMPTY, BLOCKED, INITIAL, NEGATIVE }

    /**
     * INITIAL and NEGATIVE cells need a non-blank aspect, while EMPTY and BLOCKED cells must have
     * a null aspect. Even an empty string is rejected for those.
     */
    public record Cell(State state, String aspect) {
        public Cell {
            Objects.requireNonNull(state);
            boolean needsAspect = state == State.INITIAL || state == State.NEGATIVE;
            if (needsAspect ? (aspect == null || aspect.isBlank()) : aspect != null) {
                throw new IllegalArgumentException("Only initial/negative layout cells require an aspect");
            }
        }
    }

    public ResearchNoteLayout {
        if (size < 1) {
            throw new IllegalArgumentException("Note layout size must be positive");
        }
        // Entries are copied into a new insertion-ordered map and wrapped as unmodifiable. Later
        // changes to the caller's map do not reach the record, and the accessor's map cannot be
        // changed.
        var captured = new LinkedHashMap<ResearchHex, Cell>();
        cells.forEach((hex, cell) -> {
            // A hex must pass both the per-axis range 1-size..size-1 and radius below size. For
            // size 1 the axis checks leave only (0,0).
            if (hex.q() < 1 - size || hex.q() >= size
                    || hex.r() < 1 - size || hex.r() >= size
                    || hex.radius() >= size) {
                throw new IllegalArgumentException("Layout cell outside board: " + hex);
            }
            captured.put(hex, Objects.requireNonNull(cell));
        });
        cells = Collections.unmodifiableMap(captured);
    }

    public Map<ResearchHex, ResearchNote.Cell> initialGrid() {
        // The size-above-5 threshold must match the one ResearchNoteNbt uses to choose its
        // encoding. EMPTY cells add nothing here because blanks are implicit in this form.
        if (size > 5) {
            var occupied = new LinkedHashMap<ResearchHex, ResearchNote.Cell>();
            var blocked = new HashSet<ResearchHex>();
            cells.forEach((hex, cell) -> {
                switch (cell.state()) {
                    case BLOCKED -> blocked.add(hex);
                    case INITIAL -> occupied.put(hex, new ResearchNote.Cell(1, cell.aspect()));
                    case NEGATIVE -> occupied.put(hex, new ResearchNote.Cell(3, cell.aspect()));
                    case EMPTY -> {}
                }
            });
            return new AuthoredNoteGrid(size, occupied, blocked);
        }
        // Fills the origin and every ring from 1 to size-1 with blank cells, then lets authored
        // cells replace or remove them.
        var grid = new LinkedHashMap<ResearchHex, ResearchNote.Cell>();
        grid.put(new ResearchHex(0, 0), ResearchNote.Cell.blank());
        for (int radius = 1; radius < size; radius++) {
            for (var hex : ResearchHex.ring(radius)) {
                grid.put(hex, ResearchNote.Cell.blank());
            }
        }
        cells.forEach((hex, cell) -> {
            switch (cell.state()) {
                case EMPTY -> grid.put(hex, ResearchNote.Cell.blank());
                // A blocked hex is taken out of the map entirely rather than stored as a cell.
                case BLOCKED -> grid.remove(hex);
                case INITIAL -> grid.put(hex, new ResearchNote.Cell(1, cell.aspect()));
                case NEGATIVE -> grid.put(hex, new ResearchNote.Cell(3, cell.aspect()));
            }
        });
        return Collections.unmodifiableMap(grid);
    }

    public static ResearchNoteLayout decode(JsonElement source) {
        if (source == null || !source.isJsonObject()) {
            throw new IllegalArgumentException("noteLayout must be an object");
        }
        var value = source.getAsJsonObject();
        // Unknown top-level keys are rejected before any value is read.
        fields(value, Set.of("size", "cells"));
        int size = integer(value, "size");
        if (!value.has("cells") || !value.get("cells").isJsonArray()) {
            throw new IllegalArgumentException("noteLayout.cells must be an array");
        }
        var cells = new LinkedHashMap<ResearchHex, Cell>();
        for (var element : value.getAsJsonArray("cells")) {
            if (!element.isJsonObject()) {
                throw new IllegalArgumentException("Layout cell must be an object");
            }
            var row = element.getAsJsonObject();
            fields(row, Set.of("q", "r", "state", "aspect"));
            var hex = new ResearchHex(integer(row, "q"), integer(row, "r"));
            // State names are matched exactly and are case-sensitive.
            var state = switch (string(row, "state")) {
                case "empty" -> State.EMPTY;
                case "blocked" -> State.BLOCKED;
                case "initial" -> State.INITIAL;
                case "negative" -> State.NEGATIVE;
                default -> throw new IllegalArgumentException("Unknown note layout state: " + row.get("state"));
            };
            // If an aspect key is present it must be a JSON string; the Cell constructor then
            // checks that it fits the state.
            var cell = new Cell(state, row.has("aspect") ? string(row, "aspect") : null);
            // putIfAbsent returns the earlier cell when the coordinate repeats, which is how
            // duplicates are detected.
            if (cells.putIfAbsent(hex, cell) != null) {
                throw new IllegalArgumentException("Duplicate note layout coordinate: " + hex);
            }
        }
        return new ResearchNoteLayout(size, cells);
    }

    private static void fields(JsonObject value, Set<String> allowed) {
        for (String field : value.keySet()) {
            if (!allowed.contains(field)) {
                throw new IllegalArgumentException("Unknown note layout field: " + field);
            }
        }
    }

    private static int integer(JsonObject value, String field) {
        var element = value.get(field);
        if (element == null || !element.isJsonPrimitive() || !element.getAsJsonPrimitive().isNumber()) {
            throw new IllegalArgumentException("Note layout " + field + " must be an integer");
        }
        try {
            // intValueExact accepts 2.0 but rejects 2.5 and values outside int range, so both fail
            // with the same message.
            return element.getAsBigDecimal().intValueExact();
        } catch (ArithmeticException | NumberFormatException failure) {
            throw new IllegalArgumentException("Note layout " + field + " must be an integer", failure);
        }
    }

    private static String string(JsonObject value, String field) {
        var element = value.get(field);
        if (element == null || !element.isJsonPrimitive() || !element.getAsJsonPrimitive().isString()) {
            throw new IllegalArgumentException("Note layout " + field + " must be a string");
        }
        return element.getAsString();
    }
}
