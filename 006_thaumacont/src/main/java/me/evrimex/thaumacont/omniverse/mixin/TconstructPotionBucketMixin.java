/*
 * Makes the potion bucket's fluid wrapper fall back to the generic FluidBucketWrapper reading when
 * its container no longer holds a PotionBucketItem. The mixin extends FluidBucketWrapper so that
 * container and super.getFluid() can be reached from the injected method.
 */
package me.evrimex.thaumacont.omniverse.mixin;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.wrappers.FluidBucketWrapper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import slimeknights.tconstruct.fluids.item.PotionBucketItem;

@Pseudo
@Mixin(targets = "slimeknights.tconstruct.fluids.item.PotionBucketItem$PotionBucketWrapper", remap = false)
public abstract class TconstructPotionBucketMixin extends FluidBucketWrapper {
    protected TconstructPotionBucketMixin(ItemStack container) {
        super(container);
    }

    /**
     * Injected at HEAD: a non-potion item skips the potion-specific reading, while a
     * PotionBucketItem runs the original body.
     */
    @Inject(method = "getFluid", at = @At("HEAD"), cancellable = true, remap = false)
    private void omniverse$readReplacedBucket(CallbackInfoReturnable<FluidStack> callback) {
        if (!(container.m_41720_() instanceof PotionBucketItem)) callback.setReturnValue(super.getFluid());
    }
}
