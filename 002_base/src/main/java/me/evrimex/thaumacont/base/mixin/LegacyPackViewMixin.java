/*
 * Hands the packs of every resource manager, server data and client assets alike, through
 * LegacyPackView.wrap before the manager reads them, so a pack written for a former namespace or
 * data directory (data/thaumcraft/...) is read under the current names.
 */
package me.evrimex.thaumacont.base.mixin;

import java.util.List;

import me.evrimex.thaumacont.base.migration.LegacyPackView;

import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.MultiPackResourceManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(value = MultiPackResourceManager.class, remap = false)
public abstract class LegacyPackViewMixin {
    @ModifyVariable(method = "<init>", at = @At("HEAD"), argsOnly = true, remap = false)
    private static List<PackResources> continuum$legacyPacks(List<PackResources> packs, PackType type) {
        return LegacyPackView.wrap(packs, type);
    }
}
