/*
 * Maps aspect names to block ids for generated deposits. select picks one aspect from an eligible
 * list by a weighted roll over the plane's fractions. pocket or cave then turns that aspect into a
 * namespaced block id, drawing from the supplied generator where the choice is random. Every name
 * in POCKETS reaches a returning branch of pocket, and every name in CAVES one of cave; any other
 * name throws IllegalArgumentException.
 */
package me.evrimex.thaumacont.horizons.plane;

import java.util.List;
import java.util.Optional;
import java.util.random.RandomGenerator;

public final class PlaneDeposits {
    private PlaneDeposits() {}

    public static final List<String> POCKETS = List.of(
            "terra", "ignis", "ordo", "aer", "aqua", "perditio", "metallum", "vitreus", "spiritus",
            "praecantatio", "auram", "potentia", "arbor", "corpus", "sensus", "perfodio",
            "instrumentum", "lucrum", "vitium", "venenum", "permutatio", "cognitio", "humanus",
            "fames", "fabrico");

    public static final List<String> CAVES = List.of(
            "terra", "ignis", "ordo", "aer", "aqua", "perditio", "metallum", "mortuus",
            "exanimis", "sensus", "lucrum");

    /**
     * English primal names in the order indexed by nextInt(6) below; they are the same six values
     * primal returns.
     */
    private static final List<String> PRIMALS = List.of("air", "fire", "water", "earth", "order", "entropy");

    /**
     * Walks eligible in order, subtracting each weight from roll, so the aspects split the range
     * by their fractions. With terra 0.2, ignis 0 and ordo 0.3, a roll of 0.35 misses terra,
     * leaves 0.15, skips ignis and returns ordo. A roll at or above the sum of the weights returns
     * empty.
     */
    public static Optional<String> select(PlaneParameters p, List<String> eligible, double roll) {
        for (String aspect : eligible) {
            double weight = p.fraction(aspect);
            // An aspect with fraction 0 or less is never returned.
            if (weight > 0 && roll < weight) return Optional.of(aspect);
            roll -= weight;
        }
        return Optional.empty();
    }

    /**
     * Returns null for anything outside the six primal aspects; pocket and cave use that null to
     * choose their first branch.
     */
    public static String primal(String aspect) {
        return switch (aspect) {
            case "aer" -> "air";
            case "ignis" -> "fire";
            case "aqua" -> "water";
            case "terra" -> "earth";
            case "ordo" -> "order";
            case "perditio" -> "entropy";
            default -> null;
        };
    }

    /**
     * For example ore("earth") gives thaumacontinuum:earth_infused_stone.
     */
    private static String ore(String name) { return "thaumacontinuum:" + name + "_infused_stone"; }

    public static String pocket(String aspect, RandomGenerator random) {
        String primal = primal(aspect);
        // Primal aspects yield their infused stone, except ignis, which is lava whenever
        // nextBoolean is false, about half the time. Only ignis consumes a draw here, so the
        // generator advances differently by aspect.
        if (primal != null)
            return aspect.equals("ignis") && !random.nextBoolean() ? "minecraft:lava" : ore(primal);
        return switch (aspect) {
            // Uses two separate draws: iron about 50% of the time, otherwise gold when the second
            // draw is at most 0.8, which gives about 40% gold and 10% cinnabar overall.
            case "metallum" -> random.nextFloat() <= 0.5 ? "minecraft:iron_ore"
                    : random.nextFloat() <= 0.8 ? "minecraft:gold_ore" : "thaumacontinuum:cinnabar_ore";
            // Any of the six primal infused stones, with equal chance.
            case "praecantatio", "auram" -> ore(PRIMALS.get(random.nextInt(6)));
            case "vitreus" -> "minecraft:quartz_block";
            case "spiritus" -> "minecraft:soul_sand";
            case "potentia" -> "minecraft:redstone_block";
            case "arbor" -> random.nextBoolean() ? "minecraft:oak_log" : "thaumacontinuum:amber_ore";
            case "corpus", "fames" -> "thaumacontinuum:flesh_block";
            case "sensus" -> "minecraft:lapis_ore";
            case "perfodio", "instrumentum" -> {
                // One draw split by thresholds: iron 40%, then gold, diamond, emerald and lapis
                // 10% each. The last 20% is shared evenly by eight entries, 2.5% each, through a
                // second draw.
                float roll = random.nextFloat();
                yield roll < 0.4 ? "minecraft:iron_ore" : roll < 0.5 ? "minecraft:gold_ore"
                        : roll < 0.6 ? "minecraft:diamond_ore" : roll < 0.7 ? "minecraft:emerald_ore"
                        : roll < 0.8 ? "minecraft:lapis_ore" : List.of("thaumacontinuum:cinnabar_ore",
                        ore("air"), ore("fire"), ore("water"), ore("earth"), ore("order"),
                        ore("entropy"), "thaumacontinuum:amber_ore").get(random.nextInt(8));
            }
            case "lucrum" -> {
                // Gold 40%, then diamond, emerald and lapis 20% each.
                float roll = random.nextFloat();
                yield roll < 0.4 ? "minecraft:gold_ore" : roll < 0.6 ? "minecraft:diamond_ore"
                        : roll < 0.8 ? "minecraft:emerald_ore" : "minecraft:lapis_ore";
            }
            case "vitium" -> "thaumacontinuum:taint_crust";
            case "venenum" -> "thaumacontinuum:liquid_death";
            case "permutatio" -> "thaumacontinuum:cinnabar_ore";
            case "cognitio" -> random.nextBoolean() ? "minecraft:bookshelf" : "thaumacont_horizons:brain";
            // Each of the three blocks has an equal chance.
            case "humanus" -> List.of("minecraft:bookshelf", "thaumacont_horizons:brain",
                    "thaumacontinuum:flesh_block").get(random.nextInt(3));
            case "fabrico" -> "minecraft:crafting_table";
            // Reached only for names outside POCKETS and the primals.
            default -> throw new IllegalArgumentException("Unknown deposit aspect " + aspect);
        };
    }

    public static String cave(String aspect, RandomGenerator random) {
        String primal = primal(aspect);
        // Primal aspects always give a crystal cluster without consuming a draw, such as
        // thaumacontinuum:fire_crystal_cluster for ignis.
        if (primal != null) return "thaumacontinuum:" + primal + "_crystal_cluster";
        return switch (aspect) {
            case "mortuus", "exanimis" -> "minecraft:skeleton_skull";
            case "sensus" -> "minecraft:lapis_block";
            case "lucrum" -> random.nextBoolean() ? "minecraft:gold_block" : "minecraft:emerald_block";
            case "metallum" -> random.nextBoolean() ? "minecraft:gold_block" : "minecraft:iron_block";
            // Aspects outside CAVES end here with an exception.
            default -> throw new IllegalArgumentException("Unknown cave aspect " + aspect);
        };
    }
}
