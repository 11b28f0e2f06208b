// Stand-in for Minecraft's MobEffectCategory: helpful, harmful or neutral.
package net.minecraft.world.effect;

public enum MobEffectCategory {
    BENEFICIAL, HARMFUL, NEUTRAL
}
