/*
 * Registers the mod's world-generation Feature classes in the thaumacontinuum namespace through
 * one deferred register, which is attached to the mod bus in register. Most features are built
 * from a no-argument constructor. The seven tree features share MagicalTreeFeature and differ only
 * by the Kind passed in. The registry names here are the ids that configured features in data
 * files refer to, so renaming one breaks any data that names it.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class TCWorldFeatures {
    /**
     * This must stay above the fields, because static initialisers run in source order and each
     * field calls FEATURES.register.
     */
    private static final DeferredRegister<Feature<?>> FEATURES = DeferredRegister.create(ForgeRegistries.FEATURES, "thaumacontinuum");

    public static final RegistryObject<ForestDecorationFeature> FOREST_DECORATION = FEATURES.register("forest_decoration", ForestDecorationFeature::new);
    public static final RegistryObject<ForestOresFeature> FOREST_ORES = FEATURES.register("forest_ores", ForestOresFeature::new);
    /**
     * This is registered as legacy_vegetation rather than under the field's name, so code and data
     * use different spellings for it.
     */
    public static final RegistryObject<LegacyVegetationFeature> VEGETATION = FEATURES.register("legacy_vegetation", LegacyVegetationFeature::new);
    public static final RegistryObject<ForestVegetationFeature> FOREST_VEGETATION = FEATURES.register("forest_vegetation", ForestVegetationFeature::new);
    public static final RegistryObject<ForestSedimentsFeature> FOREST_SEDIMENTS = FEATURES.register("forest_sediments", ForestSedimentsFeature::new);
    public static final RegistryObject<ForestSpringsFeature> FOREST_SPRINGS = FEATURES.register("forest_springs", ForestSpringsFeature::new);
    public static final RegistryObject<ManaPodFeature> MANA_POD = FEATURES.register("mana_pod", ManaPodFeature::new);
    public static final RegistryObject<ForestUnderstoryFeature> FOREST_UNDERSTORY = FEATURES.register("forest_understory", ForestUnderstoryFeature::new);
    public static final RegistryObject<ForestMossFeature> FOREST_MOSS = FEATURES.register("forest_moss", ForestMossFeature::new);
    public static final RegistryObject<ForestMushroomFeature> FOREST_MUSHROOM = FEATURES.register("forest_mushroom", ForestMushroomFeature::new);
    public static final RegistryObject<ForestFlowersFeature> FOREST_FLOWERS = FEATURES.register("forest_flowers", ForestFlowersFeature::new);
    public static final RegistryObject<ForestLilyFeature> FOREST_LILY = FEATURES.register("forest_lily", ForestLilyFeature::new);
    public static final RegistryObject<ForestReedsFeature> FOREST_REEDS = FEATURES.register("forest_reeds", ForestReedsFeature::new);
    public static final RegistryObject<ForestPumpkinFeature> FOREST_PUMPKIN = FEATURES.register("forest_pumpkin", ForestPumpkinFeature::new);
    public static final RegistryObject<ForestSmallMushroomsFeature> FOREST_SMALL_MUSHROOMS = FEATURES.register("forest_small_mushrooms", ForestSmallMushroomsFeature::new);
    /**
     * Each supplier builds a fresh MagicalTreeFeature when the registry fires. GREATWOOD is
     * registered as greatwood_plain, while NATURAL_GREATWOOD takes the plain greatwood id, so the
     * field name is not a guide to the id.
     */
    public static final RegistryObject<MagicalTreeFeature>
            FOREST_TREE = FEATURES.register("forest_tree", () -> new MagicalTreeFeature(MagicalTreeFeature.Kind.FOREST_TREE)),
            FOREST_OAK = FEATURES.register("forest_oak", () -> new MagicalTreeFeature(MagicalTreeFeature.Kind.FOREST_OAK)),
            GREATWOOD = FEATURES.register("greatwood_plain", () -> new MagicalTreeFeature(MagicalTreeFeature.Kind.GREATWOOD)),
            NATURAL_GREATWOOD = FEATURES.register("greatwood", () -> new MagicalTreeFeature(MagicalTreeFeature.Kind.NATURAL_GREATWOOD)),
            SPIDER_GREATWOOD = FEATURES.register("greatwood_spider", () -> new MagicalTreeFeature(MagicalTreeFeature.Kind.SPIDER_GREATWOOD)),
            SILVERWOOD = FEATURES.register("silverwood", () -> new MagicalTreeFeature(MagicalTreeFeature.Kind.SILVERWOOD)),
            FOREST_SILVERWOOD = FEATURES.register("forest_silverwood", () -> new MagicalTreeFeature(MagicalTreeFeature.Kind.FOREST_SILVERWOOD));
    /**
     * The features from here down are registered one per field in the same deferred way, so get on
     * any of them only succeeds once the feature registry has fired.
     */
    public static final RegistryObject<EldritchRingFeature> ELDRITCH_RING = FEATURES.register("eldritch_ring", EldritchRingFeature::new);
    public static final RegistryObject<ObsidianTotemFeature> OBSIDIAN_TOTEM = FEATURES.register("obsidian_totem", ObsidianTotemFeature::new);
    public static final RegistryObject<NaturalAuraFeature> NATURAL_AURA = FEATURES.register("natural_aura", NaturalAuraFeature::new);
    public static final RegistryObject<TaintDecorationFeature> TAINT_DECORATION = FEATURES.register("taint_decoration", TaintDecorationFeature::new);

    private TCWorldFeatures() {}

    /**
     * Call this once with the mod event bus during mod construction; until then every field above
     * holds an empty RegistryObject.
     */
    public static void register(IEventBus bus) {
        FEATURES.register(bus);
    }
}
