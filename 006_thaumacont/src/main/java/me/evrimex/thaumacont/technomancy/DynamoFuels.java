/*
 * The fuel that one point of essentia gives the essentia dynamo: potentia burns best, then the
 * other energetic aspects, then the primals; every other aspect gives a little.
 */
package me.evrimex.thaumacont.technomancy;

import me.evrimex.thaumacont.base.aspect.TCAspects;

public final class DynamoFuels {
    public static int energy(String tag, MachineEntity machine) {
        return switch (tag) {
            case "potentia" -> 40;
            case "ignis", "lux", "motus" -> 30;
            default -> TCAspects.catalog().find(tag).map(a -> a.isPrimal() ? 20 : 10).orElse(0);
        };
    }

    private DynamoFuels() {
    }
}
