/*
 * Post-processes PackRepository.rebuildSelected at RETURN, passing the list it built through
 * ExternalResourceOrder.normalize and returning the result instead.
 */
package me.evrimex.thaumacont.base.mixin;

import java.util.Collection;
import java.util.List;

import me.evrimex.thaumacont.base.resources.ExternalResourceOrder;

import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackRepository;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Normalizes the order of the selected packs after every rebuild of the repository selection. */
@Mixin(value = PackRepository.class, remap = false)
public abstract class ExternalResourceOrderMixin {
    @Inject(method = {
            "rebuildSelected",
            "m_10517_"
    }, at = @At("RETURN"), cancellable = true)
    private void tc4$resourceOrder(Collection<String> enabled, CallbackInfoReturnable<List<Pack>> cir) {
        // The enabled ids are not used here; only the built list is reordered. Whatever normalize
        // returns, including any packs it adds or removes, becomes the method's result for every
        // caller.
        cir.setReturnValue(ExternalResourceOrder.normalize(cir.getReturnValue()));
    }
}
