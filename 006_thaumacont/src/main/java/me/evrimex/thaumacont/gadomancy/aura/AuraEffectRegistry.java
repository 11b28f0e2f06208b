/*
 * The aura effects by aspect tag. StandardAuraEffects fills it at common setup; other mods may add
 * theirs. Only aspects whose effect is enabled in AuraEffectsConfig are listed by enabled.
 */
package me.evrimex.thaumacont.gadomancy.aura;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AuraEffectRegistry {
    private static final Map<String, AuraEffect> EFFECTS = new ConcurrentHashMap<>();

    public static void register(String aspect, AuraEffect effect) {
        if (EFFECTS.putIfAbsent(aspect, effect) != null) throw new IllegalArgumentException("Duplicate aura effect " + aspect);
    }

    public static Map<String, AuraEffect> effects() { return Map.copyOf(EFFECTS); }

    /** The effect of an aspect when the config lets it work, else null. */
    public static AuraEffect enabled(String aspect) {
        return AuraEffectsConfig.enabled(aspect) ? EFFECTS.get(aspect) : null;
    }

    private AuraEffectRegistry() {
    }
}
