/*
 * Presents a hexagonal research note board as an immutable map from every in-board, unblocked hex
 * to its cell. Only occupied cells and blocked hexes are stored. Unwritten playable hexes read as
 * one shared blank cell. Entries are produced lazily from axial coordinates, so a large board
 * never needs a full key set. withCell returns a new grid instead of changing this one.
 */
package me.evrimex.thaumacont.base.research;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.LongStream;

public final class AuthoredNoteGrid
	extends AbstractMap<ResearchHex, ResearchNote.Cell> {
	private static final ResearchNote.Cell BLANK = ResearchNote.Cell.blank();

	private final int side;
	private final Map<ResearchHex, ResearchNote.Cell> occupied;
	private final Set<ResearchHex> blocked;

	public AuthoredNoteGrid(
		int side, Map<ResearchHex, ResearchNote.Cell> occupied, Set<ResearchHex> blocked
	) {
		if (side <= 5)
			throw new IllegalArgumentException("Expected a large authored note");
		this.side = side;
		LinkedHashMap<ResearchHex, ResearchNote.Cell> copy = new LinkedHashMap<>();
		occupied.forEach((h, c) -> {
			// Stored cells must be inside the board, unblocked and occupied, so blank cells never
			// appear in occupied and each board has a single stored form.
			if (!h.inside(side) || blocked.contains(h) || !c.occupied())
				throw new IllegalArgumentException("Invalid occupied cell");
			copy.put(h, c);
		});
		if (blocked.stream().anyMatch(h -> !h.inside(side)))
			throw new IllegalArgumentException("Blocked cell outside board");
		this.occupied = Collections.unmodifiableMap(copy);
		this.blocked = Set.copyOf(blocked);
	}

	public int side() { return side; }
	public Map<ResearchHex, ResearchNote.Cell> occupied() { return occupied; }
	public Set<ResearchHex> blocked() { return blocked; }

	public AuthoredNoteGrid withCell(ResearchHex h, ResearchNote.Cell c) {
		if (!containsKey(h)) throw new IllegalArgumentException("Cell is outside the writing area");
		LinkedHashMap<ResearchHex, ResearchNote.Cell> copy = new LinkedHashMap<>(occupied);
		// Writing a blank cell removes the entry, which keeps that single form. containsKey has
		// already rejected blocked or outside hexes.
		if (c.occupied()) copy.put(h, c);
		else copy.remove(h);
		return new AuthoredNoteGrid(side, copy, blocked);
	}

	@Override public ResearchNote.Cell get(Object key) {
		// Null marks anything that is not a playable hex, and containsKey relies on that.
		return key instanceof ResearchHex h
			&& h.inside(side) && !blocked.contains(h)
			? occupied.getOrDefault(h, BLANK) : null;
	}

	@Override public boolean containsKey(Object key) { return get(key) != null; }
	@Override public int size() {
		if (side > 50_000) return Integer.MAX_VALUE;
		// A hex board of side n has 1 + 3n(n - 1) cells, so side 6 gives 91 before blocked hexes
		// are subtracted. The long result is capped at Integer.MAX_VALUE.
		return (int) Math.min(Integer.MAX_VALUE, 1L + 3L * side * (side - 1L) - blocked.size());
	}
	@Override public int hashCode() {
		// Computed from the stored occupied and blocked sets alone, without walking the board.
		int result = 0;
		for (ResearchHex h : blocked) result -= h.hashCode();
		for (Map.Entry<ResearchHex, ResearchNote.Cell> e : occupied.entrySet())
			result += (e.getKey().hashCode() ^ e.getValue().hashCode()) - e.getKey().hashCode();
		return result;
	}

	@Override public boolean equals(Object other) {
		if (other == this) return true;
		// Maps of any other type fall back to AbstractMap's entry-by-entry comparison.
		if (!(other instanceof AuthoredNoteGrid g)) return super.equals(other);
		return side == g.side && occupied.equals(g.occupied) && blocked.equals(g.blocked);
	}

	@Override public Set<Entry<ResearchHex, ResearchNote.Cell>> entrySet() {
		return new AbstractSet<>() {
			@Override public int size() { return AuthoredNoteGrid.this.size(); }
			@Override public Iterator<Entry<ResearchHex, ResearchNote.Cell>> iterator() {
				// q runs from -radius to radius, and r runs over the values that keep q + r within
				// the same bounds. Blocked hexes are skipped, and each value comes from get.
				long radius = side - 1L;
				return LongStream.rangeClosed(-radius, radius).boxed()
					.flatMap(q -> LongStream.rangeClosed(
						Math.max(-radius, -q - radius), Math.min(radius, -q + radius)
					).mapToObj(r -> new ResearchHex(q.intValue(), (int) r)))
					.filter(h -> !blocked.contains(h))
					.map(h -> Map.entry(h, AuthoredNoteGrid.this.get(h))).iterator();
			}
		};
	}
}
