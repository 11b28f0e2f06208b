/*
 * Holds this mod's deferred feature register with one entry, ancient_forest, built by
 * AncientForestFeature's constructor. register must be given the mod event bus so the entry is
 * added to the registry before ANCIENT_FOREST_FEATURE is resolved.
 */
package me.evrimex.thaumacont.omniverse.expansion;

import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class AncientForestRegistration {
    private static final DeferredRegister<Feature<?>> FEATURES =
            DeferredRegister.create(ForgeRegistries.FEATURES, "thaumacont_omniverse");
    public static final RegistryObject<AncientForestFeature> ANCIENT_FOREST_FEATURE =
            FEATURES.register("ancient_forest", AncientForestFeature::new);

    public static void register(IEventBus bus) { FEATURES.register(bus); }
}
