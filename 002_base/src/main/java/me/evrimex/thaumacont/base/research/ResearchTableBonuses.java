/*
 * Recomputes a research table's set of bonus aspect tags from its surroundings, starting from the
 * existing bonuses. A dark-covered night may add perditio, and height tries may add aer. A scan of
 * the 17×17×17 cube around the table then adds at most one more aspect, either a block's own
 * aspect or a random missing one. World data comes only through Environment and randomness only
 * through bounded ints, so the same inputs always give the same set. nextCounter is a separate
 * helper that cycles a counter through 0 to 599.
 */
package me.evrimex.thaumacont.base.research;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.IntUnaryOperator;

/** Deterministic Bonus-pool maintenance separated from Minecraft world sampling. */
public class ResearchTableBonuses {

    /** Environmental inputs sampled by one recalculation block. */
    public record Source(String aspect, int chance, int randomAspectChance) {
        public static final Source NONE = new Source(null, 0, 0);
        /**
         * A source names an aspect exactly when chance is nonzero; chance is one-in-chance odds
         * per draw.
         */
        public Source {
            if ((aspect == null) != (chance == 0)
                    || chance < 0 || randomAspectChance < 0) throw new IllegalArgumentException("Invalid environmental source");
        }
        public static Source primal(String aspect, int chance) { return new Source(aspect, chance, 0); }
        /**
         * A bookshelf gives a 1-in-300 draw for a random missing aspect, and a brain jar gives 1
         * in 200.
         */
        public static Source bookshelf() { return new Source(null, 0, 300); }
        public static Source brainJar() { return new Source(null, 0, 200); }
    }

    public interface Environment {
        int tableY();
        int height();
        default int minimumHeight() { return 0; }
        /**
         * The upper bound is exclusive, as the sampled-Y check in recalculate shows.
         */
        default int maximumHeight() { return minimumHeight() + height(); }
        boolean darkCoveredNight();
        Source at(int dx, int dy, int dz);
    }

    private ResearchTableBonuses() {}

    /** Advances the recalculation counter, wrapping to zero after 599. */
    public static int nextCounter(int counter) {
        // Gives 600 distinct values, so a caller stepping it once per tick reaches 0 every 600
        // steps.
        return counter >= 599 ? 0 : counter + 1;
    }

    public static Set<String> recalculate(Set<String> existing, Environment world,
            List<String> declarationOrder, IntUnaryOperator random) {
        if (declarationOrder.isEmpty()) throw new IllegalArgumentException("Empty aspect catalog");
        LinkedHashSet<String> result = new LinkedHashSet<>(existing);
        // 1-in-20 odds, and only on a dark-covered night.
        if (world.darkCoveredNight() && draw(random, 20) == 0) result.add("perditio");
        // Up to three 1-in-20 tries, each only when the table is above that fraction of the
        // height, stopping once aer is present. With minimum 0, height 384 and table Y 300, all
        // three thresholds (192, 253.44, 288) pass.
        for (float threshold : new float[]{.5f, .66f, .75f})
            if (!result.contains("aer") && world.tableY() > world.minimumHeight() + world.height() * threshold
                    && draw(random, 20) == 0) result.add("aer");
        for (int x = -8; x <= 8; x++) for (int z = -8; z <= 8; z++) for (int y = -8; y <= 8; y++) {
            int sampledY = world.tableY() + y;
            // Positions outside the height range are skipped without consuming a draw.
            if (sampledY < world.minimumHeight() || sampledY >= world.maximumHeight()) continue;
            Source source = world.at(x, y, z);
            // A draw happens only for aspects not already present, and the first success ends the
            // scan.
            if (source.aspect() != null && !result.contains(source.aspect()) && draw(random, source.chance()) == 0) {
                result.add(source.aspect());
                return Collections.unmodifiableSet(result);
            }
            if (source.randomAspectChance() > 0 && draw(random, source.randomAspectChance()) == 0) {
                // The random pick is among missing aspects in declaration order. If every aspect
                // is present, the scan continues to the next block.
                List<String> candidates = declarationOrder.stream().filter(aspect -> !result.contains(aspect)).toList();
                if (!candidates.isEmpty()) {
                    result.add(candidates.get(draw(random, candidates.size())));
                    return Collections.unmodifiableSet(result);
                }
            }
        }
        return Collections.unmodifiableSet(result);
    }

    private static int draw(IntUnaryOperator random, int bound) {
        int value = random.applyAsInt(bound);
        // The random source must honour its bound; out-of-range values fail instead of indexing
        // wrongly.
        if (value < 0 || value >= bound) throw new IllegalArgumentException("Invalid bounded random result");
        return value;
    }
}
