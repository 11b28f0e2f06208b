/*
 * Extends AE2's ME storage screen at two points in updateSearch. First, the tooltip list passed to
 * the search field is swapped for a cached copy that has one extra line. Second, after
 * updateSearch finishes, the search text is recommitted whenever an aspect term is typed and the
 * aspect data epoch has moved. Each screen instance keeps its own cached tooltips and last epoch
 * in unique fields.
 */
package me.evrimex.thaumacont.base.mixin;

import appeng.client.gui.me.common.Repo;

import java.util.ArrayList;
import java.util.List;

import me.evrimex.thaumacont.base.client.search.AspectSearchQuery;
import me.evrimex.thaumacont.base.client.search.ClientAspectSearch;

import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Appends a line to the tooltip of the AE2 search field. The extended tooltip is rebuilt only when the original
 * tooltip changes.
 */
@Pseudo
@Mixin(targets = "appeng.client.gui.me.common.MEStorageScreen", remap = false)
public abstract class AeAspectScreenMixin {
    @Shadow
    @Final
    protected Repo repo;

    @Shadow
    private void setSearchText(String searchText) {
        // The body is only a placeholder for the shadowed AE2 method; reaching it would mean the
        // shadow did not apply.
        throw new AssertionError();
    }

    /**
     * The last tooltip list received from AE2, compared with equals to decide whether the cached
     * extended copy is stale.
     */
    @Unique
    private List<Component> thaumcraft$originalTip;

    /**
     * The extended tooltip returned on every call until the original changes; it is null only
     * before the first call.
     */
    @Unique
    private List<Component> thaumcraft$aspectTip;

    /** Aspect data epoch the search text was last recommitted for. */
    @Unique
    private long thaumcraft$epoch;

    @ModifyArg(
            method = "updateSearch",
            at = @At(
                    value = "INVOKE",
                    target = "Lappeng/client/gui/widgets/AETextField;setTooltipMessage(Ljava/util/List;)V"
            ),
            index = 0
    )
    private List<Component> thaumcraft$tooltip(List<Component> lines) {
        // On the first call originalTip is null, so equals is false and the cache is filled. A new
        // list with equal content reuses the cached copy without rebuilding.
        if (!lines.equals(thaumcraft$originalTip)) {
            var extended = new ArrayList<>(lines);
            extended.add(Component.m_237115_("thaumacontinuum.search.item_aspects"));

            thaumcraft$originalTip = lines;
            // List.copyOf makes the returned list unmodifiable, so later changes to extended or to
            // the returned list cannot reach the cache.
            thaumcraft$aspectTip = List.copyOf(extended);
        }

        return thaumcraft$aspectTip;
    }

    @Inject(method = "updateSearch", at = @At("TAIL"))
    private void thaumcraft$refresh(CallbackInfo ci) {
        String text = repo.getSearchString();
        // Plain-text searches never recommit and leave the stored epoch untouched.
        if (!AspectSearchQuery.hasAspectTerm(text)) {
            return;
        }

        var epoch = ClientAspectSearch.epoch();
        // The field starts at 0, so the first aspect search on this screen recommits once if
        // epoch() already returns a different value.
        if (epoch != thaumcraft$epoch) {
            thaumcraft$epoch = epoch;

            // Recommit the text so the search is rebuilt against the new aspect data.
            setSearchText(text);
        }
    }
}
