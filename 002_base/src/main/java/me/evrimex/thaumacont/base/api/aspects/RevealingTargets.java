/*
 * Works out what the player's revealing view is aimed at. Every registered provider is asked for a
 * Target along the eye-to-end segment, and the one whose hit point is nearest the eye by m_82557_
 * is kept.
 */
package me.evrimex.thaumacont.base.api.aspects;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.UnaryOperator;

import me.evrimex.thaumacont.base.content.RevealedAspectContainer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class RevealingTargets {
    public record Target(Vec3 hit, BlockPos local, Direction face,
            boolean above, RevealedAspectContainer container,
            UnaryOperator<Vec3> toWorld) {
    }

    @FunctionalInterface public interface Provider {
        Target find(Player player, Vec3 eye, Vec3 end, float partial);
    }

    /**
     * Kept in insertion order, and registering an existing id replaces its provider but keeps its
     * first position.
     */
    private static final Map<ResourceLocation, Provider> PROVIDERS = new LinkedHashMap<>();
    public static void register(ResourceLocation id, Provider provider) {
        PROVIDERS.put(id, provider);
    }

    public static Target find(Player player, Vec3 eye, Vec3 end, float partial) {
        Target nearest = null;
        // The m_82557_ value to the segment end is the starting limit, so a hit must score
        // strictly below it to count. On a tie the earlier provider keeps the slot, and null means
        // no provider reported a closer hit.
        double distance = eye.m_82557_(end);
        for (Provider provider : PROVIDERS.values()) {
            Target target = provider.find(player, eye, end, partial);
            if (target != null && eye.m_82557_(target.hit()) < distance) {
                nearest = target;
                distance = eye.m_82557_(target.hit());
            }
        }
        return nearest;
    }
}
