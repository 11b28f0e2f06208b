/*
 * Scales an entity's essentia amount by the server config multiplier and emits the result as
 * stacks of a given unit item.
 */
package me.evrimex.thaumacont.base.api.aspects;

import java.util.function.Consumer;

import me.evrimex.thaumacont.base.config.TCConfig;

import net.minecraft.world.item.ItemStack;

/** Shared entity essentia amount formula and ItemStack splitting. */
public final class EntityEssentia {
    private EntityEssentia() {}

    /** Applies the configured multiplier, capped at Integer.MAX_VALUE. */
    public static int amount(long original) {
        int factor = TCConfig.SERVER.entityEssentiaMultiplier.get();
        if (original <= 0 || factor == 0) return 0;

        // Clamping original before multiplying keeps the product within long range. Original
        // 3,000,000,000 with factor 2 becomes 2147483647 times 2, then is capped to 2147483647;
        // original 10 with factor 3 gives 30.
        long scaled = Math.min(original, Integer.MAX_VALUE) * factor;
        return (int) Math.min(Integer.MAX_VALUE, scaled);
    }

    /** Splits into max-stack-sized units; an empty unit drops nothing. */
    public static void dropStacks(ItemStack unit, int original, Consumer<ItemStack> output) {
        if (unit.m_41619_()) return;
        // The scaled amount is emitted in chunks of at most m_41741_ on the unit: 100 with a value
        // of 64 emits 64, then 36.
        for (int remaining = amount(original); remaining > 0;) {
            int count = Math.min(remaining, unit.m_41741_());
            output.accept(unit.m_255036_(count));
            remaining -= count;
        }
    }
}
