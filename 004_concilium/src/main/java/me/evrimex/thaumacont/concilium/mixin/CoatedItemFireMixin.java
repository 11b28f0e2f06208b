/*
 * Gives item entities holding a coated stack fire immunity in two ways: fireImmune reports true,
 * and hurt refuses damage sources carrying the fire tag checked below. Both checks read the stack
 * through the same NetherMembraneRecipe.coated test.
 */
package me.evrimex.thaumacont.concilium.mixin;

import me.evrimex.thaumacont.concilium.NetherMembraneRecipe;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = ItemEntity.class, remap = false)
public abstract class CoatedItemFireMixin {
    /**
     * Setting the return value at HEAD cancels the method, so the vanilla result is never computed
     * for coated stacks.
     */
    @Inject(method = { "fireImmune()Z", "m_5825_()Z" }, at = @At("HEAD"), cancellable = true, require = 1)
    private void concilium$immune(CallbackInfoReturnable<Boolean> cir) {
        if (NetherMembraneRecipe.coated(((ItemEntity) (Object) this).m_32055_())) cir.setReturnValue(true);
    }

    @Inject(method = { "hurt(Lnet/minecraft/world/damagesource/DamageSource;F)Z" ,
        "m_6469_(Lnet/minecraft/world/damagesource/DamageSource;F)Z" }, at = @At("HEAD"), cancellable = true, require = 1)
    private void concilium$fireproof(DamageSource source, float amount, CallbackInfoReturnable<Boolean> cir) {
        // Only sources in that tag are blocked. Returning false skips the rest of hurt, so the
        // stack is neither damaged nor removed. Other damage, such as explosions, still reaches
        // vanilla handling.
        if (source.m_269533_(DamageTypeTags.f_268745_) && NetherMembraneRecipe.coated(((ItemEntity) (Object) this).m_32055_()))
            cir.setReturnValue(false);
    }
}
