/*
 * Changes the melting rate of Ex Deorum's lava crucible when the block below it matches the
 * thaumacont_futures:exdeorum/heat_nitor recipe. After getMeltingRate returns, and only while
 * ExDeorumCompat is enabled, the returned rate is 2 and that recipe has heat value 2, the rate is
 * replaced by one that switches between 1 and 2.
 */
package me.evrimex.thaumacont.futures.mixin;

import me.evrimex.thaumacont.futures.compat.exdeorum.ExDeorumCompat;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import thedarkcolour.exdeorum.blockentity.LavaCrucibleBlockEntity;
import thedarkcolour.exdeorum.recipe.crucible.CrucibleHeatRecipe;

@Mixin(value = LavaCrucibleBlockEntity.class, remap = false)
public abstract class ExDeorumHeatMixin {
    @Inject(method = "getMeltingRate", at = @At("RETURN"), cancellable = true)
    private void nitorHeat(CallbackInfoReturnable<Integer> ci) {
        BlockEntity blockEntity = (BlockEntity) (Object) this;
        Level level = blockEntity.m_58904_();
        // A missing level, disabled compat or any returned rate other than 2 keeps the original
        // value.
        if (level == null || !ExDeorumCompat.enabled() || ci.getReturnValueI() != 2) return;
        Recipe<?> recipe = level.m_7465_().m_44043_(ResourceLocation.parse("thaumacont_futures:exdeorum/heat_nitor")).orElse(null);
        // (m_46467_ / 10) & 1 flips every 10 counts: values 0–9 give 1, 10–19 give 2 and 20–29
        // give 1 again, so the rate averages 1.5, the figure ExDeorumHeatDisplayMixin shows.
        if (recipe instanceof CrucibleHeatRecipe heat && heat.heatValue() == 2 && heat.blockPredicate().test(level.m_8055_(blockEntity.m_58899_().m_7495_())))
            ci.setReturnValue(1 + (int) ((level.m_46467_() / 10L) & 1L));
    }
}
