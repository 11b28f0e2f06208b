/*
 * Relaxes a Preconditions.checkArgument inside MutationsRegistration's add and get for four
 * thaumacont_futures species (bee_thaumic_air, bee_thaumic_fire, bee_thaumic_water,
 * bee_thaumic_earth). When the registration's speciesId is one of these, the checked condition is
 * forced to true; for every other species a false condition still makes checkArgument throw.
 */
package me.evrimex.thaumacont.futures.mixin;

import forestry.apiimpl.plugin.MutationsRegistration;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

@Mixin(value = MutationsRegistration.class, remap = false)
public abstract class ForestrySelfMutationRegistrationMixin {
    @Shadow @Final private ResourceLocation speciesId;

    /**
     * Index 0 is the boolean condition passed to checkArgument; the message argument stays as it
     * was.
     */
    @ModifyArg(method = {"add", "get"}, at = @At(value = "INVOKE", target = "Lcom/google/common/base/Preconditions;checkArgument(ZLjava/lang/Object;)V"), index = 0)
    private boolean omniverse$legacySelfMutation(boolean original) {
        return original || speciesId.m_135827_().equals("thaumacont_futures")
                && Set.of("bee_thaumic_air", "bee_thaumic_fire", "bee_thaumic_water", "bee_thaumic_earth")
                .contains(speciesId.m_135815_());
    }
}
