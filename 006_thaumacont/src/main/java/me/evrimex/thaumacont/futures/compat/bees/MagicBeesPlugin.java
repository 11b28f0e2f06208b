/*
 * The magic bees' Forestry plugin, found by Forestry through META-INF/services: it defines the
 * thaumic genus and registers the bee species and the two thaumic flower types (thaumic plants,
 * and aura nodes). key names this mod's bee content.
 */
package me.evrimex.thaumacont.futures.compat.bees;

import forestry.api.plugin.IApicultureRegistration;
import forestry.api.plugin.IForestryPlugin;
import forestry.api.plugin.IGeneticRegistration;

import net.minecraft.resources.ResourceLocation;

public final class MagicBeesPlugin implements IForestryPlugin {
    public static ResourceLocation key(String path) {
        return ResourceLocation.fromNamespaceAndPath("thaumacont_futures", path);
    }

    @Override
    public ResourceLocation id() {
        return key("magic_bees");
    }

    @Override
    public void registerGenetics(IGeneticRegistration genetics) {
        ThaumicBeeSpecies.genetics(genetics);
    }

    @Override
    public void registerApiculture(IApicultureRegistration apiculture) {
        apiculture.registerFlowerType(key("flowers_thaumic"), new ThaumicFlowerType(false));
        apiculture.registerFlowerType(key("flowers_aura_nodes"), new ThaumicFlowerType(true));
        ThaumicBeeSpecies.register(apiculture);
    }
}
