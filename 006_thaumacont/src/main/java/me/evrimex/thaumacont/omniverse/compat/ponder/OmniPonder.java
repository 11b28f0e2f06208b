/*
 * Registers this mod's Ponder tutorials from a fixed list of Lesson records, each pairing a scene
 * id with a feature group, a story callback and the item ids it covers. registerScenes keeps the
 * lessons whose group is enabled and whose items exist, and binds each one to a storyboard that
 * wraps the scene in a PonderStage, runs the story and then calls finish. registerTags builds the
 * index tags and fills them with lesson items and tooltip items. registerSharedText loads shared
 * captions from the bundled English lang file. register adds the plugin and then the book bridge,
 * which queries the scenes this plugin registers.
 */
package me.evrimex.thaumacont.omniverse.compat.ponder;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import me.evrimex.thaumacont.base.api.config.FeatureRecipes;
import me.evrimex.thaumacont.omniverse.RevivalFeatures;
import me.evrimex.thaumacont.omniverse.client.OmniTutorialTooltips;

import net.createmod.ponder.api.registration.PonderPlugin;
import net.createmod.ponder.api.registration.PonderSceneRegistrationHelper;
import net.createmod.ponder.api.registration.PonderTagRegistrationHelper;
import net.createmod.ponder.api.registration.SharedTextRegistrationHelper;
import net.createmod.ponder.foundation.PonderIndex;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

public final class OmniPonder implements PonderPlugin {
    /**
     * Namespace for every id built by id(), including tag ids and tooltip items.
     */
    public static final String MOD = "thaumacont_omniverse";
    /**
     * Built with id(), so this is thaumacont_omniverse:thaumacontinuum, not an id in the
     * thaumacontinuum namespace.
     */
    public static final ResourceLocation THAUMCRAFT = id("thaumacontinuum");
    public static final ResourceLocation OMNIVERSE = id("omniverse");
    /**
     * Only registered as a tag when thaumacont_futures is loaded; "futures" lessons are disabled
     * otherwise, so nothing is added to it without the tag.
     */
    public static final ResourceLocation FUTURES = id("futures");

    /**
     * Describes one tutorial; title and size are not read here but reach the story through the
     * PonderStage built with the whole lesson.
     */
    public record Lesson(
            String id,
            String title,
            int size,
            String group,
            Consumer<PonderStage> story,
            String... items) {
        /**
         * Only the listed groups can be switched off, so "tc" and any unknown group are always
         * enabled; for "futures", && means FeatureRecipes is not consulted when the mod is absent.
         */
        boolean enabled() {
            return switch (group) {
                case "create" -> RevivalFeatures.Group.CREATE.enabled();
                case "tubes" -> RevivalFeatures.Group.TUBES.enabled();
                case "restoration" -> RevivalFeatures.Group.RESTORATION.enabled();
                case "futures" -> ModList.get().isLoaded("thaumacont_futures") && FeatureRecipes.enabled(
                        ResourceLocation.parse("thaumacont_futures:restored/ancient_matrix"));
                default -> true;
            };
        }

        /**
         * "create" and "tubes" lessons fall into the default branch and share the Omniverse tag.
         */
        ResourceLocation tag() {
            return switch (group) {
                case "tc" -> THAUMCRAFT;
                case "futures" -> FUTURES;
                default -> OMNIVERSE;
            };
        }

        /**
         * The "infernal" lesson declares no items, so it gets a fixed furnace id with no registry
         * check; other lessons keep only registered ids, and when none is registered the empty
         * array makes registerScenes skip the lesson.
         */
        ResourceLocation[] components() {
            if (id.equals("infernal")) {
                return new ResourceLocation[] {ResourceLocation.parse("thaumacontinuum:infernal_furnace")};
            }
            // Each id must be a valid resource location, since ResourceLocation.parse rejects
            // malformed strings.
            return Arrays.stream(items)
                    .map(ResourceLocation::parse)
                    .filter(ForgeRegistries.ITEMS::containsKey)
                    .toArray(ResourceLocation[]::new);
        }
    }

    /**
     * Both registration loops follow this order; an item listed in several lessons, such as
     * essentia_tube or wand_charger, receives several scenes.
     */
    public static final List<Lesson> LESSONS = List.of(
            new Lesson("restored_altar", "Improving an Infusion Altar", 7, "futures",
                    RestoredScenes::restoredAltar,
                    "thaumacont_futures:ancient_matrix", "thaumacont_futures:eldritch_matrix",
                    "thaumacont_futures:ancient_pedestal", "thaumacont_futures:eldritch_pedestal",
                    "thaumacont_futures:infusion_speed_stone", "thaumacont_futures:infusion_efficiency_stone"),
            new Lesson("wireless", "Transferring Essentia without pipes", 7, "futures",
                    RestoredScenes::wireless,
                    "thaumacont_futures:essentia_extractor", "thaumacont_futures:essentia_injector"),
            new Lesson("tables", "Preparing a magical workshop", 5, "tc",
                    ThaumaContinuumScenes::tables,
                    "thaumacontinuum:table", "thaumacontinuum:research_table",
                    "thaumacontinuum:scribing_tools", "thaumacontinuum:arcane_workbench"),
            new Lesson("crucible", "Alchemy in a Crucible", 5, "tc",
                    ThaumaContinuumScenes::crucible, "thaumacontinuum:crucible"),
            new Lesson("distillation", "Distilling and transporting Essentia", 7, "tc",
                    ThaumaContinuumScenes::distillation,
                    "thaumacontinuum:alchemy_furnace", "thaumacontinuum:alembic",
                    "thaumacontinuum:essentia_tube", "thaumacontinuum:essentia_jar",
                    "thaumacontinuum:filled_essentia_jar", "thaumacontinuum:void_jar",
                    "thaumacontinuum:filled_void_jar"),
            new Lesson("suction", "Controlling Essentia suction", 7, "tc",
                    ThaumaContinuumScenes::suction,
                    "thaumacontinuum:essentia_tube", "thaumacontinuum:essentia_valve",
                    "thaumacontinuum:essentia_filter", "thaumacontinuum:essentia_restrictor",
                    "thaumacontinuum:essentia_oneway", "thaumacontinuum:essentia_buffer"),
            new Lesson("infusion_build", "Building an Infusion Altar", 7, "tc",
                    ThaumaContinuumScenes::infusionBuild,
                    "thaumacontinuum:infusion_matrix", "thaumacontinuum:arcane_pedestal",
                    "thaumacontinuum:arcane_stone", "thaumacontinuum:arcane_stone_bricks"),
            new Lesson("infusion", "Performing Infusion", 9, "tc",
                    ThaumaContinuumScenes::infusion,
                    "thaumacontinuum:infusion_matrix", "thaumacontinuum:arcane_pedestal"),
            new Lesson("thaumatorium", "Automating Crucible recipes", 5, "tc",
                    ThaumaContinuumScenes::thaumatorium,
                    "thaumacontinuum:alchemical_construct", "thaumacontinuum:thaumatorium",
                    "thaumacontinuum:mnemonic_matrix"),
            new Lesson("advanced_alchemy", "Building an Advanced Alchemical Furnace", 7, "tc",
                    ThaumaContinuumScenes::advancedAlchemy,
                    "thaumacontinuum:advanced_alchemical_construct",
                    "thaumacontinuum:advanced_alchemy_furnace"),
            new Lesson("infernal", "Building an Infernal Furnace", 7, "tc", ThaumaContinuumScenes::infernal),
            new Lesson("node_jar", "Capturing an Aura Node", 5, "tc",
                    ThaumaContinuumScenes::nodeJar,
                    "thaumacontinuum:node_jar", "thaumacontinuum:aura_node"),
            new Lesson("energize", "Energizing an Aura Node", 5, "tc",
                    ThaumaContinuumScenes::energize,
                    "thaumacontinuum:node_converter", "thaumacontinuum:node_stabilizer",
                    "thaumacontinuum:advanced_node_stabilizer"),
            new Lesson("vis_relay", "Distributing Vis with Relays", 9, "tc",
                    ThaumaContinuumScenes::visRelay,
                    "thaumacontinuum:vis_relay", "thaumacontinuum:workbench_charger"),
            new Lesson("bore", "Operating the Arcane Bore", 7, "tc",
                    ThaumaContinuumScenes::bore,
                    "thaumacontinuum:arcane_bore", "thaumacontinuum:arcane_bore_base"),
            new Lesson("eldritch", "Opening an Eldritch Portal", 7, "tc",
                    ThaumaContinuumScenes::eldritch,
                    "thaumacontinuum:eldritch_eye", "thaumacontinuum:eldritch_altar",
                    "thaumacontinuum:eldritch_obelisk"),
            new Lesson("convenient", "Moving Essentia with Servos", 7, "tubes",
                    OmniverseScenes::convenient,
                    "thaumacont_omniverse:convenient_essentia_tube",
                    "thaumacont_omniverse:convenient_essentia_filter",
                    "thaumacont_omniverse:convenient_essentia_restrictor",
                    "thaumacont_omniverse:essentia_servo"),
            new Lesson("routing", "Sorting and prioritizing Essentia", 7, "tubes",
                    OmniverseScenes::routing,
                    "thaumacont_omniverse:convenient_essentia_tube",
                    "thaumacont_omniverse:convenient_essentia_filter",
                    "thaumacont_omniverse:convenient_essentia_restrictor"),
            new Lesson("crushing_wheel", "Crystallizing aspects with Crushing Wheels", 7, "create",
                    OmniverseScenes::crushingWheel, "thaumacont_omniverse:thaumic_crushing_wheel"),
            new Lesson("motor", "Generating rotation with Vis", 7, "create",
                    OmniverseScenes::motor, "thaumacont_omniverse:arcane_motor"),
            new Lesson("burner", "Heating with Essentia", 5, "create",
                    OmniverseScenes::burner,
                    "thaumacont_omniverse:arcane_blaze_burner",
                    "thaumacont_omniverse:empty_arcane_blaze_burner"),
            new Lesson("interface", "Exchanging Essentia with Contraptions", 7, "create",
                    OmniverseScenes::portableInterface,
                    "thaumacont_omniverse:portable_essentia_interface"),
            new Lesson("charger", "Charging tools and Deployers", 7, "create",
                    OmniverseScenes::charger, "thaumacont_omniverse:wand_charger"),
            new Lesson("charger_crafting", "Arcane recipes in Mechanical Crafters", 9, "create",
                    OmniverseScenes::chargerCrafting, "thaumacont_omniverse:wand_charger"),
            new Lesson("switch", "Monitoring Essentia stocks", 5, "create",
                    OmniverseScenes::stockpile, "create:stockpile_switch"),
            new Lesson("coupler", "Connecting separated structures", 5, "create",
                    OmniverseScenes::coupler, "thaumacont_omniverse:arcane_suspension_coupler"),
            new Lesson("magnet", "Attracting magnetic structures", 9, "create",
                    OmniverseScenes::magnet,
                    "thaumacont_omniverse:arcane_kinetic_magnet",
                    "thaumacont_omniverse:thaumic_magnetic_casing"),
            new Lesson("depot", "Delivering items with Floating Depots", 9, "create",
                    OmniverseScenes::depot, "thaumacont_omniverse:arcane_floating_depot"),
            new Lesson("spout", "Processing items with Essentia", 7, "create",
                    OmniverseScenes::spout, "thaumacont_omniverse:essentia_spout"));

    /**
     * For example, id("futures") yields thaumacont_omniverse:futures.
     */
    public static ResourceLocation id(String path) {
        return new ResourceLocation(MOD, path);
    }

    public static void register() {
        PonderIndex.addPlugin(new OmniPonder());
        BookPonderBridge.register();
    }

    public String getModId() {
        return MOD;
    }

    /**
     * A lesson is skipped when its group is disabled or when none of its components is a
     * registered item.
     */
    public void registerScenes(PonderSceneRegistrationHelper<ResourceLocation> helper) {
        for (Lesson lesson : LESSONS) {
            if (!lesson.enabled()) {
                continue;
            }
            ResourceLocation[] items = lesson.components();
            if (items.length == 0) {
                continue;
            }
            // All of the lesson's items share one storyboard, whose scene id is the lesson id and
            // whose tag comes from the lesson's group.
            helper.forComponents(items)
                    .addStoryBoard(lesson.id(), (scene, util) -> {
                        // A fresh stage is built each time the scene is built, and finish always
                        // runs after the story has finished writing to it.
                        PonderStage stage = new PonderStage(scene, util, lesson);
                        lesson.story().accept(stage);
                        stage.finish();
                    }, lesson.tag());
        }
    }

    /**
     * Tag icons are taken from PonderStage.item lookups of fixed ids, so those items must resolve
     * when tags are registered.
     */
    public void registerTags(PonderTagRegistrationHelper<ResourceLocation> helper) {
        helper.registerTag(THAUMCRAFT)
                .addToIndex()
                .item(PonderStage.item("thaumacontinuum:infusion_matrix").m_41720_(), true, false)
                .title("Thauma Continuum")
                .description("Magical structures, Essentia and Vis networks")
                .register();
        helper.registerTag(OMNIVERSE)
                .addToIndex()
                .item(PonderStage.item("thaumacont_omniverse:arcane_motor").m_41720_(), true, false)
                .title("Thauma Continuum: Omniverse")
                .description("Arcane machinery and expanded magical devices")
                .register();
        if (ModList.get().isLoaded("thaumacont_futures")) {
            helper.registerTag(FUTURES)
                    .addToIndex()
                    .item(PonderStage.item("thaumacont_futures:ancient_matrix").m_41720_(), true, false)
                    .title("Thauma Continuum: Futures")
                    .description("Restored structures and devices from Thauma Continuum: Futures")
                    .register();
        }
        // Uses the raw items list rather than components(), so the "infernal" lesson adds nothing
        // to any tag, and unregistered ids are skipped.
        for (Lesson lesson : LESSONS) {
            if (!lesson.enabled()) {
                continue;
            }
            for (String item : lesson.items()) {
                ResourceLocation location = new ResourceLocation(item);
                if (ForgeRegistries.ITEMS.containsKey(location)) {
                    helper.addToTag(lesson.tag()).add(location);
                }
            }
        }
        // Tooltip entries are paths in this mod's namespace and join the Omniverse tag whatever
        // the lesson groups' state, as long as the item is registered.
        for (String item : OmniTutorialTooltips.ITEMS) {
            ResourceLocation location = id(item);
            if (ForgeRegistries.ITEMS.containsKey(location)) {
                helper.addToTag(OMNIVERSE).add(location);
            }
        }
    }

    /**
     * The lang file is read from the classpath, and every key under the shared prefix is
     * registered with the prefix stripped, so a key such as
     * thaumacont_omniverse.ponder.shared.hint becomes hint.
     */
    public void registerSharedText(SharedTextRegistrationHelper helper) {
        try (InputStream stream = OmniPonder.class.getResourceAsStream("/assets/thaumacont_omniverse/lang/en_us.json")) {
            // A missing resource fails registration with IllegalStateException, and read errors
            // are wrapped the same way; a non-object root or a non-string matching value makes the
            // Gson getters throw.
            if (stream == null) {
                throw new IllegalStateException("Missing Omniverse language resources");
            }
            JsonObject json = JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8))
                    .getAsJsonObject();
            String prefix = "thaumacont_omniverse.ponder.shared.";
            json.entrySet().stream()
                    .filter(e -> e.getKey().startsWith(prefix))
                    .forEach(e -> helper.registerSharedText(
                            e.getKey().substring(prefix.length()), e.getValue().getAsString()));
        } catch (IOException error) {
            throw new IllegalStateException("Cannot read Ponder captions", error);
        }
    }
}
