/*
 * Takes over the spout's belt processing for stacks AuraFilling calls chargeable. This happens
 * only while the CREATE feature group is enabled and the tank is empty or holds an aura liquid.
 * The item is kept held on the belt, and the spout's processingTicks is used as the timer: an idle
 * spout starts it at 20, and at 5 the item is processed once. The result is then either kept under
 * the spout or released.
 */
package me.evrimex.thaumacont.omniverse.mixin;

import com.simibubi.create.content.fluids.spout.SpoutBlockEntity;
import com.simibubi.create.content.kinetics.belt.behaviour.BeltProcessingBehaviour;
import com.simibubi.create.content.kinetics.belt.behaviour.TransportedItemStackHandlerBehaviour;
import com.simibubi.create.content.kinetics.belt.transport.TransportedItemStack;
import com.simibubi.create.foundation.blockEntity.behaviour.fluid.SmartFluidTankBehaviour;

import java.util.List;

import me.evrimex.thaumacont.omniverse.RevivalFeatures;
import me.evrimex.thaumacont.omniverse.compat.create.AuraFilling;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fluids.FluidStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = SpoutBlockEntity.class, remap = false)
public abstract class CeiAuraSpoutMixin {
    @Shadow
    SmartFluidTankBehaviour tank;
    @Shadow
    public boolean sendSplash;

    @Shadow
    public int processingTicks;

    @Inject(method = "whenItemHeld", at = @At("HEAD"), cancellable = true)
    private void omniverse$charge(TransportedItemStack held, TransportedItemStackHandlerBehaviour handler, CallbackInfoReturnable<BeltProcessingBehaviour.ProcessingResult> cir) {
        // Non-chargeable stacks, or a disabled CREATE group, fall through to Create's normal spout
        // handling.
        if (!AuraFilling.chargeable(held.stack) || !RevivalFeatures.Group.CREATE.enabled()) return;
        FluidStack contained = tank.getPrimaryHandler().getFluid();
        if (!contained.isEmpty() && !AuraFilling.liquid(contained)) return;

        // From here the item is held even when the tank is empty, so a chargeable item waits under
        // the spout instead of passing by.
        cir.setReturnValue(BeltProcessingBehaviour.ProcessingResult.HOLD);
        // Only processingTicks of -1 or 5 do anything further; any other value just keeps the item
        // held.
        if (contained.isEmpty() || processingTicks != -1 && processingTicks != 5) return;
        SpoutBlockEntity spout = (SpoutBlockEntity) (Object) this;
        // Starting at 20 and acting at 5 means the fill happens once per cycle, partway through
        // the count.
        if (processingTicks == -1) {
            processingTicks = 20;
            spout.notifyUpdate();
            return;
        }
        ItemStack before = held.stack.m_41777_();
        ItemStack after = AuraFilling.process(before, contained, AuraFilling.amount(before, contained));
        // If m_41619_() is true for the result, nothing is handed to the belt and the original
        // item stays held.
        if (after.m_41619_()) return;

        TransportedItemStack out = held.copy();
        out.stack = after;
        // A positive AuraFilling.missing keeps the new stack held for another pass; otherwise it
        // is emitted and nothing remains held.
        TransportedItemStackHandlerBehaviour.TransportedResult result = AuraFilling.missing(after) > 0
            ? TransportedItemStackHandlerBehaviour.TransportedResult.convertToAndLeaveHeld(List.of(), out)
            : TransportedItemStackHandlerBehaviour.TransportedResult.convertToAndLeaveHeld(List.of(out), null);
        handler.handleProcessingOnItem(held, result);
        // Writes contained back into the primary tank, so the tank ends with contained as it
        // stands after amount and process have used it.
        tank.getPrimaryHandler().setFluid(contained);
        // A splash is flagged and notifyUpdate is called, as the start branch also does.
        sendSplash = true;
        spout.notifyUpdate();
    }
}
