/*
 * Sets up the Automagy revival server config and ties recipes and research entries to Automagy
 * config switches. The static block builds the RevivalConfig on a fresh builder, then builds the
 * spec and binds it, so CONFIG is ready once the class loads. register then registers that spec as
 * its own server config file and adds the feature gates.
 */
package me.evrimex.thaumacont.automagy;

import java.util.Set;

import me.evrimex.thaumacont.base.api.config.FeatureRecipes;
import me.evrimex.thaumacont.base.api.config.RevivalConfig;
import me.evrimex.thaumacont.base.api.research.ResearchCategories;
import me.evrimex.thaumacont.base.config.TCConfig;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

public final class RevivalFeatures {
    public static final RevivalConfig CONFIG;
    public static final ForgeConfigSpec SPEC;

    static {
        var builder = new ForgeConfigSpec.Builder();
        CONFIG = new RevivalConfig(builder, true, () -> TCConfig.SERVER.revival.profile());
        SPEC = builder.build();
        CONFIG.bind(SPEC);
    }

    private RevivalFeatures() {
    }

    public static void register() {
        ModLoadingContext.get().registerConfig(
                ModConfig.Type.SERVER, SPEC, "thaumacont_automagy-revival-server.toml");
        // Dimension lure recipes are ids whose m_135827_ is thaumacont_automagy and whose
        // m_135815_ starts with dimension_lure or is one of the seven listed rune names. They are
        // active while DIMENSION_LURE is true.
        FeatureRecipes.register(ResourceLocation.parse(
                        "thaumacont_automagy:dimension_lure"),
                id -> id.m_135827_().equals("thaumacont_automagy") &&
                        (id.m_135815_().startsWith("dimension_lure") ||
                                Set.of("nether_rune_blaze", "nether_rune_zombie", "nether_rune_ghast",
                                        "nether_rune_skeleton", "nether_rune_slime", "nether_rune_bat",
                                        "nether_rune_wisp").contains(id.m_135815_())),
                () -> AutomagyConfig.DIMENSION_LURE.get());
        // Research keys outside this set always pass. The listed lure and rune entries pass only
        // while DIMENSION_LURE is true.
        ResearchCategories.registerEnablementFilter(ResourceLocation.parse(
                        "thaumacont_automagy:legacy_modules"),
                key -> !Set.of("thaumacont_automagy:DIMENSIONLURE", "thaumacont_automagy:NETHERRUNE_ZOMBIE",
                                "thaumacont_automagy:NETHERRUNE_GHAST", "thaumacont_automagy:NETHERRUNE_SKELETON",
                                "thaumacont_automagy:NETHERRUNE_SLIME", "thaumacont_automagy:NETHERRUNE_BAT",
                                "thaumacont_automagy:NETHERRUNE_WISP").contains(key)
                        || AutomagyConfig.DIMENSION_LURE.get());
        ResearchCategories.registerEnablement("thaumacont_automagy:ADVNODEJAR",
                () -> AutomagyConfig.ADVANCED_JARRING.get());
        // Registers NODEJAR as the reveal requirement of ADVNODEJAR.
        ResearchCategories.registerRevealRequirement(
                "thaumacont_automagy:ADVNODEJAR", "NODEJAR");
        // Entropic refining research and the refining/ recipes both need REFINING_SLIVERS to be
        // positive, so setting it to 0 turns both off.
        ResearchCategories.registerEnablement("thaumacont_automagy:ENTROPICREFINING",
                () -> AutomagyConfig.REFINING_SLIVERS.get() > 0);
        FeatureRecipes.register(ResourceLocation.parse(
                        "thaumacont_automagy:entropic_refining"),
                id -> id.m_135827_().equals("thaumacont_automagy") && id.m_135815_().startsWith("refining/"),
                () -> AutomagyConfig.REFINING_SLIVERS.get() > 0);
    }
}
