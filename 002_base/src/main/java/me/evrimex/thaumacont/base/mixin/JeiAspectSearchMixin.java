/*
 * Replaces JEI's uncached ingredient search with an aspect filter whenever the filter text has an
 * aspect term. The search builds a JeiAspectIndex from JEI's own results for the query's native
 * text, fills it in budgeted steps and filters it by aspect. A JeiAspectRefresh watcher keeps
 * filling it between searches and makes JEI refresh, while getFilteredIngredients forces it to
 * finish. Ingredient changes or a new ClientAspectSearch epoch discard the index.
 */
package me.evrimex.thaumacont.base.mixin;

import java.util.stream.Stream;

import me.evrimex.thaumacont.base.client.search.AspectSearchQuery;
import me.evrimex.thaumacont.base.client.search.ClientAspectSearch;
import me.evrimex.thaumacont.base.compat.jei.JeiAspectIndex;
import me.evrimex.thaumacont.base.compat.jei.JeiAspectRefresh;

import mezz.jei.api.ingredients.ITypedIngredient;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "mezz.jei.gui.ingredients.IngredientFilter", remap = false)
public abstract class JeiAspectSearchMixin {
    @Shadow
    protected abstract Stream<ITypedIngredient<?>> getIngredientListUncached(String filterText);

    @Unique
    private JeiAspectIndex thaumcraft$index;
    @Unique
    private String thaumcraft$nativeText;
    /**
     * Last ClientAspectSearch epoch seen; a new value means the index was built from outdated
     * aspect data.
     */
    @Unique
    private long thaumcraft$epoch;
    /**
     * Set only while getFilteredIngredients runs, so API callers get a finished index rather than
     * a partial one.
     */
    @Unique
    private boolean thaumcraft$apiRequest;
    @Unique
    private int thaumcraft$ticks;

    @Inject(method = "getFilteredIngredients", at = @At("HEAD"))
    private void thaumcraft$beginApiRequest(CallbackInfoReturnable<?> cir) {
        thaumcraft$apiRequest = true;
        // A cached result from an unfinished index would be partial; invalidating makes JEI call
        // getIngredientListUncached again, where the flag forces completion.
        if (thaumcraft$index != null && !thaumcraft$index.complete()) {
            invalidateCache();
        }
    }

    @Inject(method = "getFilteredIngredients", at = @At("RETURN"))
    private void thaumcraft$endApiRequest(CallbackInfoReturnable<?> cir) {
        thaumcraft$apiRequest = false;
    }

    @Shadow
    public abstract void invalidateCache();

    @Inject(method = "getIngredientListUncached", at = @At("HEAD"), cancellable = true)
    private void thaumcraft$search(String text, CallbackInfoReturnable<Stream<ITypedIngredient<?>>> cir) {
        // Without an aspect term JEI's own search runs unchanged.
        if (!AspectSearchQuery.hasAspectTerm(text)) {
            JeiAspectRefresh.clear();
            return;
        }
        long epoch = ClientAspectSearch.epoch();
        if (epoch != thaumcraft$epoch) thaumcraft$index = null;
        thaumcraft$epoch = epoch;
        AspectSearchQuery query = ClientAspectSearch.parseSearch(text);
        if (query == AspectSearchQuery.INVALID) {
            cir.setReturnValue(Stream.empty());
        } else {
            // The nested getIngredientListUncached call reenters this injection; it reaches JEI's
            // own search only if the native text has no aspect term, and it then clears the
            // watcher, which is why watch runs at the end.
            if (thaumcraft$index == null || !query.nativeText().equals(thaumcraft$nativeText)) {
                thaumcraft$nativeText = query.nativeText();
                thaumcraft$index = new JeiAspectIndex(
                        getIngredientListUncached(thaumcraft$nativeText),
                        ClientAspectSearch::values);
                thaumcraft$ticks = 0;
                thaumcraft$index.advance(2_000_000L);
            }
            if (thaumcraft$apiRequest) thaumcraft$index.advance(Long.MAX_VALUE);
            cir.setReturnValue(thaumcraft$index.filter(query.aspects()));
        }
        JeiAspectRefresh.watch(this::thaumcraft$tick);
    }

    @Shadow
    protected abstract void notifyListenersOfChange();

    @Unique
    private void thaumcraft$tick() {
        long epoch = ClientAspectSearch.epoch();
        if (epoch != thaumcraft$epoch) {
            thaumcraft$epoch = epoch;
            thaumcraft$index = null;
            invalidateCache();
            notifyListenersOfChange();
        } else if (thaumcraft$index != null && !thaumcraft$index.complete()) {
            thaumcraft$index.advance(2_000_000L);
            if (thaumcraft$index.complete()
                    || ++thaumcraft$ticks % 4 == 0) {
                invalidateCache();
                notifyListenersOfChange();
            }
        }
    }

    @Inject(method = {
            "rebuildItemFilter", "addIngredient", "updateHidden", "onEditModeChanged",
            "onIngredientVisibilityChanged", "onIngredientsVisibilityChanged",
            "onIngredientsAdded", "onIngredientsRemoved", "onIngredientsUpdated",
            "markSortIndexesDirty", "refreshSearch"
    }, at = @At("HEAD"), require = 0)
    private void thaumcraft$ingredientsChanged(CallbackInfo ci) {
        // The index was built from the old ingredient list, so it is dropped and JEI's cache
        // invalidated to force a rebuild.
        if (thaumcraft$index != null) {
            thaumcraft$index = null;
            invalidateCache();
        }
    }
}
