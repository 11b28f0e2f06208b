/*
 * Sets up the Concilium worldgen. It builds a common config spec and two deferred registers: one
 * for a tower feature and one for a Burning Site structure pool element type. It also adds Burning
 * Sites to village house pools. register must receive the event bus so both registers and the toml
 * config are attached; the config values are then read each time generation calls in.
 * villageCandidates takes a pool's candidate list and the pieces placed so far. It returns that
 * list unchanged unless the config, a Witchery host, the pool key and the absence of an earlier
 * Burning Site all allow an addition.
 */
package me.evrimex.thaumacont.concilium;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElementType;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ConciliumWorldgen {

    public static final ForgeConfigSpec SPEC;
    public static final ForgeConfigSpec.BooleanValue GENERATE_TOWERS;
    public static final ForgeConfigSpec.BooleanValue GENERATE_BURNING_SITES;
    public static final ForgeConfigSpec.IntValue TOWER_CHANCE;
    public static final ForgeConfigSpec.IntValue BURNING_WEIGHT;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        // All four options sit under the world section; pop must balance this push before build.
        builder.push("world");
        GENERATE_TOWERS = builder
                .comment("Generate the original Crimson Avanpost in the Overworld; requires Thaumic Dyes.")
                .define("generateCrimsonAvanposts", true);
        TOWER_CHANCE = builder
                .comment("One tower attempt per N chunks, before the original flat-terrain test. Zero disables.")
                .defineInRange("crimsonAvanpostGenChance", 300, 0, Integer.MAX_VALUE);
        GENERATE_BURNING_SITES = builder
                .comment("Add Burning Sites to villages when a Witchery host supplies stockades and witch hunters.")
                .define("generateBurningSites", true);
        BURNING_WEIGHT = builder
                .comment("Village house-pool weight, with at most one Burning Site per village. Zero disables.")
                .defineInRange("burningSitesGenChance", 10, 0, 150);
        builder.pop();
        SPEC = builder.build();
    }

    public static final DeferredRegister<Feature<?>> FEATURES =
            DeferredRegister.create(ForgeRegistries.FEATURES, "thaumacont_concilium");
    public static final DeferredRegister<StructurePoolElementType<?>> ELEMENTS =
            DeferredRegister.create(Registries.f_257024_, "thaumacont_concilium");
    public static final RegistryObject<CrimsonTowerFeature> TOWER =
            FEATURES.register("cultist_tower", CrimsonTowerFeature::new);
    public static final RegistryObject<StructurePoolElementType<BurningSiteElement>> BURNING_SITE =
            ELEMENTS.register("burning_site", () -> () -> BurningSiteElement.CODEC);

    /**
     * Only these five vanilla house pools receive Burning Sites; every other pool falls through to
     * its original list.
     */
    private static final Set<ResourceLocation> VILLAGE_HOUSES = Set.of(
            new ResourceLocation("minecraft", "village/plains/houses"),
            new ResourceLocation("minecraft", "village/desert/houses"),
            new ResourceLocation("minecraft", "village/savanna/houses"),
            new ResourceLocation("minecraft", "village/snowy/houses"),
            new ResourceLocation("minecraft", "village/taiga/houses")
    );

    public static void register(IEventBus bus) {
        FEATURES.register(bus);
        ELEMENTS.register(bus);
        ModLoadingContext.get().registerConfig(
                ModConfig.Type.COMMON, SPEC, "thaumacont_concilium-worldgen.toml"
        );
    }

    /**
     * True only when the site is enabled, its weight is nonzero, and a Witchery host is present
     * and supplies both a stockade and a witch hunter; an absent host yields false.
     */
    public static boolean burningSiteAvailable() {
        if (!GENERATE_BURNING_SITES.get() || BURNING_WEIGHT.get() == 0) {
            return false;
        }
        return WitcheryBridge.host()
                .map(host -> host.stockade() != null && host.witchHunter() != null)
                .orElse(false);
    }

    public static List<StructurePoolElement> villageCandidates(
            Registry<StructureTemplatePool> pools,
            List<? super PoolElementStructurePiece> pieces,
            StructureTemplatePool pool,
            RandomSource random
    ) {
        List<StructurePoolElement> original = pool.m_227362_(random);
        ResourceLocation key = pools.m_7981_(pool);
        // Availability is re-read on every call, so a config change takes effect on the next pool
        // lookup; a pool with no key in pools is left alone.
        if (!burningSiteAvailable() || key == null || !VILLAGE_HOUSES.contains(key)) {
            return original;
        }
        // One Burning Site per village.
        for (Object piece : pieces) {
            // pieces may hold other types, so each is filtered by instanceof, and any placed piece
            // whose element is a BurningSiteElement blocks further additions.
            if (piece instanceof PoolElementStructurePiece p
                    && containsBurningSite(p.m_209918_())) {
                return original;
            }
        }
        // One shared instance fills BURNING_WEIGHT list slots, then the list is shuffled.
        ArrayList<StructurePoolElement> result = new ArrayList<>(original);
        // RIGID projection keeps the site's template at its own heights instead of following the
        // terrain.
        BurningSiteElement addition = new BurningSiteElement(StructureTemplatePool.Projection.RIGID);
        // With the default weight 10 and 30 original entries, the list grows to 40, so a Burning
        // Site has a one in four chance of landing first after the shuffle.
        for (int i = 0; i < BURNING_WEIGHT.get(); i++) {
            result.add(addition);
        }
        // A Fisher-Yates pass driven by the caller's RandomSource; without it, the appended copies
        // would all sit at the end and be tried last.
        for (int i = result.size() - 1; i > 0; i--) {
            Collections.swap(result, i, random.m_188503_(i + 1));
        }
        return result;
    }

    private static boolean containsBurningSite(StructurePoolElement element) {
        return element instanceof BurningSiteElement;
    }

    private ConciliumWorldgen() {
    }
}
