/*
 * Lets Industrial Foregoing's plant fertilizer grow magical saplings and unripe mana pods while
 * the INDUSTRIAL future group is enabled. At the head of work it checks the pointed position, the
 * stored energy and the block. It then takes the first usable fertilizer stack and asks
 * IndustrialForegoingCompat whether growth is allowed there. For these blocks it grows the sapling
 * or pod itself and returns its own WorkAction, so the original work never runs. Every early
 * return leaves the machine's normal logic in charge.
 */
package me.evrimex.thaumacont.futures.mixin;

import com.buuz135.industrial.block.agriculturehusbandry.tile.PlantFertilizerTile;
import com.buuz135.industrial.block.tile.IndustrialWorkingTile;

import me.evrimex.thaumacont.base.content.MagicalSaplingBlock;
import me.evrimex.thaumacont.base.content.ManaPodBlock;
import me.evrimex.thaumacont.base.content.ManaPodBlockEntity;
import me.evrimex.thaumacont.futures.FutureFeatures;
import me.evrimex.thaumacont.futures.compat.IndustrialForegoingCompat;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = PlantFertilizerTile.class, remap = false)
public abstract class IndustrialFertilizerMixin {
    @Shadow private int powerPerOperation;

    @Inject(method = "work", at = @At("HEAD"), cancellable = true, remap = false)
    private void omniverse$growMagic(CallbackInfoReturnable<IndustrialWorkingTile.WorkAction> ci) {
        if (!FutureFeatures.Group.INDUSTRIAL.enabled()) return;
        PlantFertilizerTile tile = (PlantFertilizerTile) (Object) this;
        BlockPos pos = tile.getPointedBlockPos();
        // Requires a ServerLevel, a loaded pointed position and at least powerPerOperation energy
        // before anything is grown.
        if (!(tile.m_58904_() instanceof ServerLevel level) || !tile.isLoaded(pos) || !tile.hasEnergy(powerPerOperation)) return;
        BlockState state = level.m_8055_(pos);
        // Only magical saplings and mana pods that are not fully grown are handled here
        if (!(state.m_60734_() instanceof MagicalSaplingBlock)
                && !(state.m_60734_() instanceof ManaPodBlock && state.m_61143_(ManaPodBlock.AGE) < 7)) return;
        // Slots are scanned in order, and the first whose stack passes the m_41619_ check is kept;
        // if none does, fertilizer stays ItemStack.f_41583_ and the check below returns.
        ItemStack fertilizer = ItemStack.f_41583_;
        for (int i = 0; i < tile.fertilizer.getSlots(); i++)
            if (!tile.fertilizer.getStackInSlot(i).m_41619_()) {
                fertilizer = tile.fertilizer.getStackInSlot(i);
                break;
            }
        if (fertilizer.m_41619_() || !IndustrialForegoingCompat.allowed(level, pos)) return;
        if (state.m_60734_() instanceof MagicalSaplingBlock sapling) sapling.growTree(state, level, pos, level.f_46441_);
        else if (level.m_7702_(pos) instanceof ManaPodBlockEntity pod) pod.grow();
        // The block state is read again after growing, so fertilizer.m_41774_(1) and the energy
        // charge only apply when something actually changed at pos.
        boolean changed = !level.m_8055_(pos).equals(state);
        if (changed) fertilizer.m_41774_(1);
        // The pointer advances even when nothing grew, so one stubborn block does not hold the
        // machine in place.
        tile.increasePointer();
        // The second argument is powerPerOperation after a change and 0 otherwise; 0.5F is passed
        // as the first argument in both cases.
        ci.setReturnValue(tile.new WorkAction(0.5F, changed ? powerPerOperation : 0));
    }
}
