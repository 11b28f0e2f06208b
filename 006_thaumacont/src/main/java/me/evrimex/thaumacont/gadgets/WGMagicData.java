/*
 * Generates the data for the gadget magic research: one root WGPOTIONS entry plus, for each of
 * five enchantments, a recipe JSON saved as a job, a research-book display entry, a research node
 * and its pages. add() must run after the enchantments are registered, because enchant() resolves
 * each one from WGMagic.ENCHANTS to read its cost, name and maximum level. Research entries go
 * into research, page lists into pages and display entries into d.display, all keyed under the
 * thaumacont_gadgets: prefix.
 */
package me.evrimex.thaumacont.gadgets;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.data.CachedOutput;
import net.minecraft.world.item.enchantment.Enchantment;

public class WGMagicData {
    public static void add(WGData d, CachedOutput c, List<CompletableFuture<?>> jobs, List<Object> research, List<Object> pages) {
        // The root entry is auto-unlocked, costs no aspects and sits at column 8, row 0.
        research.add(WGData.map(
                "key", "thaumacont_gadgets:WGPOTIONS",
                "category", "WITCHGADG",
                "displayColumn", 8,
                "displayRow", 0,
                "complexity", 0,
                "aspects", WGData.map(),
                "isRound", true,
                "isAutoUnlock", true,
                "pageCount", 2,
                "icon_resource", "thaumacont_gadgets:textures/gui/research/icon_potioneffects.png"));
        pages.add(WGData.map(
                "key", "thaumacont_gadgets:WGPOTIONS",
                "pages", List.of(
                        WGData.text("WGPOTIONS.1"),
                        WGData.text("WGPOTIONS.2"))));
        // After the ids come the column and row, the aspects to research, the recipe aspect costs,
        // the instability and the components.
        enchant(d, c, jobs, research, pages, "invisible_gear", "INVISIBLEGEAR", "invisgear", -10, 1, Map.of(
                        "praecantatio", 2,
                        "vitreus", 4,
                        "tenebrae", 4),
                Map.of(
                        "tenebrae", 4,
                        "vitreus", 8,
                        "praecantatio", 8), 2,
                List.of(
                        WGAccessoryData.part("minecraft:quartz"),
                        WGAccessoryData.part("thaumacontinuum:salis_mundus"),
                        WGAccessoryData.part("thaumacont_gadgets:gemstone_dust")));
        enchant(d, c, jobs, research, pages, "unveiling", "UNVEILING", "unveiling", -10, 2, Map.of(
                        "praecantatio", 2,
                        "sensus", 4,
                        "lux", 4),
                Map.of(
                        "lux", 4,
                        "sensus", 8,
                        "praecantatio", 8), 2,
                List.of(
                        WGAccessoryData.part("minecraft:golden_carrot"),
                        WGAccessoryData.part("thaumacontinuum:salis_mundus")));
        enchant(d, c, jobs, research, pages, "stealth", "STEALTH", "stealth", -9, 3, Map.of(
                        "praecantatio", 2,
                        "motus", 4,
                        "tenebrae", 4),
                Map.of(
                        "motus", 6,
                        "tenebrae", 8,
                        "praecantatio", 8), 2,
                List.of(
                        WGAccessoryData.potion("invisibility"),
                        WGAccessoryData.part("thaumacontinuum:salis_mundus")));
        // backstab is the only enchantment whose research hangs off ENCH_STEALTH instead of
        // INFUSIONENCHANTMENT.
        enchant(d, c, jobs, research, pages, "backstab", "BACKSTAB", "backstab", -11, 4, Map.of(
                        "praecantatio", 2,
                        "telum", 4,
                        "tenebrae", 4),
                Map.of(
                        "telum", 12,
                        "tenebrae", 8,
                        "praecantatio", 4), 3,
                List.of(
                        WGAccessoryData.part("minecraft:iron_sword"),
                        WGAccessoryData.potion("invisibility"),
                        WGAccessoryData.part("thaumacontinuum:salis_mundus")));
        enchant(d, c, jobs, research, pages, "ride_protect", "RIDEPROTECT", "rideprotect", -11, 0, Map.of(
                        "praecantatio", 2,
                        "vinculum", 4,
                        "tutamen", 4),
                Map.of(
                        "tutamen", 12,
                        "vinculum", 8,
                        "praecantatio", 4), 3,
                List.of(
                        WGAccessoryData.part("thaumacontinuum:salis_mundus"),
                        WGAccessoryData.part("minecraft:piston"),
                        WGAccessoryData.part("minecraft:piston")));
    }

    private static void enchant(WGData d, CachedOutput c, List<CompletableFuture<?>> jobs, List<Object> research, List<Object> pages, String id, String old, String icon, int x, int y, Map<String, Integer> researchAspects, Map<String, Integer> costs, int instability, List<Object> parts) {
        // The research key joins ENCH_ with the upper-case old id, as in ENCH_RIDEPROTECT, while
        // file names and the enchantment reference use the registry id.
        String key = "ENCH_" + old;
        Enchantment enchant = WGMagic.ENCHANTS.get(id).get();
        // Base XP is a third of the level-1 cost with a floor of 1: invisible_gear's 6 gives 2,
        // stealth's 5 gives 1 and ride_protect's 9 gives 3.
        int xp = Math.max(1, enchant.m_6183_(1) / 3);
        // The save future is added to jobs rather than awaited here.
        jobs.add(d.save(c, "data/thaumacont_gadgets/recipes/enchant_" + id + ".json", WGData.map(
                "type", "thaumacont_gadgets:gear_enchantment",
                "research", "thaumacont_gadgets:" + key,
                "enchantment", "thaumacont_gadgets:" + id,
                "base_xp", xp,
                "aspects", costs,
                "instability", instability,
                "components", parts)));
        // display stacks for the research book, built from the recipe components
        ArrayList<Object> display = new ArrayList<>();
        for (Object part : parts) {
            // Each part is turned into JSON and must hold an ingredient object with an item
            // string, or the getters throw. Count is always 1, and any nbt is copied as a string.
            JsonObject p = WGData.JSON.toJsonTree(part).getAsJsonObject();
            Map<String, Object> s = WGData.map("item", p.getAsJsonObject("ingredient").get("item").getAsString(), "count", 1);
            if (p.has("nbt")) s.put("nbt", p.get("nbt").getAsString());
            display.add(WGData.map("kind", "stack", "stack", s));
        }
        // The display entry repeats the recipe's XP, instability and costs, with an empty output
        // and the stacks built above as its ingredients.
        d.display.add(WGData.map(
                "key", "thaumacont_gadgets:enchant_" + id,
                "class", "modern",
                "data", WGData.map(
                        "kind", "infusion_enchantment",
                        "research", "thaumacont_gadgets:" + key,
                        "enchantment", WGData.map("id", 0, "name", enchant.m_44704_(), "max_level", enchant.m_6586_()),
                        "recipeXP", xp,
                        "instability", instability,
                        "aspects", costs,
                        "output", WGData.sequence(List.of()),
                        "ingredients", WGData.sequence(display))));
        // Enchantment research is concealed and secondary with complexity 2; the icon path uses
        // the short icon name, as in icon_ench_invisgear.png.
        research.add(WGData.map(
                "key", "thaumacont_gadgets:" + key,
                "category", "WITCHGADG",
                "displayColumn", x,
                "displayRow", y,
                "complexity", 2,
                "aspects", researchAspects,
                "parents", List.of(id.equals("backstab")
                        ? "thaumacont_gadgets:ENCH_STEALTH"
                        : "INFUSIONENCHANTMENT"),
                "isConcealed", true,
                "isSecondary", true,
                "pageCount", 2,
                "icon_resource", "thaumacont_gadgets:textures/gui/research/icon_ench_" + icon + ".png"));
        // The pages are the KEY.1 text followed by a recipe page that points at the saved enchant_
        // recipe.
        pages.add(WGData.map(
                "key", "thaumacont_gadgets:" + key,
                "pages", List.of(
                        WGData.text(key + ".1"),
                        WGData.recipe("INFUSION_ENCHANTMENT", "enchant_" + id))));
    }
}
