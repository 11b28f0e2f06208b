/*
 * Builds and queues the generated data for the gadgets namespace. It covers item models for three
 * foods, the sweetwart and nethercake crafting recipes, a table of osmotic enchantments, one
 * gem-affinity recipe per entry of GemAffinities.TAGS, and a list of item aspects. Each file is
 * written by wgData.save, and the future it returns is added to jobs so the caller can wait on
 * every write. JSON objects are built with WGData.map from alternating key and value arguments.
 * The aspect helper turns a name-to-amount map into a list of entry objects.
 */
package me.evrimex.thaumacont.gadgets;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.data.CachedOutput;

public class MiscData {
    public static void add(WGData wgData, CachedOutput output, List<CompletableFuture<?>> jobs) {
        // Each food gets a generated-item model whose texture adds a food_ prefix, so "nethercake"
        // yields layer0 = thaumacont_gadgets:items/food_nethercake.
        for (String id : List.of("sweetwart", "nethercake", "brainjerky")) jobs.add(wgData.save(output,
            "assets/thaumacont_gadgets/models/item/" + id + ".json",
            WGData.map("parent","minecraft:item/generated","textures",
                WGData.map("layer0","thaumacont_gadgets:items/food_" + id))));
        jobs.add(wgData.save(output,"data/thaumacont_gadgets/recipes/sweetwart.json",WGData.map(
            "type","minecraft:crafting_shapeless","ingredients",java.util.List.of(WGData.item("minecraft:nether_wart"),WGData.item("minecraft:sugar")),
            "result",WGData.item("thaumacont_gadgets:sweetwart"))));
        // The shaped pattern has two rows: three sweetwart over three wheat. This chains onto the
        // sweetwart recipe above, so the item id must stay in step with it.
        jobs.add(wgData.save(output,"data/thaumacont_gadgets/recipes/nethercake.json",WGData.map(
            "type","minecraft:crafting_shaped","pattern",java.util.List.of("nnn","www"),"key",
            WGData.map("n",WGData.item("thaumacont_gadgets:sweetwart"),"w",WGData.item("minecraft:wheat")),
            "result",WGData.item("thaumacont_gadgets:nethercake"))));
        var osmoticEntries = new ArrayList<>();
        // These three arrays and costs are read by the same index and must keep the same length
        // and order. The loop runs to keys.length, so a shorter array throws. For example, index 4
        // gives enchantment thaumacont_gadgets:ride_protect, research
        // thaumacont_gadgets:ENCH_RIDEPROTECT and icon icon_ench_rideprotect.png.
        String[] keys={"invisible_gear","unveiling","stealth","backstab","ride_protect"}, ids={"invisgear","unveiling","stealth","backstab","rideprotect"}, research={"INVISIBLEGEAR","UNVEILING","STEALTH","BACKSTAB","RIDEPROTECT"};
        // Map.of has no fixed iteration order, so the aspect order inside each cost need not match
        // the order written here.
        List<Map<String,Integer>> costs=List.of(Map.of("aer",25,"ordo",20,"perditio",15),Map.of("aer",25,"ordo",20,"aqua",10),Map.of("aer",10,"ordo",20,"terra",10),Map.of("aer",20,"perditio",20,"ignis",20),Map.of("aer",20,"perditio",20,"ordo",20));
        for(int index=0;index<keys.length;index++)osmoticEntries.add(WGData.map("enchantment","thaumacont_gadgets:"+keys[index],"research","thaumacont_gadgets:ENCH_"+research[index],"icon","thaumacont_gadgets:textures/gui/research/icon_ench_"+ids[index]+".png","aspects",costs.get(index)));
        jobs.add(wgData.save(output,"data/thaumacont_gadgets/osmotic_enchantments/main.json",WGData.map("entries",osmoticEntries)));
        // The file name is the m_135815_ string with each '/' turned into '_', so a value "a/b"
        // writes gem_affinities/a_b.json. Every one of these recipes gets the same priority, 1000.
        GemAffinities.TAGS.forEach((tag,default_) -> jobs.add(wgData.save(output,"data/thaumacont_gadgets/recipes/gem_affinities/"+tag.m_135815_().replace('/','_')+".json",WGData.map(
            "type","thaumacont_gadgets:gem_affinity","ingredient",WGData.map("tag",tag.toString()),
            "affinities",default_.affinities(),"aversions",default_.aversions(),"priority",1000))));
        var aspects = new ArrayList<>();
        aspect(aspects,"title_crimson_cult",Map.of("sensus",2,"humanus",1));
        aspect(aspects,"cutting_table",Map.of("arbor",2,"vitreus",2,"fabrico",2));
        aspect(aspects,"ethereal_wall",Map.of("machina",1,"terra",2));
        aspect(aspects,"rose_vines",Map.of("herba",6,"perditio",4,"praecantatio",4,"victus",2));
        aspect(aspects,"thread_simple",Map.of("pannus",1));aspect(aspects,"thread_gold",Map.of("pannus",1,"lucrum",1));aspect(aspects,"thread_thaumium",Map.of("pannus",1,"metallum",1,"praecantatio",1));
        aspect(aspects,"cloth_space",Map.of("pannus",3,"vacuos",3));aspect(aspects,"cloth_golden",Map.of("pannus",3,"lucrum",3));aspect(aspects,"cloth_bewitched",Map.of("pannus",3,"praecantatio",2,"vitium",1));
        aspect(aspects,"wolf_pelt",Map.of("pannus",2,"bestia",3));
        aspect(aspects,"photo_plate",Map.of("vitreus",5,"sensus",3,"permutatio",2,"venenum",1));
        aspect(aspects,"developed_photo",Map.of("aer",2,"aqua",2,"ordo",2,"sensus",2,"cognitio",2));
        aspect(aspects,"sweetwart",Map.of("ignis",1,"fames",1));
        aspect(aspects,"brainjerky",Map.of("cognitio",3,"fames",2,"corpus",2));
        // The file holds a format number of 1 beside the entries list built above.
        jobs.add(wgData.save(output,"data/thaumacont_gadgets/item_aspects/original_direct.json",WGData.map("format",1,"entries",aspects)));
    }
    /**
     * Adds one entry for a single namespaced item id, with one {aspect, amount} object per map
     * entry. For example, sweetwart gives items [thaumacont_gadgets:sweetwart] and two objects,
     * ignis 1 and fames 1, in the map's iteration order.
     */
    static void aspect(List<Object> out, String id, Map<String,Integer> values) {
        out.add(WGData.map("items",List.of("thaumacont_gadgets:"+id),"aspects",values.entrySet().stream().map(e->WGData.map("aspect",e.getKey(),"amount",e.getValue())).toList()));
    }
}
