/*
 * The core mod's configs: the server spec (gameplay and balance, the revival feature switches and
 * world generation), the common spec (empty for now, kept for the file name other modules read)
 * and the client spec (display preferences, some of which the research screens remember).
 * register hands all three to the loading context.
 */
package me.evrimex.thaumacont.base.config;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import me.evrimex.thaumacont.base.content.CrucibleBalance;

/**
 * Static holder of the three built specs and their value objects; the static block builds them
 * once, when the class is first loaded.
 */
public final class TCConfig {
    /** The world features that the server may switch off. */
    public enum WorldFeature { TREES, STRUCTURES }

    /** How the research reader renders legacy book text. */
    public enum LegacyTextMode { MODERN, LEGACY }

    /** How emphasised words of the research book are drawn. */
    public enum BookEmphasisMode { COLOR, BOLD, NONE }

    /** The remembered aspect search strategy of the research table; DEFAULT leaves the table's own choice. */
    public enum SearchStrategy { DEFAULT, NAME, COMPONENTS, RELATED }

    /**
     * Entries are grouped under the general, infusion, alchemy and world sections, followed by
     * whatever sections CoreRevivalFeatures defines.
     */
    public static final class Server {
        public final ForgeConfigSpec.BooleanValue disableWarp, wardedStone, allowMirrors, allowCheatSheet, hardNodes,
                orderedInfusion, randomizedResearchNotes, advancedAspectInference, enhancedInfusionEnchanting, balanceLoopRecipes;
        public final ForgeConfigSpec.IntValue researchDifficulty, aspectPoolSoftCap, entityEssentiaMultiplier, nodeRarity;
        public final ForgeConfigSpec.DoubleValue autoConnectCostMultiplier;
        public final ForgeConfigSpec.ConfigValue<Object> loopRecipeMultiplier;
        /**
         * Kept private, so callers read them only through generates(WorldFeature).
         */
        private final ForgeConfigSpec.BooleanValue generateTrees, generateStructures;
        public final CoreRevivalFeatures revival;

        /**
         * The constructor must run on a fresh builder before build() is called, because each
         * define and defineInRange call records its entry in that builder.
         */
        Server(ForgeConfigSpec.Builder builder) {
            builder.push("general");
            disableWarp = builder.comment("Turns warp gain and warp events off.").define("disableWarp", false);
            wardedStone = builder.comment("Warded blocks cannot be broken.").define("wardedStone", true);
            allowMirrors = builder.comment("Mirrors can be crafted and used.").define("allowMirrors", true);
            allowCheatSheet = builder.comment("The creative tab holds the cheat sheet.").define("allowCheatSheet", false);
            // Only -1, 0 and 1 are in range.
            researchDifficulty = builder.comment("-1 easy, 0 normal, 1 hard research.").defineInRange("researchDifficulty", 0, -1, 1);
            randomizedResearchNotes = builder.comment("Research notes place their aspects at random.").define("randomizedResearchNotes", true);
            // The lower bound of 1 keeps the cap from being zero or negative.
            aspectPoolSoftCap = builder.comment("Aspect points a player can hold before gains slow down.").defineInRange("aspectPoolSoftCap", 500, 1, Integer.MAX_VALUE);
            autoConnectCostMultiplier = builder.comment("Cost multiplier of automatic note connection.").defineInRange("autoConnectCostMultiplier", 1.0D, 0.0D, 1000.0D);
            entityEssentiaMultiplier = builder.comment("Essentia that a dying mob leaves, as a multiple of its aspects.").defineInRange("entityEssentiaMultiplier", 1, 0, 64);
            advancedAspectInference = builder.comment("Works out aspects for items without any through their recipes (needs JEI).").define("advancedAspectInference", false);
            builder.pop();
            builder.push("infusion");
            orderedInfusion = builder.comment("Infusion takes its ingredients in recipe order.").define("orderedInfusion", false);
            enhancedInfusionEnchanting = builder.comment("Infusion enchanting may exceed the vanilla level limits.").define("enhancedInfusionEnchanting", false);
            builder.pop();
            builder.push("alchemy");
            balanceLoopRecipes = builder.comment("Raises the cost of crucible recipes that turn back into their own ingredients.").define("balanceLoopRecipes", true);
            // Typed as Object, so the single entry can hold the string "default" or any other
            // value that CrucibleBalance.validMultiplier accepts.
            loopRecipeMultiplier = builder.comment("Multiplier of looped crucible recipes, or \"default\".").<Object>define("loopRecipeMultiplier", "default", CrucibleBalance::validMultiplier);
            builder.pop();
            builder.push("world");
            hardNodes = builder.comment("Hungry nodes pull in entities.").define("hardNodes", true);
            nodeRarity = builder.comment("Higher values make aura nodes and totems rarer.").defineInRange("nodeRarity", 36, 1, 1000);
            generateTrees = builder.comment("Magical trees generate.").define("generateTrees", true);
            generateStructures = builder.comment("Ruins and totems generate.").define("generateStructures", true);
            builder.pop();
            // Built after the world section has been popped, so the revival switches are not
            // nested under world.
            revival = new CoreRevivalFeatures(builder);
        }

        /** Whether this world feature generates. */
        public boolean generates(WorldFeature feature) {
            // A switch expression over the enum with no default branch, so adding a WorldFeature
            // constant will not compile until it has a case here.
            return switch (feature) {
                case TREES -> generateTrees.get();
                case STRUCTURES -> generateStructures.get();
            };
        }
    }

    /**
     * The display section holds plain preferences; the research_table section holds values the
     * table writes back through setClientPreference.
     */
    public static final class Client {
        public final ForgeConfigSpec.BooleanValue colorBlind, shaders, displayAspects, blueMagicalForest,
                researchTableShortcuts, researchTableAutoConnect;
        public final ForgeConfigSpec.IntValue researchTableColumn;
        public final ForgeConfigSpec.EnumValue<SearchStrategy> researchTableSearchStrategy;
        public final ForgeConfigSpec.EnumValue<LegacyTextMode> legacyTextMode;
        public final ForgeConfigSpec.EnumValue<BookEmphasisMode> bookEmphasisMode;
        /**
         * Private and read through golemLinkQuality(); the range runs from 0 to 64, and 0 hides
         * beams and links.
         */
        private final ForgeConfigSpec.IntValue golemLinkQuality;

        Client(ForgeConfigSpec.Builder builder) {
            builder.push("display");
            colorBlind = builder.comment("Shows aspect names in place of colours.").define("colorBlind", false);
            shaders = builder.comment("Uses the warp and eldritch shaders.").define("shaders", true);
            displayAspects = builder.comment("Shows item aspects in tooltips without holding shift.").define("displayAspects", false);
            blueMagicalForest = builder.comment("Magical forests use the blue tint.").define("blueMagicalForest", true);
            golemLinkQuality = builder.comment("Segments of beams and golem links; 0 hides them.").defineInRange("golemLinkQuality", 16, 0, 64);
            legacyTextMode = builder.comment("How legacy research text is laid out.").defineEnum("legacyTextMode", LegacyTextMode.MODERN);
            bookEmphasisMode = builder.comment("How emphasised words of the book are drawn.").defineEnum("bookEmphasisMode", BookEmphasisMode.COLOR);
            builder.pop();
            builder.push("research_table");
            researchTableShortcuts = builder.comment("Remembered: the table's shortcut buttons are on.").define("shortcuts", true);
            researchTableAutoConnect = builder.comment("Remembered: automatic connection is on.").define("autoConnect", false);
            // The range starts at -1 so that the "no column" sentinel is itself a valid value.
            researchTableColumn = builder.comment("Remembered: the selected aspect column, -1 for none.").defineInRange("column", -1, -1, 64);
            // searchStrategy() subtracts one from the ordinal, so DEFAULT gives -1, NAME 0,
            // COMPONENTS 1 and RELATED 2; reordering the constants changes what the table
            // receives.
            researchTableSearchStrategy = builder.comment("Remembered: the aspect search strategy.").defineEnum("searchStrategy", SearchStrategy.DEFAULT);
            builder.pop();
        }

        /** The beam segment setting. */
        public int golemLinkQuality() { return golemLinkQuality.get(); }

        /** The remembered search strategy as the table counts it (0..2), or -1 for the default. */
        public int searchStrategy() { return researchTableSearchStrategy.get().ordinal() - 1; }
    }

    public static final Server SERVER;
    public static final ForgeConfigSpec SERVER_SPEC;
    /**
     * An empty spec, built only so that a common config file is registered.
     */
    public static final ForgeConfigSpec COMMON_SPEC = new ForgeConfigSpec.Builder().build();
    public static final Client CLIENT;
    public static final ForgeConfigSpec CLIENT_SPEC;

    static {
        ForgeConfigSpec.Builder server = new ForgeConfigSpec.Builder();
        SERVER = new Server(server);
        // SERVER_SPEC is final, so it can only be assigned after every Server entry has been
        // defined on the builder.
        SERVER_SPEC = server.build();
        // bind receives the built spec, so this call has to come after build().
        SERVER.revival.bind(SERVER_SPEC);
        ForgeConfigSpec.Builder client = new ForgeConfigSpec.Builder();
        CLIENT = new Client(client);
        CLIENT_SPEC = client.build();
    }

    /**
     * Never instantiated; every member is static.
     */
    private TCConfig() {}

    /** Registers the server, common and client configs of the core mod. */
    public static void register(FMLJavaModLoadingContext context) {
        // Forge loads the server config per world and sends it to connecting clients, while the
        // client config stays local.
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, SERVER_SPEC);
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, COMMON_SPEC);
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, CLIENT_SPEC);
    }

    /** Remembers a client preference; saveClientPreferences writes them. A value set before the config loads is dropped. */
    public static <T> void setClientPreference(ForgeConfigSpec.ConfigValue<T> value, T setting) {
        // value should belong to CLIENT, since only CLIENT_SPEC's loaded state is checked; for
        // example, setClientPreference(CLIENT.researchTableColumn, 3) stores column 3 in memory
        // until it is saved.
        if (CLIENT_SPEC.isLoaded()) value.set(setting);
    }

    /** Writes the remembered client preferences to the client config file. */
    public static void saveClientPreferences() {
        // The same guard applies here: a save requested before the client config has loaded is
        // skipped.
        if (CLIENT_SPEC.isLoaded()) CLIENT_SPEC.save();
    }
}
