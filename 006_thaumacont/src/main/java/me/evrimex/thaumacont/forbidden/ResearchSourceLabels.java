/*
 * Adds source tags to research tooltips. decorate looks up the event's research id in a fixed
 * table. When the TAG_RESEARCH setting is on, it replaces the description with the tag followed by
 * the original text. Research ids not in the table, and every research while the setting is off,
 * pass through unchanged.
 */
package me.evrimex.thaumacont.forbidden;

import java.util.Map;

import me.evrimex.thaumacont.base.api.research.ResearchTooltipEvent;

import net.minecraft.network.chat.Component;

/** Prefixes research descriptions with tags naming the mods they come from. */
public final class ResearchSourceLabels {
    /**
     * Keys are full research ids including the namespace. Each value ends in a space, so the tag
     * stays separate from the text it precedes. For example, "[FM] [B] " placed before a
     * description reading Text gives "[FM] [B] Text". Map.ofEntries builds an immutable map and
     * throws on a duplicate key when the class initializes. Listing an id twice therefore breaks
     * the class instead of overriding the first entry.
     */
    private static final Map<String, String> LABELS = Map.ofEntries(
            Map.entry("thaumacont_forbidden:BLOODMAGIC", "[FM] [BM] "),
            Map.entry("thaumacont_forbidden:ROD_blood", "[FM] [BM] "),
            Map.entry("thaumacont_forbidden:ROD_blood_staff", "[FM] [BM] "),
            Map.entry("thaumacont_forbidden:CAP_alchemical", "[FM] [BM] "),
            Map.entry("thaumacont_forbidden:BLOODWELL", "[FM] [BM] "),
            Map.entry("thaumacont_forbidden:BLOODRAPIER", "[FM] [BM] "),
            Map.entry("thaumacont_forbidden:ELDRITCHORB", "[FM] [BM] "),
            Map.entry("thaumacont_forbidden:BOTANY", "[FM] [B] "),
            Map.entry("thaumacont_forbidden:ROD_livingwood", "[FM] [B] "),
            Map.entry("thaumacont_forbidden:CAP_manasteel", "[FM] [B] "),
            Map.entry("thaumacont_forbidden:ROD_dreamwood_staff", "[FM] [B] "),
            Map.entry("thaumacont_forbidden:ROD_dreamwood", "[FM] [B] "),
            Map.entry("thaumacont_forbidden:CAP_elementium", "[FM] [B] "),
            Map.entry("thaumacont_forbidden:CAP_terrasteel", "[FM] [B] "),
            Map.entry("thaumacont_forbidden:EUCLIDAISY", "[FM] [B] "),
            Map.entry("thaumacont_forbidden:WHISPERWEED", "[FM] [B] "),
            Map.entry("thaumacont_forbidden:TAINTHISTLE", "[FM] [B] "),
            Map.entry("thaumacont_forbidden:CRYSTALWELL", "[FM] "),
            Map.entry("thaumacont_forbidden:PRIMEWELL", "[FM] "),
            Map.entry("thaumacont_forbidden:TRANSEMERALD", "[FM] "),
            Map.entry("thaumacont_forbidden:BLACKFLOWER", "[FM] "),
            Map.entry("thaumacont_forbidden:RIDINGCROP", "[FM] "),
            Map.entry("thaumacont_forbidden:CONSUMING", "[FM] "),
            Map.entry("thaumacont_forbidden:EDUCATIONAL", "[FM] "),
            Map.entry("thaumacont_forbidden:SCHOOLS", "[FM] "),
            Map.entry("thaumacont_forbidden:NETHERSHARDS", "[FM] "),
            Map.entry("thaumacont_forbidden:HELLFIRE", "[FM] "),
            Map.entry("thaumacont_forbidden:ROD_profane", "[FM] "),
            Map.entry("thaumacont_forbidden:SUBCOLLAR", "[FM] "),
            Map.entry("thaumacont_forbidden:SKULLAXE", "[FM] "),
            Map.entry("thaumacont_forbidden:RINGFOOD", "[FM] "),
            Map.entry("thaumacont_forbidden:ARCANECAKE", "[FM] "),
            Map.entry("thaumacont_forbidden:FOCUSBLINK", "[FM] "),
            Map.entry("thaumacont_forbidden:MORPHTOOLS", "[FM] "),
            Map.entry("thaumacont_forbidden:ROD_infernal", "[FM] "),
            Map.entry("thaumacont_forbidden:WRATH", "[FM] "),
            Map.entry("thaumacont_forbidden:GREEDY", "[FM] "),
            Map.entry("thaumacont_forbidden:CORRUPTING", "[FM] "),
            Map.entry("thaumacont_forbidden:CLUSTER", "[FM] "),
            Map.entry("thaumacont_forbidden:IMPACT", "[FM] "),
            Map.entry("thaumacont_forbidden:VOIDTOUCHED", "[FM] "),
            Map.entry("thaumacont_forbidden:FORK", "[FM] "),
            Map.entry("thaumacont_forbidden:WRATHCAGE", "[FM] "),
            Map.entry("thaumacont_forbidden:TAINTSHOVEL", "[FM] "),
            Map.entry("thaumacont_forbidden:TAINTPICK", "[FM] "),
            Map.entry("thaumacont_forbidden:ROD_tainted", "[FM] "),
            Map.entry("thaumacont_forbidden:TAINTTREE", "[FM] "),
            Map.entry("thaumacont_forbidden:TAINTSTONE", "[FM] "));

    public static void decorate(ResearchTooltipEvent event) {
        // The table lookup decides first whether this research is tagged at all. A null label
        // means the id is not listed, and the event is left alone.
        String label = LABELS.get(event.research());
        // The setting is read on every event rather than cached, so its current value decides each
        // tooltip.
        if (label != null && ForbiddenConfig.value(ForbiddenConfig.TAG_RESEARCH)) {
            // The description is replaced with a new component holding the label followed by the
            // previous description. Any handler that runs later therefore sees the prefixed text.
            event.setDescription(Component.m_237113_(label).m_7220_(event.description()));
        }
    }

    /**
     * Holds only static members, and the private constructor blocks instances.
     */
    private ResearchSourceLabels() {
    }
}
