/*
 * After Forestry's centrifuge runs workCycle, calls m_6596_ on its block entity whenever the cycle
 * returned true. A false result changes nothing, so this step only follows cycles that report
 * completed work.
 */
package me.evrimex.thaumacont.futures.mixin;

import forestry.factory.tiles.TileCentrifuge;

import net.minecraft.world.level.block.entity.BlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = TileCentrifuge.class, remap = false)
public abstract class ForestryCentrifugeSaveMixin {
    @Inject(method = "workCycle", at = @At("RETURN"), remap = false)
    private void futures$saveCompletedWork(CallbackInfoReturnable<Boolean> ci) {
        if (ci.getReturnValueZ()) ((BlockEntity) (Object) this).m_6596_();
    }
}
