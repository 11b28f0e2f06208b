/*
 * Gadomancy's common config: whether the ancient stones and the additional node research are
 * offered, and which aspects' aura effects work.
 */
package me.evrimex.thaumacont.gadomancy.aura;

import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Holds one ForgeConfigSpec built from the static fields in their declared order. SPEC must stay
 * the last field, because each value has to be defined on BUILDER before build() freezes it into
 * the spec.
 */
public final class AuraEffectsConfig {
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    public static final ForgeConfigSpec.BooleanValue ANCIENT_STONES = BUILDER.comment("Offer the ancient stones research").define("ancientStones", true);
    public static final ForgeConfigSpec.BooleanValue ADDITIONAL_NODES = BUILDER.comment("Offer the research of the growing nodes").define("additionalNodes", true);
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> DISABLED_EFFECTS = BUILDER.comment("Aspects whose aura effect does nothing")
            .defineListAllowEmpty("disabledAuraEffects", List.of(), value -> value instanceof String);
    public static final ForgeConfigSpec SPEC = BUILDER.build();

    public static boolean enabled(String aspect) {
        // Before the config file is loaded, every aspect counts as enabled, so effects already
        // work right after setup. Once it is loaded, an aspect listed in disabledAuraEffects, such
        // as "ignis", makes this false, and the registry then hands out null for it.
        return !SPEC.isLoaded() || !DISABLED_EFFECTS.get().contains(aspect);
    }

    private AuraEffectsConfig() {
    }
}
