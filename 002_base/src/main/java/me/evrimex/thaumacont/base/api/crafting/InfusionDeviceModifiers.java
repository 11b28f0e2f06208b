/*
 * Collects registered providers that each rate a device position and infusion layout, and folds
 * their ratings into one Stats value. evaluate starts from the neutral values of Stats.NONE (1, 1,
 * 0). Across providers in registration order, it multiplies the two multipliers and adds the
 * instability. The Stats constructor then checks the combined values.
 */
package me.evrimex.thaumacont.base.api.crafting;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import me.evrimex.thaumacont.base.content.InfusionLayout;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

/// Extension point for devices that modify infusion; multipliers combine by product,
/// instability by sum.
public final class InfusionDeviceModifiers {
    /**
     * Insertion order fixes the order in which evaluate consults providers.
     */
    private static final Map<ResourceLocation, Provider> PROVIDERS = new LinkedHashMap<>();

    /// Cost multiplier must be finite and non-negative, cycle multiplier finite and
    /// positive. Instability may be negative.
    public record Stats(double costMultiplier, double cycleMultiplier, int instability) {
        public static final Stats NONE = new Stats(1, 1, 0);

        /**
         * Runs for every Stats, including the combined one built by evaluate. For example, two
         * cycle multipliers of 1e200 multiply to infinity and throw there.
         */
        public Stats {
            if (!Double.isFinite(costMultiplier) || costMultiplier < 0
                    || !Double.isFinite(cycleMultiplier) || cycleMultiplier <= 0) {
                throw new IllegalArgumentException("Invalid infusion device modifiers");
            }
        }
    }

    @FunctionalInterface
    public interface Provider {
        Stats evaluate(Level level, BlockPos devicePos, InfusionLayout layout);
    }

    /// Registers a provider; duplicate ids are rejected.
    public static synchronized void register(ResourceLocation id, Provider provider) {
        if (PROVIDERS.putIfAbsent(Objects.requireNonNull(id), Objects.requireNonNull(provider)) != null) {
            throw new IllegalArgumentException("Duplicate infusion device modifier " + id);
        }
    }

    /// Combines providers in registration order; instability overflow throws.
    public static Stats evaluate(Level level, BlockPos devicePos, InfusionLayout layout) {
        // The start values match Stats.NONE, so with no providers the result is (1, 1, 0).
        var cost = 1D;
        var cycle = 1D;
        var instability = 0;
        for (var provider : PROVIDERS.values()) {
            // A provider that returns null throws a NullPointerException on the next line.
            var stats = provider.evaluate(level, devicePos, layout);
            cost *= stats.costMultiplier;
            cycle *= stats.cycleMultiplier;
            // addExact throws ArithmeticException instead of wrapping; instabilities of 3 and -5
            // give -2.
            instability = Math.addExact(instability, stats.instability);
        }
        return new Stats(cost, cycle, instability);
    }

    private InfusionDeviceModifiers() {
    }
}
