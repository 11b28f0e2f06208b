/*
 * The feature switches of thaumacont_advanced, one common-config boolean a feature. Recipes,
 * research, creative-tab entries and the blocks' own behaviour ask enabled() when they run, so a
 * switch takes effect without a restart. featureFor names the feature an item or recipe path
 * belongs to ("" when none does).
 */
package me.evrimex.thaumacont.advanced;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

public final class ATConfig {
    /** Feature name to its switch, in the order the config file lists them. */
    public static final Map<String, ForgeConfigSpec.BooleanValue> FEATURES = new LinkedHashMap<>();
    public static final ForgeConfigSpec SPEC;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder().push("features");
        for (String feature : List.of("mercurial_core", "mercurial_wand", "wand_upgrades", "wandbench", "node_modifier", "ethereal_jar",
                "creative_node", "altar_deployer", "fertilizer", "engine", "microlith", "focus_void_cage"))
            FEATURES.put(feature, builder.define(feature, true));
        SPEC = builder.pop().build();
    }

    private ATConfig() {}

    public static void register() { ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, SPEC, "thaumacont_advanced-common.toml"); }

    /** Whether a feature is switched on; an unknown name is off. */
    public static boolean enabled(String feature) {
        ForgeConfigSpec.BooleanValue value = FEATURES.get(feature);
        return value != null && value.get();
    }

    /** The feature an item or recipe path belongs to, e.g. crystal_recharge to wand_upgrades. */
    public static String featureFor(String path) {
        if (FEATURES.containsKey(path)) return path;
        for (MachineBlock.Kind kind : MachineBlock.Kind.values()) if (path.equals(kind.id)) return kind.feature;
        if (path.equals("mercurial_rod")) return "mercurial_core";
        if (path.contains("mercurial_wand")) return "mercurial_wand";
        if (path.startsWith("wand_upgrade") || path.equals("infused_endstone_chunk")) return "wand_upgrades";
        if (path.startsWith("crystal_")) return List.of("crystal_flux", "crystal_watchful", "crystal_healing", "crystal_lightning", "crystal_fire", "crystal_frost").contains(path) ? "microlith" : "wand_upgrades";
        if (path.startsWith("microlith")) return "microlith";
        return "";
    }

    /** Whether the creative tab lists the item: items of no feature always show. */
    public static boolean showItem(String path) {
        String feature = featureFor(path);
        return feature.isEmpty() || enabled(feature);
    }
}
