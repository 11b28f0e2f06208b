/*
 * Maps a gem item to a Definition, its sets of favoured and disliked aspects. GemAffinityRecipe
 * entries from the level are tried first. The built-in tag table in TAGS is the fallback when no
 * recipe matches or no level is given, and null means neither knows the item.
 */
package me.evrimex.thaumacont.gadgets;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class GemAffinities {

    public record Definition(Set<String> affinities, Set<String> aversions) {}

    /**
     * Insertion order is kept, and find(ItemStack) returns the first matching tag. An item in both
     * the diamond and primordial tags therefore gets the diamond entry.
     */
    public static final Map<ResourceLocation, Definition> TAGS = new LinkedHashMap<>();

    static {
        register("forge:gems/diamond", "ordo perditio", "");
        register("forge:gems/emerald", "ordo terra", "aqua perditio");
        register("forge:gems/quartz", "perditio ignis", "ordo aqua");
        register("forge:gems/certus_quartz", "ordo aer", "perditio ignis");
        register("forge:gems/topaz", "aer ignis", "perditio aqua");
        register("forge:gems/amber", "aer terra", "perditio");
        register("forge:gems/peridot", "terra", "perditio ignis");
        register("forge:gems/malachite", "terra aqua", "perditio ignis");
        register("forge:gems/ruby", "ignis", "perditio aqua");
        register("forge:gems/sapphire", "aqua", "perditio ignis");
        register("forge:gems/tanzanite", "aqua", "perditio ignis");
        register("forge:gems/primordial", "aer ignis aqua terra ordo perditio", "");
    }

    /**
     * Registering a tag again replaces its Definition, but a LinkedHashMap keeps the key's
     * original place in the search order.
     */
    public static void register(String tag, String positive, String negative) {
        TAGS.put(new ResourceLocation(tag), new Definition(words(positive), words(negative)));
    }

    /**
     * Splits on single spaces: "ordo terra" gives {ordo, terra}, and a blank string gives the
     * empty set. Set.of throws if a word is repeated.
     */
    private static Set<String> words(String s) {
        return s.isBlank() ? Set.of() : Set.of(s.split(" "));
    }

    public static Definition find(ItemStack s, Level level) {
        if (level != null) {
            var match = level.m_7465_().m_44013_(Content.GEM_AFFINITIES.get()).stream()
                    .filter(r -> r.ingredient.test(s))
                    .min(Comparator.comparingInt((GemAffinityRecipe r) -> r.priority).thenComparing(r -> r.id));
            // The lowest priority wins, and ties go to the smaller id. A matching recipe with
            // enabled false yields null without falling back to the tag table, so a disabled
            // recipe hides the tag entry too.
            if (match.isPresent()) return match.get().enabled ? match.get().definition : null;
        }
        return find(s);
    }

    public static Definition find(ItemStack s) {
        for (var entry : TAGS.entrySet()) if (s.m_204117_(TagKey.m_203882_(Registries.f_256913_, entry.getKey()))) return entry.getValue();
        return null;
    }
}
