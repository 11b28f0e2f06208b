/*
 * Translates older mod ids to their current names in this series. LEGACY maps each old id to its
 * replacement. current returns null for null, returns the mapped id when the id is listed, and
 * otherwise returns the id unchanged. For example, "automagy" becomes "thaumacont_automagy", while
 * "thaumacont_automagy" itself passes through as is.
 */
package me.evrimex.thaumacont.updater;

import java.util.Map;

final class SeriesIds {
    /**
     * Map.ofEntries rejects duplicate keys when the class initializes, so each old id has exactly
     * one target. Lookups are exact and case-sensitive.
     */
    private static final Map<String, String> LEGACY = Map.ofEntries(
            Map.entry("thaumcraft", "thaumacontinuum"),
            Map.entry("thaumic_tinkerer", "thaumacont_tinkerer"),
            Map.entry("thaumicbases", "thaumacont_bases"),
            Map.entry("thaumicenergistics", "thaumacont_energistics"),
            Map.entry("thaumichorizons", "thaumacont_horizons"),
            Map.entry("thaumicinfusion", "thaumacont_infusion"),
            Map.entry("thaumicomniverse", "thaumacont_omniverse"),
            Map.entry("thaumicfutures", "thaumacont_futures"),
            Map.entry("thaumicconcilium", "thaumacont_concilium"),
            Map.entry("thaumicdyes", "thaumacont_dyes"),
            Map.entry("thaumicexploration", "thaumacont_exploration"),
            Map.entry("thaumadditions", "thaumacont_additions"),
            Map.entry("advancedthaumaturgy", "thaumacont_advanced"),
            Map.entry("arcane_engineering", "thaumacont_engineering"),
            Map.entry("arcanearteries", "thaumacont_arteries"),
            Map.entry("automagy", "thaumacont_automagy"),
            Map.entry("emt", "thaumacont_emt"),
            Map.entry("forbidden_magic", "thaumacont_forbidden"),
            Map.entry("forgottenrelics", "thaumacont_relics"),
            Map.entry("gadomancy", "thaumacont_gadomancy"),
            Map.entry("heartwork", "thaumacont_heartwork"),
            Map.entry("infusionbrewing", "thaumacont_brewing"),
            Map.entry("nodalmechanics", "thaumacont_nodal"),
            Map.entry("taintedmagic", "thaumacont_tainted"),
            Map.entry("technomancy", "thaumacont_technomancy"),
            Map.entry("warptheory", "thaumacont_warp"),
            Map.entry("witchinggadgets", "thaumacont_gadgets"),
            Map.entry("thaumcraftupdater", "thaumacont_updater"),
            Map.entry("thaumcraftresourceadapter", "thaumacont_resourceadapter"),
            Map.entry("evernightorigin", "evernight_origin"),
            Map.entry("evernighttraces", "evernight_traces"));

    private SeriesIds() {}

    /**
     * Only one step is applied: the mapped value is not looked up again, so chained renames would
     * need their own direct entry.
     */
    static String current(String id) {
        return id == null ? null : LEGACY.getOrDefault(id, id);
    }
}
