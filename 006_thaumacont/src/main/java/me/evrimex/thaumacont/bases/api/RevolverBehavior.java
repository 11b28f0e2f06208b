/*
 * Hooks an upgrade implements to change how a revolver shot behaves, each receiving the gun stack
 * and the upgrade's level. A hook that adjusts a value takes the running value and returns the
 * next one, so RevolverUpgrades can chain shotsPerEssentia and speedMultiplier through every
 * active behavior in stack order. An unimplemented hook passes its value through unchanged.
 */
package me.evrimex.thaumacont.bases.api;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Hooks through which revolver upgrades adjust shots. Each default keeps the incoming value.
 */
public interface RevolverBehavior {

    default float damageStart(LivingEntity target, Player shooter, ItemStack gun, int level,
            float damage) {
        return damage;
    }

    default float damageEnd(LivingEntity target, Player shooter, ItemStack gun, int level,
            float damage) {
        return damage;
    }

    /**
     * Default result is true and does not depend on the damage or target.
     */
    default boolean afterHit(LivingEntity target, Player shooter, ItemStack gun, int level,
            float damage) {
        return true;
    }

    /**
     * Default result is false for every gun and level.
     */
    default boolean passesBlocks(Player shooter, ItemStack gun, int level) {
        return false;
    }

    /** Shots available per essentia, defaulting to {@code shots}. */
    default int shotsPerEssentia(ItemStack gun, int level, int shots) {
        return shots;
    }

    /** Adjusts the speed multiplier, defaulting to {@code multiplier}. */
    default double speedMultiplier(ItemStack gun, int level, double multiplier) {
        return multiplier;
    }

    /** Texture for {@code part}, or {@code null} for none. */
    default ResourceLocation texture(ItemStack gun, int level, String part) {
        return null;
    }
}
