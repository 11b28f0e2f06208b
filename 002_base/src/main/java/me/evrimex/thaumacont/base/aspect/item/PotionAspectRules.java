/*
 * The aspects of legacy potions. Each legacy potion metadata has a definition: its effects (legacy
 * effect id, amplifier, duration) and the aspects it adds. decorate adds those aspects to the
 * value of a minecraft:potion key. modernEffect names a legacy effect id's current effect.
 */
package me.evrimex.thaumacont.base.aspect.item;

import java.util.List;
import java.util.Map;

import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.AspectCatalog;
import me.evrimex.thaumacont.base.aspect.recipe.RecipeAspectData;

public class PotionAspectRules {
    /** One effect of a legacy potion. */
    public record Effect(int id, int amplifier, int duration) {}

    /** A legacy potion: its effects and the aspects that it adds. */
    public record Definition(List<Effect> effects, Map<String, Integer> aspects) {
        public Definition {
            effects = List.copyOf(effects);
            aspects = Map.copyOf(aspects);
        }
    }

    private static final String[] EFFECTS = {null, "speed", "slowness", "haste", "mining_fatigue", "strength",
            "instant_health", "instant_damage", "jump_boost", "nausea", "regeneration", "resistance",
            "fire_resistance", "water_breathing", "invisibility", "blindness", "night_vision", "hunger",
            "weakness", "poison", "wither", "health_boost", "absorption", "saturation"};

    private final Map<Integer, Definition> definitions;
    private final AspectCatalog catalog;

    public PotionAspectRules(Map<Integer, Definition> definitions, AspectCatalog catalog) {
        this.definitions = Map.copyOf(definitions);
        this.catalog = catalog;
    }

    /** The current id of a legacy effect id, e.g. 1 is minecraft:speed. */
    public static String modernEffect(int legacy) {
        if (legacy < 1 || legacy >= EFFECTS.length) throw new IllegalArgumentException("Unknown legacy effect " + legacy);
        return "minecraft:" + EFFECTS[legacy];
    }

    /** The amounts with the potion's own aspects added; other keys pass through. */
    public AspectAmounts decorate(RecipeAspectData.Key key, AspectAmounts amounts) {
        Definition definition = key.item().equals("minecraft:potion") ? definitions.get(key.meta()) : null;
        if (definition == null) return amounts;
        AspectAmounts result = amounts == null ? new AspectAmounts() : amounts.copy();
        definition.aspects().forEach((tag, amount) -> result.add(catalog.require(tag), amount));
        return result;
    }
}
