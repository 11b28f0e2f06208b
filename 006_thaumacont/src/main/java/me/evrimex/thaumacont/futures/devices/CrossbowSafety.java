/*
 * Cancels projectile impacts and living-entity attacks when one shared check finds the target
 * protected. Both Forge handlers feed that check. It first asks an AutomatedCrossbow that owns the
 * projectile about the target. Otherwise it uses a UUID stored in the projectile's persistent data
 * under OWNER.
 */
package me.evrimex.thaumacont.futures.devices;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "thaumacont_futures")
public final class CrossbowSafety {
    /**
     * Persistent-data key holding the owner UUID. A projectile without it can only be protected
     * through the crossbow branch.
     */
    public static final String OWNER = "thaumacont_futures:crossbow_owner";

    // True when the target is the projectile's owner, owned by it, or allied with the crossbow or owning player.
    private static boolean protectedTarget(Entity projectile, Entity target) {
        // A damage source whose m_7640_ entity is null reaches here, so such attacks always go
        // ahead.
        if (projectile == null) {
            return false;
        }
        if (projectile instanceof Projectile crossbowArrow
                && crossbowArrow.m_19749_() instanceof AutomatedCrossbow bow
                && bow.m_7307_(target)) {
            return true;
        }
        CompoundTag data = projectile.getPersistentData();
        // Checked before reading so a projectile with no stored owner returns false instead of
        // comparing against a missing UUID.
        if (!data.m_128403_(OWNER)) {
            return false;
        }
        UUID owner = data.m_128342_(OWNER);
        if (target.m_20148_().equals(owner)) {
            return true;
        }
        if (target instanceof OwnableEntity ownable
                && owner.equals(ownable.m_21805_())) {
            return true;
        }
        // Looks up the owner as a player in the projectile's own level. When the lookup yields
        // null, the alliance test is skipped and the result is false.
        Player player = projectile.m_9236_().m_46003_(owner);
        return player != null && player.m_7307_(target);
    }

    @SubscribeEvent
    public static void impact(ProjectileImpactEvent event) {
        // Only entity hits are checked; block hits are never cancelled here.
        if (event.getRayTraceResult() instanceof EntityHitResult hit
                && protectedTarget(event.getProjectile(), hit.m_82443_())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void damage(LivingAttackEvent event) {
        if (protectedTarget(event.getSource().m_7640_(), event.getEntity())) {
            event.setCanceled(true);
        }
    }

    private CrossbowSafety() {}
}
