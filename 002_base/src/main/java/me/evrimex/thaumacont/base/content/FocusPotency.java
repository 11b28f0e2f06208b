/*
 * The potency a caster brings to a focus: the potency attribute (a rune-carved staff in hand
 * adds one, see TCAttributes). discrete turns a fractional strength into a whole count, rounding
 * up with the chance of the fraction.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;

public final class FocusPotency {
    private FocusPotency() {
    }

    public static float bonus(Player player) {
        if (player == null) return 0.0F;
        AttributeInstance potency = player.m_21051_(TCAttributes.POTENCY.get());
        return potency == null ? 0.0F : (float) potency.m_22135_();
    }

    public static int discrete(float value, RandomSource random) {
        int whole = (int) Math.floor(value);
        return random.m_188501_() < value - whole ? whole + 1 : whole;
    }
}
