/*
 * Normalizes the two pack id lists in Options before the selected resource packs are loaded,
 * mapping each id through SeriesNamespaces.packId and dropping duplicates.
 */
package me.evrimex.thaumacont.base.mixin;

import java.util.ArrayList;
import java.util.List;

import me.evrimex.thaumacont.base.migration.SeriesNamespaces;

import net.minecraft.client.Options;
import net.minecraft.server.packs.repository.PackRepository;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = Options.class, remap = false)
public abstract class NamespacePackOptionsMixin {
    @Inject(method = {"loadSelectedResourcePacks", "m_92145_"}, at = @At("HEAD"), remap = false)
    private void continuum$selectedPacks(PackRepository repository, CallbackInfo ci) {
        Options options = (Options) (Object) this;
        options.f_92117_ = continuum$ids(options.f_92117_);
        options.f_92118_ = continuum$ids(options.f_92118_);
    }

    private static List<String> continuum$ids(List<String> packs) {
        List<String> next = packs.stream()
            .map(SeriesNamespaces::packId)
            .distinct()
            .toList();
        // distinct keeps the first occurrence, so if packId turned a and b both into c, [a, b]
        // becomes [c]; an unchanged list is kept as is, and a changed one is copied because toList
        // is unmodifiable.
        return packs.equals(next) ? packs : new ArrayList<>(next);
    }
}
