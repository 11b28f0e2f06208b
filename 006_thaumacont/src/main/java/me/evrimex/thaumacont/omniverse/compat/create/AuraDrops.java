/*
 * Turns aspect drops into solid aura items when a victim dies to a Create deployer or inside a
 * crush() call. crush records the crusher's position in a thread-local for exactly the length of
 * the damage call. The drop handler registered by setup reads it during that call to tell crushing
 * kills apart. drop sends aspect orb entities through AspectDropHandlers.spawn and adds every
 * other entity to the level directly.
 */
package me.evrimex.thaumacont.omniverse.compat.create;

import com.simibubi.create.content.kinetics.deployer.DeployerFakePlayer;

import java.util.Optional;

import me.evrimex.thaumacont.base.api.aspects.AspectDropHandlers;
import me.evrimex.thaumacont.base.content.AspectOrbEntity;
import me.evrimex.thaumacont.omniverse.RevivalFeatures;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public final class AuraDrops {
    /**
     * Set only while crush is inside its damage call on this thread, and empty at all other times.
     */
    private static final ThreadLocal<BlockPos> CRUSHER = new ThreadLocal<>();

    private AuraDrops() {}

    public static boolean crush(BlockPos pos, Entity entity, DamageSource damage, float amount) {
        BlockPos previous = CRUSHER.get();
        CRUSHER.set(pos.m_7949_());
        // The finally block puts back whatever was stored before. A nested crush on the same
        // thread therefore does not wipe the outer crusher's position, and the slot is removed
        // when there was none.
        try { return entity.m_6469_(damage, amount); } finally { if (previous == null) CRUSHER.remove(); else CRUSHER.set(previous); }
    }

    public static void setup() {
        // The handler converts drops only when the victim's m_21232_() is a DeployerFakePlayer or
        // a crusher position is set, and only when the AURA group is enabled.
        AspectDropHandlers.registerHandler("thaumacont_omniverse:aura", 0, drop -> {
            var player = drop.victim().m_21232_() instanceof DeployerFakePlayer fake ? fake : null;
            BlockPos crusher = CRUSHER.get();
            if ((player == null && crusher == null) || !RevivalFeatures.Group.AURA.enabled()) return Optional.empty();
            CompoundTag tag = new CompoundTag();
            // A crushing kill records the crusher position under "BypassCrushingWheel" in the
            // conversion tag.
            if (crusher != null) tag.m_128365_("BypassCrushingWheel", NbtUtils.m_129224_(crusher));
            return Optional.of(new AspectDropHandlers.Conversion(
                    new ItemStack(AuraContent.SOLID.get()), 6,
                    crusher == null && player != null ? player.m_150109_() : null, tag));
        });
    }

    public static boolean drop(ServerLevel level, Entity entity, LivingEntity victim) {
        return entity instanceof AspectOrbEntity orb ? AspectDropHandlers.spawn(level, victim, orb) : level.m_7967_(entity);
    }
}
