// Stand-in for Minecraft's UniformGenerator: a number drawn evenly between two bounds.
package net.minecraft.world.level.storage.loot.providers.number;

import net.minecraft.world.level.storage.loot.LootContext;

public record UniformGenerator(float min, float max) implements NumberProvider {
    public static UniformGenerator m_165780_(float min, float max) { return new UniformGenerator(min, max); }

    @Override public float m_142688_(LootContext context) { return min + context.m_230907_().m_188501_() * (max - min); }
    /**
     * Truncates bounds; Minecraft rounds them, giving min when max ≤ min.
     */
    @Override public int m_142683_(LootContext context) { return (int) min + context.m_230907_().m_188503_((int) max - (int) min + 1); }
}
