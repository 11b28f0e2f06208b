/*
 * After Create's SequencedAssemblyRecipe.advance returns an in-progress item, records the original
 * input stack under that result's OmniverseAssemblyInput tag. The first step stores the plain
 * input; later steps copy forward the record already stored, so the tag keeps describing the item
 * that entered the sequence.
 */
package me.evrimex.thaumacont.omniverse.mixin;

import com.simibubi.create.content.processing.sequenced.SequencedAssemblyRecipe;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = SequencedAssemblyRecipe.class, remap = false)
public abstract class CreateSequenceInputMixin {

    @Inject(method = "advance", at = @At("RETURN"))
    private void omniverse$retainInput(ItemStack input, CallbackInfoReturnable<ItemStack> callback) {
        ItemStack result = callback.getReturnValue();
        // Only results still tagged SequencedAssembly are annotated; empty or finished outputs are
        // left alone.
        if (result.m_41619_() || !result.m_41782_() || !result.m_41783_().m_128441_("SequencedAssembly")) {
            return;
        }
        CompoundTag copy;
        if (input.m_41782_() && input.m_41783_().m_128441_("OmniverseAssemblyInput")) {
            copy = input.m_41783_().m_128469_("OmniverseAssemblyInput").m_6426_();
        } else if (input.m_41782_() && input.m_41783_().m_128441_("SequencedAssembly")) {
            // An input already mid-sequence but lacking the saved record is skipped, since its own
            // stack is an intermediate item, not the original input.
            return;
        } else {
            // Otherwise the input counts as a first-step item and is written into a new
            // CompoundTag.
            copy = input.m_255036_(1).m_41739_(new CompoundTag());
        }
        result.m_41784_().m_128365_("OmniverseAssemblyInput", copy);
    }
}
