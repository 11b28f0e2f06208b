/*
 * Cancels ignition of dropped item entities whose stack counts as coated for NetherMembraneRecipe,
 * so those items never start burning.
 */
package me.evrimex.thaumacont.concilium.mixin;

import me.evrimex.thaumacont.concilium.NetherMembraneRecipe;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = Entity.class, remap = false)
public abstract class CoatedEntityFireMixin {
    /**
     * Listing both the mapped and the SRG names lets the hook match in either environment. require
     * = 1 makes the mixin fail to apply if neither name is found.
     */
    @Inject(method = { "setSecondsOnFire(I)V", "m_20254_(I)V" }, at = @At("HEAD"), cancellable = true, require = 1)
    private void concilium$preventIgnition(int seconds, CallbackInfo ci) {
        // The cast through Object is needed because the mixin class is not an ItemEntity at
        // compile time. Other entity types are left alone.
        if ((Object) this instanceof ItemEntity item && NetherMembraneRecipe.coated(item.m_32055_())) ci.cancel();
    }
}
