package me.evrimex.thaumacont.brewing.mixin;

import me.evrimex.thaumacont.brewing.BrewingConfig;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Item.class)
public abstract class PotionStackSizeMixin {
    /**
     * Both method names are listed and remapping is off, so the hook matches whichever name the
     * runtime uses.
     */
    @Inject(method = {"getMaxStackSize()I", "m_41459_()I"}, at = @At("HEAD"), cancellable = true, remap = false)
    private void infusionbrewing$stackSize(CallbackInfoReturnable<Integer> cir) {
        // Only these two items get the configured stack size. Every other item skips the hook and
        // keeps its own limit.
        if ((Object) this == Items.f_42589_ || (Object) this == Items.f_42736_)
            cir.setReturnValue(BrewingConfig.stackSize());
    }
}
