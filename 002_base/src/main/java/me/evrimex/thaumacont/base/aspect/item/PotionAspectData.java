/*
 * The potion snapshot: the legacy definitions by metadata, the metadata that stands for each
 * current potion variant (defaults), and the variant that each legacy metadata became.
 */
package me.evrimex.thaumacont.base.aspect.item;

import java.util.Map;

public record PotionAspectData(Map<Integer, PotionAspectRules.Definition> definitions, Map<Variant, Integer> defaults, Map<Integer, Variant> represented) {
    /** A current potion: the bottle item and the potion id. */
    public record Variant(String item, String potion) {}

    public PotionAspectData {
        definitions = Map.copyOf(definitions);
        defaults = Map.copyOf(defaults);
        represented = Map.copyOf(represented);
    }
}
