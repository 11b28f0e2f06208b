/*
 * Substitutes the fluid that GregTech's tooltip handler reads from a bucket, so appendTooltips
 * works with whatever BucketTooltipFluids.forTooltip returns instead of the bucket's own fluid.
 */
package me.evrimex.thaumacont.base.mixin;

import me.evrimex.thaumacont.base.compat.BucketTooltipFluids;

import net.minecraft.world.item.BucketItem;
import net.minecraft.world.level.material.Fluid;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Pseudo
@Mixin(targets = "com.gregtechceu.gtceu.client.TooltipsHandler", remap = false)
public abstract class GregTechBucketTooltipMixin {
    /**
     * Every BucketItem.getFluid call inside appendTooltips is redirected, so each one sees the
     * substituted fluid.
     */
    @Redirect(
            method = "appendTooltips",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/item/BucketItem;getFluid()Lnet/minecraft/world/level/material/Fluid;")
    )
    private static Fluid tc4$bucketTooltipFluid(BucketItem bucket) {
        return BucketTooltipFluids.forTooltip(bucket.getFluid());
    }
}
