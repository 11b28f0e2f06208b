/*
 * Intercepts RepoSearch.setSearchString. Plain text falls through to AE2 unchanged. Text with an
 * aspect term is parsed once and turned into an aspect predicate over cached per-key values,
 * combined with AE2's own predicate for any leftover text. The shadowed search field and result
 * cache are then replaced directly, and the original method is cancelled. The profile cache and
 * the epoch are shared across calls and are flushed together when the epoch moves.
 */
package me.evrimex.thaumacont.base.mixin;

import appeng.api.stacks.AEItemKey;
import appeng.menu.me.common.GridInventoryEntry;

import it.unimi.dsi.fastutil.longs.Long2BooleanMap;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Predicate;

import me.evrimex.thaumacont.base.client.search.AspectExpression;
import me.evrimex.thaumacont.base.client.search.AspectSearchQuery;
import me.evrimex.thaumacont.base.client.search.ClientAspectSearch;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Replaces AE2's terminal search predicate whenever the search text contains an aspect term. Item entries are matched
 * against their client-side aspect values, cached per key until the aspect data epoch changes; any remaining plain
 * text is still matched by AE2's own search.
 */
@Pseudo
@Mixin(targets = "appeng.client.gui.me.search.RepoSearch", remap = false)
public abstract class AeAspectSearchMixin {
    @Shadow
    private String searchString;

    @Shadow
    private Predicate<GridInventoryEntry> search;

    @Shadow
    private Predicate<GridInventoryEntry> fromString(String input) {
        throw new AssertionError();
    }

    /**
     * AE2's memo of per-entry predicate results. It must be cleared whenever search is replaced,
     * or answers from the old predicate would be reused.
     */
    @Shadow
    @Final
    private Long2BooleanMap cache;

    /**
     * Weak keys let item keys that are no longer referenced elsewhere be collected without manual
     * eviction.
     */
    @Unique
    private final Map<AEItemKey, AspectExpression.Values> thaumcraft$profiles = new WeakHashMap<>();

    @Unique
    private long thaumcraft$epoch;

    @Inject(method = "setSearchString", at = @At("HEAD"), cancellable = true)
    private void thaumcraft$search(String value, CallbackInfo ci) {
        if (!AspectSearchQuery.hasAspectTerm(value)) {
            return;
        }

        var epoch = ClientAspectSearch.epoch();
        // The same text under the same epoch means the installed predicate is still valid, so the
        // whole method is skipped.
        if (epoch == thaumcraft$epoch && value.equals(searchString)) {
            ci.cancel();
            return;
        }
        // A new epoch invalidates every cached profile. New text under an unchanged epoch keeps
        // them, because a profile depends only on the item.
        if (epoch != thaumcraft$epoch) {
            thaumcraft$profiles.clear();
        }
        thaumcraft$epoch = epoch;

        // A query with no valid aspect term is a predicate that matches nothing, not "a search that filters nothing".
        var query = ClientAspectSearch.parseSearch(value);
        // The original method is cancelled, so the field is written here for the next call's
        // equality check.
        searchString = value;

        Predicate<GridInventoryEntry> byAspect = entry -> {
            // Entries whose key is not an item key never match an aspect query.
            if (query == AspectSearchQuery.INVALID || !(entry.getWhat() instanceof AEItemKey item)) {
                return false;
            }

            // computeIfAbsent stores nothing when the mapping returns null, so items without
            // aspect values are looked up again on every test.
            var values = thaumcraft$profiles.computeIfAbsent(item, key -> ClientAspectSearch.values(key.toStack()));
            return values != null && query.aspects().test(values);
        };
        // With empty native text, only the aspect test runs. Otherwise AE2's predicate for that
        // text is tested first, and and() skips the aspect lookup whenever it fails.
        search = query.nativeText().isEmpty() ? byAspect : fromString(query.nativeText()).and(byAspect);

        cache.clear();

        // Cancelling keeps AE2 from overwriting the predicate installed above.
        ci.cancel();
    }
}
