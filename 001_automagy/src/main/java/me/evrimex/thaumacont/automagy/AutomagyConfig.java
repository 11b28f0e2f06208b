/*
 * The Automagy server config (thaumacont_automagy-server.toml). It holds the feature switches that
 * recipes and research read (dimension lure, advanced node jarring, entropic refining), the nether
 * heart drop rules, the nether spire chance, the aspect given to scanned nether wisps and the
 * Nethermind section that NetherConfig defines. The Automagy constructor registers SPEC wrapped in
 * a MigratingConfigSpec, which fills the nethermind and compatibility keys of older files.
 */
package me.evrimex.thaumacont.automagy;

import net.minecraftforge.common.ForgeConfigSpec;

public final class AutomagyConfig {
    public static final ForgeConfigSpec SPEC;
    public static final ForgeConfigSpec.BooleanValue DIMENSION_LURE;
    public static final ForgeConfigSpec.BooleanValue ADVANCED_JARRING;
    /** Entropic refining: 0 turns its research and recipes off. */
    public static final ForgeConfigSpec.IntValue REFINING_SLIVERS;
    public static final ForgeConfigSpec.BooleanValue THINKING_CAP_RECIPE;
    /** Aspect tag added to a scanned nether wisp; blank adds none. */
    public static final ForgeConfigSpec.ConfigValue<String> NETHER_ASPECT;
    public static final ForgeConfigSpec.BooleanValue HEART_DROPS;
    public static final ForgeConfigSpec.BooleanValue HEART_NETHER_ONLY;
    /** One nether spire in this many chunks; 0 or less places none. */
    public static final ForgeConfigSpec.IntValue NETHER_SPIRE_CHANCE;
    public static final ForgeConfigSpec.BooleanValue BOTANIA_BLACKLIST_PHIAL_XP;

    static {
        var builder = new ForgeConfigSpec.Builder();
        builder.push("features");
        DIMENSION_LURE = builder.comment("Dimension lure and its nether rune recipes and research; true/false.")
                .define("dimensionLure", true);
        ADVANCED_JARRING = builder.comment("Advanced node jarring research; true/false.")
                .define("advancedNodeJarring", true);
        REFINING_SLIVERS = builder.comment("Entropic refining; 0 turns its research and recipes off, any other value on.")
                .defineInRange("refiningSlivers", 1, 0, 64);
        THINKING_CAP_RECIPE = builder.comment("Show the thinking cap recipe hint; true/false.")
                .define("thinkingCapRecipe", false);
        NETHER_ASPECT = builder.comment("Aspect tag added when scanning a nether wisp; blank for none.")
                .define("netherAspect", "infernus");
        builder.pop();
        builder.push("netherHeart");
        HEART_DROPS = builder.comment("Blaze spawners drop a nether heart when broken by a player; true/false.")
                .define("heartDrops", true);
        HEART_NETHER_ONLY = builder.comment("Only spawners in the Nether drop a heart; true/false.")
                .define("heartNetherOnly", true);
        builder.pop();
        builder.push("worldgen");
        NETHER_SPIRE_CHANCE = builder.comment("One nether spire attempt in this many chunks; 0 disables.")
                .defineInRange("netherSpireChance", 40, 0, 100000);
        builder.pop();
        builder.push("compatibility");
        BOTANIA_BLACKLIST_PHIAL_XP = builder.comment("Keep Botania from bottling experience from jars; true/false.")
                .define("botaniaBlacklistPhialXP", false);
        builder.pop();
        NetherConfig.define(builder);
        SPEC = builder.build();
    }

    private AutomagyConfig() {
    }
}
