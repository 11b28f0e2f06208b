/*
 * Hooks AE2's client Repo so that aspect searches rebuild and filter correctly. At the start of
 * every updateView, the HEAD injection records whether the aspect query or the aspect data epoch
 * has moved since the previous call. The redirected pause check later in the same updateView reads
 * that flag, so it is only valid because HEAD runs first. The pinned-key redirect in
 * addEntriesToView reads the search string directly and shares no state with the other two hooks.
 */
package me.evrimex.thaumacont.base.mixin;

import appeng.client.gui.me.common.PinnedKeys;
import appeng.client.gui.me.common.Repo;

import java.util.Objects;

import me.evrimex.thaumacont.base.client.search.AspectSearchQuery;
import me.evrimex.thaumacont.base.client.search.ClientAspectSearch;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * While an aspect term is typed, pinned keys are treated as absent so pinned entries go through the aspect filter
 * like any other entry.
 */
@Pseudo
@Mixin(targets = "appeng.client.gui.me.common.Repo", remap = false)
public abstract class AeAspectRepoMixin {
    @Shadow
    public abstract String getSearchString();

    @Unique
    private boolean thaumcraft$queryChanged;

    @Unique
    private String thaumcraft$lastQuery;

    @Unique
    private long thaumcraft$lastEpoch;

    /**
     * A paused view is still rebuilt when the aspect query or the aspect data epoch changed since the last update.
     */
    @Redirect(method = "updateView", at = @At(value = "INVOKE", target = "Lappeng/client/gui/me/common/Repo;isPaused()Z"))
    private boolean thaumcraft$keepSlotsWhilePaused(Repo repo) {
        // A paused repo normally keeps its current slots. Returning false here forces a rebuild,
        // but only on the one update in which the query or epoch moved.
        return repo.isPaused() && !thaumcraft$queryChanged;
    }

    @Inject(method = "updateView", at = @At("HEAD"))
    private void thaumcraft$checkQuery(CallbackInfo ci) {
        String text = getSearchString();
        String query = AspectSearchQuery.hasAspectTerm(text) ? text : null;
        long epoch = query == null ? 0 : ClientAspectSearch.epoch();
        // Text without an aspect term becomes a null query with epoch 0, so epoch changes never
        // force rebuilds during plain-text searches. Going from an aspect query to plain text
        // counts as one change: the previous query is non-null and the new one is null. On the
        // next update both are null and equal, so the flag is false again.
        thaumcraft$queryChanged = !Objects.equals(query, thaumcraft$lastQuery) || epoch != thaumcraft$lastEpoch;
        thaumcraft$lastQuery = query;
        thaumcraft$lastEpoch = epoch;
    }

    /**
     * With require = 0 the mixin still loads when addEntriesToView has no PinnedKeys.isEmpty call
     * to redirect; the pinned-key behaviour is then simply absent.
     */
    @Redirect(
            method = "addEntriesToView",
            at = @At(value = "INVOKE", target = "Lappeng/client/gui/me/common/PinnedKeys;isEmpty()Z"),
            require = 0
    )
    private boolean thaumcraft$filterPinnedItems() {
        return PinnedKeys.isEmpty() || AspectSearchQuery.hasAspectTerm(getSearchString());
    }
}
