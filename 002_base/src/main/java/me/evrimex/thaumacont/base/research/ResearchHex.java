/*
 * Axial hex coordinates for research note boards. Neighbors, distance from the origin, board
 * membership and single rings are computed in long arithmetic, so large coordinates do not
 * overflow.
 */
package me.evrimex.thaumacont.base.research;

import java.util.ArrayList;
import java.util.List;

public record ResearchHex(int q, int r) {
   public ResearchHex neighbor(int direction) {
      // Opposite directions differ by 3, with 0 and 3, 1 and 4, 2 and 5 undoing each other. Values
      // outside 0 to 5 throw.
      return switch (direction) {
         case 0 -> new ResearchHex(this.q + 1, this.r);
         case 1 -> new ResearchHex(this.q + 1, this.r - 1);
         case 2 -> new ResearchHex(this.q, this.r - 1);
         case 3 -> new ResearchHex(this.q - 1, this.r);
         case 4 -> new ResearchHex(this.q - 1, this.r + 1);
         case 5 -> new ResearchHex(this.q, this.r + 1);
         default -> throw new IllegalArgumentException("Invalid hex direction");
      };
   }

   private static long radius(long q, long r) {
      // Hex distance from the origin is the largest of |q|, |r| and |q+r|. For example, (2,-1)
      // gives max(2, 1, 1) = 2.
      return Math.max(Math.abs(q), Math.max(Math.abs(r), Math.abs(q + r)));
   }

   public int radius() {
      // Values above the int range are clamped to Integer.MAX_VALUE.
      return (int)Math.min(2147483647L, radius(this.q, this.r));
   }

   public boolean inside(int side) {
      // A board of side n holds the cells with radius below n, so side 5 covers radii 0 to 4. A
      // side of zero or less holds nothing.
      return side > 0 && radius(this.q, this.r) < side;
   }

   public int distance(ResearchHex other) {
      return (int)Math.min(2147483647L, radius((long)this.q - other.q, (long)this.r - other.r));
   }

   public String legacyKey() {
      return this.q + ":" + this.r;
   }

   public static List<ResearchHex> ring(int radius) {
      // The upper limit keeps radius * 6 within int: 357913941 * 6 = 2147483646.
      if (radius >= 1 && radius <= 357913941) {
         ArrayList<ResearchHex> cells = new ArrayList<>(radius * 6);
         // Starting at (-radius, radius) and taking radius steps in each of the six directions
         // returns to the start. For radius 1 this lists (-1,1), (0,1), (1,0), (1,-1), (0,-1),
         // (-1,0).
         ResearchHex current = new ResearchHex(-radius, radius);

         for (int side = 0; side < 6; side++) {
            for (int step = 0; step < radius; step++) {
               cells.add(current);
               current = current.neighbor(side);
            }
         }

         return List.copyOf(cells);
      } else {
         throw new IllegalArgumentException("Ring does not fit a Java list");
      }
   }
}
