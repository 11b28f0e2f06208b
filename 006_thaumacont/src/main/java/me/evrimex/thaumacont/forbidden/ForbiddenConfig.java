/*
 * The addon's server config: the sin and cage switches, gluttony's mode (0 normal, 1 off, 2
 * hard), the cross-mod bridges and their wand parts, the research labels, the fork's look, the
 * blood rods' LP per vis, and a switch for each dark enchantment. value reads a setting as the
 * server sent it (ConfigSync) when there is such a copy, else the loaded config, else its default.
 */
package me.evrimex.thaumacont.forbidden;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

public final class ForbiddenConfig {
    public static final ForgeConfigSpec.BooleanValue NO_LUST, WRATH_CAGE, ENCHANTING, GREEDY, EMERALD_TRANS, CROSS_MOD, CROSS_WAND,
            BOTANIA, BLOOD_MAGIC, TWILIGHT, TINKERER, TAG_RESEARCH, SPORK;
    public static final ForgeConfigSpec.IntValue GLUTTONY, BLOOD_VIS;
    private static final Map<String, ForgeConfigSpec.BooleanValue> ENCHANTMENTS = new LinkedHashMap<>();
    public static final ForgeConfigSpec SPEC;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        NO_LUST = builder.comment("Leave out lust: its shard, the riding crop and the pain collar.").define("noLust", false);
        WRATH_CAGE = builder.comment("The wrath cage, the mob crystal and the diabolist fork.").define("wrathCage", true);
        GLUTTONY = builder.comment("Gluttony: 0 normal, 1 off, 2 hard.").defineInRange("gluttony", 0, 0, 2);
        ENCHANTING = builder.comment("The dark enchantments.").define("enchanting", true);
        GREEDY = builder.comment("The greedy enchantment.").define("greedy", true);
        EMERALD_TRANS = builder.comment("Emerald transmutation.").define("emeraldTransmutation", true);
        CROSS_MOD = builder.comment("The bridges to other mods.").define("crossMod", true);
        CROSS_WAND = builder.comment("Wand rods and caps made of other mods' materials.").define("crossWand", true);
        BOTANIA = builder.comment("The Botania bridge.").define("botania", true);
        BLOOD_MAGIC = builder.comment("The Blood Magic bridge.").define("bloodMagic", true);
        TWILIGHT = builder.comment("The Twilight Forest data.").define("twilight", true);
        TINKERER = builder.comment("The Thaumic Tinkerer data.").define("tinkerer", true);
        TAG_RESEARCH = builder.comment("Label research with the addon it comes from.").define("tagResearch", true);
        SPORK = builder.comment("Draw the diabolist fork as a spork.").define("spork", false);
        BLOOD_VIS = builder.comment("LP a blood rod spends per point of vis.").defineInRange("bloodVis", 2, 0, 100);
        builder.push("enchantments");
        for (String id : new String[]{"cluster", "wrath", "greedy", "consuming", "educational", "corrupting", "voidtouched", "impact"})
            ENCHANTMENTS.put(id, builder.define(id, true));
        builder.pop();
        SPEC = builder.build();
    }

    private ForbiddenConfig() {
    }

    public static void register() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, SPEC);
    }

    @SuppressWarnings("unchecked")
    public static <T> T value(ForgeConfigSpec.ConfigValue<T> setting) {
        Object synced = ConfigSync.get(setting.getPath());
        if (synced != null) return (T) synced;
        return SPEC.isLoaded() ? setting.get() : setting.getDefault();
    }

    /** Whether a dark enchantment is switched on (the enchanting switch too); unknown ids are off. */
    public static boolean enchantment(String id) {
        ForgeConfigSpec.BooleanValue setting = ENCHANTMENTS.get(id);
        return setting != null && value(ENCHANTING) && value(setting);
    }
}
