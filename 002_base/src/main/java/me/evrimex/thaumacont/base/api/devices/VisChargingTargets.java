/*
 * Block entities that the workbench charger can pay vis into, beside wands. A lookup, asked with
 * the block entity under the charger, gives the target that takes the charger's payment; the first
 * lookup by priority that answers decides.
 */
package me.evrimex.thaumacont.base.api.devices;

import java.util.Optional;
import java.util.function.Function;

import me.evrimex.thaumacont.base.api.util.ExtensionRegistry;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.content.WorkbenchChargerBlockEntity;

import net.minecraft.world.level.block.entity.BlockEntity;

public final class VisChargingTargets {
    /** The block entity under a charger, and the charger. */
    public record Context(BlockEntity target, WorkbenchChargerBlockEntity source) {}

    /** What a target may draw from the charger: pay takes up to the amount of an aspect and gives what it paid. */
    public interface Payment {
        BlockEntity target();

        WorkbenchChargerBlockEntity source();

        int pay(Aspect aspect, Integer amount);
    }

    /** A target that takes one payment; true when it changed. */
    @FunctionalInterface
    public interface Target {
        boolean charge(Payment payment);
    }

    private static final ExtensionRegistry<Function<Context, Optional<Target>>> LOOKUPS = new ExtensionRegistry<>();

    private VisChargingTargets() {}

    public static void register(String id, int priority, Function<Context, Optional<Target>> lookup) { LOOKUPS.register(id, priority, lookup); }

    public static Optional<Target> find(Context context) {
        for (var entry : LOOKUPS.entries()) {
            Optional<Target> target = entry.value().apply(context);
            if (target != null && target.isPresent()) return target;
        }
        return Optional.empty();
    }
}
