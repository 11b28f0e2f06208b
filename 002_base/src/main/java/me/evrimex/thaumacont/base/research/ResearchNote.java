/*
 * A research note holds a key, color, completion flag, copy count and hex grid of cells. An
 * authored grid is only checked for side and completion. Any other map is checked against the
 * board and stored as an unmodifiable ordered copy, with a layoutSize of 0 meaning a side of 5.
 * withCell rebuilds the note, so every change passes the same checks again.
 */
package me.evrimex.thaumacont.base.research;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public record ResearchNote(String key, int color, boolean complete, int copies, Map<ResearchHex, ResearchNote.Cell> grid, int layoutSize) {
   public ResearchNote(String key, int color, boolean complete, int copies, Map<ResearchHex, ResearchNote.Cell> grid) {
      this(key, color, complete, copies, grid, 0);
   }

   public ResearchNote {
      Objects.requireNonNull(key);
      if (copies < 0 || layoutSize < 0) {
         throw new IllegalArgumentException("Invalid research note size or copy count");
      } else if (grid instanceof AuthoredNoteGrid large) {
         // An authored grid must report the same side as layoutSize and cannot belong to a
         // completed note.
         if (large.side() != layoutSize || complete) {
            throw new IllegalArgumentException("Invalid authored board metadata");
         }
      } else {
         int side = layoutSize == 0 ? 5 : layoutSize;
         LinkedHashMap<ResearchHex, ResearchNote.Cell> captured = new LinkedHashMap<>();
         // Every cell must lie within the board and be non-null, otherwise construction throws.
         // For example, with side 5 the hex (5,0) is rejected.
         grid.forEach((hex, cell) -> {
            if (!hex.inside(side)) {
               throw new IllegalArgumentException("Research cell outside board");
            } else {
               captured.put(hex, Objects.requireNonNull(cell));
            }
         });
         // Replacing the parameter stores the ordered copy, so later changes to the map passed in
         // do not show in the note.
         grid = Collections.unmodifiableMap(captured);
      }
   }

   public Map<ResearchHex, ResearchNote.Cell> explicitCells() {
      return this.grid instanceof AuthoredNoteGrid grid ? grid.occupied() : this.grid;
   }

   public ResearchNote withCell(ResearchHex hex, ResearchNote.Cell cell) {
      Map<ResearchHex, ResearchNote.Cell> updated;
      if (this.grid instanceof AuthoredNoteGrid grid) {
         updated = grid.withCell(hex, cell);
      } else {
         updated = new LinkedHashMap<>(this.grid);
         updated.put(hex, cell);
      }

      // The rebuilt note repeats the validation, so a hex outside the board throws here.
      return new ResearchNote(this.key, this.color, this.complete, this.copies, updated, this.layoutSize);
   }

   public record Cell(int type, String aspect) {
      public Cell {
         // Only types 0 to 3 are allowed, and types 1 to 3 need a non-empty aspect. Type 2 is
         // occupied but neither anchor nor negative, so it is not fixed.
         if (type < 0 || type > 3 || type > 0 && (aspect == null || aspect.isEmpty())) {
            throw new IllegalArgumentException("Invalid research cell");
         }
      }

      public boolean anchor() {
         return this.type == 1;
      }

      public boolean negative() {
         return this.type == 3;
      }

      public boolean fixed() {
         return this.anchor() || this.negative();
      }

      public boolean occupied() {
         return this.type > 0;
      }

      public static ResearchNote.Cell blank() {
         return new ResearchNote.Cell(0, null);
      }
   }
}
