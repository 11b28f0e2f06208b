/*
 * Adjusts Forestry's MutationManager for thaumacont_futures species bred with themselves. When the
 * same species object is passed as both arguments, getCombinations is bypassed and returns only
 * mutations whose two parents are that exact species and whose result is also under
 * thaumacont_futures. For thaumacont_futures species, getMutationsFrom results are deduplicated
 * after Forestry builds them.
 */
package me.evrimex.thaumacont.futures.mixin;

import forestry.api.genetics.IMutation;
import forestry.api.genetics.ISpecies;
import forestry.core.genetics.MutationManager;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = MutationManager.class, remap = false)
public abstract class ForestrySelfMutationLookupMixin<S extends ISpecies<?>> {
    @Shadow
    public abstract List<IMutation<S>> getAllMutations();

    @Inject(method = "getCombinations(Lforestry/api/genetics/ISpecies;Lforestry/api/genetics/ISpecies;)Lit/unimi/dsi/fastutil/objects/ObjectArrayList;",
            at = @At("HEAD"), cancellable = true)
    private void omniverse$selfPartners(S first, S second,
                                        CallbackInfoReturnable<ObjectArrayList<IMutation<S>>> ci) {
        // Parents are compared by identity, so the same object must be passed twice; different
        // species, or any species outside thaumacont_futures, go through Forestry's own lookup.
        if (first != second || !first.id().m_135827_().equals("thaumacont_futures")) return;
        ObjectArrayList<IMutation<S>> matches = new ObjectArrayList<>();
        // Scans every registered mutation through the shadowed getAllMutations, so the result
        // reflects whatever the manager holds at call time.
        for (IMutation<S> mutation : getAllMutations())
            if (mutation.getFirstParent() == first && mutation.getSecondParent() == second
                    && mutation.getResult().id().m_135827_().equals("thaumacont_futures")) matches.add(mutation);
        ci.setReturnValue(matches);
    }

    @Inject(method = "getMutationsFrom", at = @At("RETURN"), cancellable = true)
    private void omniverse$distinctParents(S species, CallbackInfoReturnable<List<IMutation<S>>> ci) {
        // distinct uses IMutation equality and keeps the first occurrence in its original order.
        if (species.id().m_135827_().equals("thaumacont_futures"))
            ci.setReturnValue(ci.getReturnValue().stream().distinct().toList());
    }
}
