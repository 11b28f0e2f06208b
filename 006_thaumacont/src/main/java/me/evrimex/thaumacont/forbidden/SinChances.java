/*
 * Decides pack-configurable sin rolls. Each keyed row gives a bound, the first winning value and
 * the number of winning values. roll draws one number below the bound and tests it against that
 * window.
 */
package me.evrimex.thaumacont.forbidden;

import me.evrimex.thaumacont.base.api.data.PackDataTable;
import me.evrimex.thaumacont.base.api.data.PackFields;

import net.minecraft.util.RandomSource;

final class SinChances {
    private record Chance(int bound, int first, int wins) {
    }

    private static final PackDataTable<Chance> CHANCES = PackDataTable.register(
                    "thaumacont_forbidden/sin_chances", false,
                    row -> {
                        int bound = PackFields.integer(row, "bound", 1, 1_000_000);
                        // These ranges keep the winning window within 0..bound-1 whenever bonus is
                        // 0.
                        int first = PackFields.integer(row, "first", 0, bound - 1);
                        return new Chance(bound, first, PackFields.integer(row, "wins", 0, bound - first));
                    })
            .builtins("thaumacont_forbidden", "defaults");

    private SinChances() {
    }

    /**
     * The body is empty, but calling it still forces class initialization, which registers the
     * table.
     */
    static void register() {
    }

    static boolean roll(String key, RandomSource random, int bonus) {
        Chance chance = CHANCES.server().get(key);
        // A key missing from the table never wins.
        if (chance == null) return false;
        int rolled = random.m_188503_(chance.bound());
        // Wins when rolled lies in [first, first + wins + bonus). For example, with bound 175,
        // first 1, wins 1 and bonus 0, only 1 wins; a bonus of 2 also lets 2 and 3 win. The long
        // cast keeps a large bonus from overflowing int.
        return rolled >= chance.first()
                && rolled - chance.first() < (long) chance.wins() + bonus;}
}
