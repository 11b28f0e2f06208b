/*
 * Adds aspect-orb pickup to the backpack magnet upgrade. At the start of each magnet tick it scans
 * a box around pos for AspectOrbEntity instances and passes each eligible orb to
 * BackpackOrbCollection, together with the upgrade's storage wrapper reached through
 * BackpackWrapperAccess. Eligibility reuses the magnet's own canNotPickup filter. Nothing is
 * cancelled, so the magnet's normal tick still runs afterwards.
 */
package me.evrimex.thaumacont.omniverse.mixin;

import java.util.List;

import me.evrimex.thaumacont.base.content.AspectOrbEntity;
import me.evrimex.thaumacont.omniverse.compat.backpack.BackpackOrbCollection;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.p3pp3rf1y.sophisticatedcore.upgrades.magnet.MagnetUpgradeItem;
import net.p3pp3rf1y.sophisticatedcore.upgrades.magnet.MagnetUpgradeWrapper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = MagnetUpgradeWrapper.class, remap = false)
public abstract class BackpackMagnetMixin {
    /**
     * Calls bind to the target's private filter at runtime, so this body never runs.
     */
    @Shadow
    private boolean canNotPickup(Entity item, Entity entity) {
        throw new AssertionError();
    }

    @Inject(method = "tick", at = @At("HEAD"), remap = false)
    private void omniverse$visOrbs(Entity entity, Level level, BlockPos pos, CallbackInfo ci) {
        var self = (MagnetUpgradeWrapper) (Object) this;
        // Continues only when f_46443_ is false, m_46467_() is a multiple of 10 (20 passes, 25
        // does not), and the upgrade is both enabled and set to pick up XP.
        if (level.f_46443_ || level.m_46467_() % 10 != 0 || !self.isEnabled() || !self.shouldPickupXp()) {
            return;
        }
        // The search box is built from pos and this radius, so a bigger upgrade radius widens the
        // scan.
        int radius = ((MagnetUpgradeItem) (Object) self.getUpgradeStack().m_41720_()).getRadius();
        List<AspectOrbEntity> orbs = level.m_45976_(AspectOrbEntity.class, new AABB(pos).m_82400_(radius));
        for (AspectOrbEntity orb : orbs) {
            if (canNotPickup(orb, entity)) {
                continue;
            }
            // For a player holder, m_6123_ runs first. The orb is then stored only if m_6084_()
            // still returns true afterwards.
            if (entity instanceof Player player) {
                orb.m_6123_(player);
            }
            if (orb.m_6084_()) {
                // The cast works because BackpackWrapperAccess is applied to UpgradeWrapperBase,
                // which this wrapper's class inherits from at runtime.
                BackpackOrbCollection.collect(((BackpackWrapperAccess) this).omniverse$storage(), orb);
            }
        }
    }
}
