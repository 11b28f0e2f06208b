/*
 * Intercepts the maid's teleport-to-owner. On the server, MaidCharging.reclaim runs first, and a
 * false result cancels the teleport with a false return.
 */
package me.evrimex.thaumacont.omniverse.mixin;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import me.evrimex.thaumacont.omniverse.compat.maid.MaidCharging;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = EntityMaid.class, remap = false)
public class MaidChargingTeleportMixin {
    @Inject(method = "teleportToOwner", at = @At("HEAD"), cancellable = true)
    private void omniverse$retrieveWand(LivingEntity owner, CallbackInfoReturnable<Boolean> callback) {
        EntityMaid maid = (EntityMaid)(Object)this;
        // On the client the level flag is set, and the original method always runs. On the server,
        // a true result from reclaim also lets the original teleport proceed.
        if (!maid.m_9236_().f_46443_ && !MaidCharging.reclaim(maid)) callback.setReturnValue(false);
    }
}
