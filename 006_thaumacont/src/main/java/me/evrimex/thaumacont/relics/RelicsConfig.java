/*
 * Server settings of the relics, looked up by name: switches for the two optional research
 * lines and for config-patched forgotten knowledge, damage figures and vis multipliers of the
 * relics, the fate tome's cooldown range and the revelation rate. Before the config is loaded
 * every value reads as its default. An unknown name throws.
 */
package me.evrimex.thaumacont.relics;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraftforge.common.ForgeConfigSpec;

public final class RelicsConfig {
    public static final ForgeConfigSpec SPEC;
    /**
     * Holds every named setting in definition order. raw looks names up here, so a name missing
     * from this map throws instead of falling back to a default.
     */
    private static final Map<String, ForgeConfigSpec.ConfigValue<?>> VALUES = new LinkedHashMap<>();
    /**
     * The override list is kept outside VALUES and is read only through knowledgeOverrides.
     */
    private static final ForgeConfigSpec.ConfigValue<List<? extends String>> OVERRIDES;

    static {
        var builder = new ForgeConfigSpec.Builder();
        for (String flag : List.of("falseJusticeEnabled", "voidGrimoireEnabled")) {
            // Both research switches default to true.
            VALUES.put(flag, builder.define(flag, true));
        }
        VALUES.put("forgottenKnowledgeOverridingEnabled", builder.comment("Use knowledgeOverrides in place of the data pack's trigger items.")
                .define("forgottenKnowledgeOverridingEnabled", false));
        OVERRIDES = builder.comment("Entries ResearchKey[modid:item,...] that replace the items a forgotten research waits for.")
                .defineListAllowEmpty("knowledgeOverrides", List.of(), entry -> entry instanceof String);
        VALUES.put("revelationModifier", builder.comment("Scales how often and how likely forgotten research is revealed; 0 turns it off.")
                .defineInRange("revelationModifier", 1.0, 0.0, 100.0));
        // The MIN and MAX bounds are each range-checked on their own, from 0 to 100000.
        VALUES.put("fateTomeCooldownMIN", builder.defineInRange("fateTomeCooldownMIN", 60, 0, 100000));
        VALUES.put("fateTomeCooldownMAX", builder.defineInRange("fateTomeCooldownMAX", 240, 0, 100000));
        // defaults and names pair by index. names[0] telekinesisTomeDamageMIN gets 4, and
        // names[17] darkSunRingDeflectChance gets 0.25. Both arrays hold 24 entries.
        double[] defaults = {4, 8, 8, 16, 12, 20, 10, 16, 12, 8, 12, 10, 32, 16, 10, 20, 20, 0.25, 0.5, 1.5, 1.0, 3.0, 0.5, 1.0};
        String[] names = {"telekinesisTomeDamageMIN", "telekinesisTomeDamageMAX", "nuclearFuryDamageMIN", "nuclearFuryDamageMAX",
                "crimsonSpellDamageMIN", "crimsonSpellDamageMAX", "eldritchSpellDamage", "eldritchSpellDamageEx",
                "damageLunarFlareDirect", "damageLunarFlareImpact", "damageApotheosisDirect", "damageApotheosisImpact",
                "chaosTomeDamageCap", "damageThunderpealDirect", "damageThunderpealBolt", "darkSunRingDamageCap",
                "paradoxDamageCap", "darkSunRingDeflectChance", "miningCharmBoost", "advancedMiningCharmBoost",
                "miningCharmReach", "advancedMiningCharmReach", "ancientAegisDamageReduction", "weatherStoneVisMult"};
        // The loop runs over names.length, so defaults must be at least as long. Every value here
        // is a double in the range 0 to 10000.
        for (int i = 0; i < names.length; i++) {
            VALUES.put(names[i], builder.defineInRange(names[i], defaults[i], 0.0, 10000.0));
        }
        for (Relic relic : Relic.values()) {
            // A relic with an empty multiplier gets no setting. A multiplier name that is already
            // defined, whether above or by an earlier relic, is reused rather than defined again,
            // so relics that share a name share one setting.
            if (!relic.multiplier.isEmpty() && !VALUES.containsKey(relic.multiplier)) {
                VALUES.put(relic.multiplier, builder.comment("Multiplies the vis costs of the " + relic.id + ".")
                        .defineInRange(relic.multiplier, 1.0, 0.0, 100.0));
            }
        }
        // SPEC is built only after every define, and this static block fills VALUES completely
        // before any lookup can run.
        SPEC = builder.build();
    }

    private RelicsConfig() {
    }

    private static Object raw(String name) {
        var value = VALUES.get(name);
        if (value == null) throw new IllegalArgumentException("Unknown relics setting: " + name);
        // Reads the default until the config has loaded. This lets callers run early without
        // failing.
        return SPEC.isLoaded() ? value.get() : value.getDefault();
    }

    public static boolean enabled(String name) {
        // The casts assume the setting's type. Calling enabled on a numeric setting, or value on a
        // boolean one, throws ClassCastException.
        return (Boolean) raw(name);
    }

    public static double value(String name) {
        return ((Number) raw(name)).doubleValue();
    }

    public static int integer(String name) {
        // intValue truncates, so asking for a double setting such as darkSunRingDeflectChance
        // (0.25) returns 0.
        return ((Number) raw(name)).intValue();
    }

    @SuppressWarnings("unchecked")
    public static List<String> knowledgeOverrides() {
        // List.copyOf returns an unmodifiable list. The spec's validator lets only String entries
        // in.
        return List.copyOf((List<String>) (SPEC.isLoaded() ? OVERRIDES.get() : OVERRIDES.getDefault()));
    }
}
