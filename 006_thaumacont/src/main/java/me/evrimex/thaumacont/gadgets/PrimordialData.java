/*
 * Generates the data-pack and resource-pack JSON for the primordial gear set through WGData
 * helpers: item and block models, the void metal block's blockstate, loot table, tags and crafting
 * recipes, item aspects, infusion recipes, and research entries with their pages. Every future
 * returned by d.save, and by d.infusion through the same out list, is collected in out. Research
 * entries and page maps are appended to the caller's research and pages lists rather than written
 * here. The fortress-upgrade recipes are copied from bundled resources and retargeted at the
 * primordial helmet.
 */
package me.evrimex.thaumacont.gadgets;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import me.evrimex.thaumacont.base.content.InfusionRecipe;

import net.minecraft.data.CachedOutput;

public class PrimordialData {
    /**
     * Builds an insertion-ordered map from alternating name/amount arguments, so
     * aspects("aer",16,"ignis",16) gives {aer=16, ignis=16}. An odd argument count throws
     * ArrayIndexOutOfBoundsException, and a wrong type throws ClassCastException. A repeated name
     * keeps its first position but takes the later amount. The map is mutable, which the weapon
     * loop relies on.
     */
    static Map<String,Integer> aspects(Object... values){Map<String,Integer> result=new LinkedHashMap<>();for(int i=0;i<values.length;i+=2)result.put((String)values[i],(Integer)values[i+1]);return result;}
    public static void add(WGData d,CachedOutput cache,List<CompletableFuture<?>> out,List<Object> research,List<Object> pages){
        String g="thaumacont_gadgets";
        // Texture names join "primordial" and the kind without an underscore while model paths
        // keep one, so sword gives model primordial_sword with textures items/primordialsword and
        // items/primordialsword_overlay.
        for(String kind:List.of("sword","hammer","axe"))out.add(d.save(cache,"assets/"+g+"/models/item/primordial_"+kind+".json",WGData.map("parent","minecraft:item/handheld","textures",WGData.map("layer0",g+":items/primordial"+kind,"layer1",g+":items/primordial"+kind+"_overlay"))));
        // tier advances once per slot, so the list order fixes the overlay: helmet gets
        // primordialarmor0 and boots primordialarmor3, all over the shared rune layer.
        int tier=0;for(String slot:List.of("helmet","chestplate","leggings","boots"))out.add(d.save(cache,"assets/"+g+"/models/item/primordial_"+slot+".json",WGData.map("parent","minecraft:item/generated","textures",WGData.map("layer0",g+":items/primordialarmorrune","layer1",g+":items/primordialarmor"+(tier++)))));
        out.add(d.save(cache,"assets/"+g+"/models/item/primordial_glove.json",WGData.map("parent","builtin/entity","textures",WGData.map("particle",g+":items/researchicon"))));
        out.add(d.save(cache,"assets/"+g+"/models/item/powerless_pearl.json",WGData.map("parent","minecraft:item/generated","textures",WGData.map("layer0",g+":items/mat_powerlesspearl"))));
        out.add(d.save(cache,"assets/"+g+"/models/block/void_metal_block.json",WGData.map("parent","minecraft:block/cube_all","textures",WGData.map("all",g+":blocks/voidmetalblock"))));
        out.add(d.save(cache,"assets/"+g+"/models/item/void_metal_block.json",WGData.map("parent",g+":block/void_metal_block")));
        out.add(d.save(cache,"assets/"+g+"/blockstates/void_metal_block.json",WGData.map("variants",WGData.map("", WGData.map("model",g+":block/void_metal_block")))));
        out.add(d.save(cache,"data/"+g+"/loot_tables/blocks/void_metal_block.json",WGData.map("type","minecraft:block","pools",List.of(WGData.map("rolls",1,"entries",List.of(WGData.map("type","minecraft:item","name",g+":void_metal_block")))))));
        // replace=false makes these tag files add to the existing tag instead of overwriting it.
        out.add(d.save(cache,"data/minecraft/tags/blocks/beacon_base_blocks.json",WGData.map("replace",false,"values",List.of(g+":void_metal_block"))));
        out.add(d.save(cache,"data/forge/tags/blocks/storage_blocks/void.json",WGData.map("replace",false,"values",List.of(g+":void_metal_block"))));
        out.add(d.save(cache,"data/forge/tags/items/storage_blocks/void.json",WGData.map("replace",false,"values",List.of(g+":void_metal_block"))));
        // Nine forge:ingots/void in a full 3x3 grid make one block, and the shapeless recipe below
        // turns the block back into nine thaumacontinuum void ingots.
        out.add(d.save(cache,"data/"+g+"/recipes/void_metal_block.json",WGData.map("type","minecraft:crafting_shaped","pattern",List.of("vvv","vvv","vvv"),"key",WGData.map("v",WGData.map("tag","forge:ingots/void")),"result",WGData.item(g+":void_metal_block"))));
        out.add(d.save(cache,"data/"+g+"/recipes/void_metal_unpack.json",WGData.map("type","minecraft:crafting_shapeless","ingredients",List.of(WGData.map("tag","forge:storage_blocks/void")),"result",WGData.map("item","thaumacontinuum:void_ingot","count",9))));
        // Gives the powerless pearl 4 vitreus and 4 vacuos.
        out.add(d.save(cache,"data/"+g+"/item_aspects/primordial.json",WGData.map("format",1,"entries",List.of(WGData.map("items",List.of(g+":powerless_pearl"),"aspects",List.of(WGData.map("aspect","vitreus","amount",4),WGData.map("aspect","vacuos","amount",4)))))));
        // The first argument is the recipe id that research pages cite through WGData.recipe, and
        // the second is the research key. Here the powerless pearl sits in the center with the six
        // shards around it, and each of the six listed aspects costs 16.
        d.infusion(cache,out,"empower_pearl","EMPOWERPEARL","thaumacontinuum:primordial_pearl",g+":powerless_pearl",3,aspects("aer",16,"ignis",16,"terra",16,"aqua",16,"ordo",16,"perditio",16),List.of("thaumacontinuum:air_shard","thaumacontinuum:fire_shard","thaumacontinuum:earth_shard","thaumacontinuum:water_shard","thaumacontinuum:order_shard","thaumacontinuum:entropy_shard"));
        d.infusion(cache,out,"primordial_glove","PRIMORDIALGLOVE",g+":primordial_glove","thaumacontinuum:node_converter",6,aspects("praecantatio",32,"vitreus",16,"instrumentum",8,"aer",8,"ignis",8,"terra",8,"aqua",8,"ordo",8,"perditio",8),List.of(g+":cloth_bewitched","thaumacontinuum:void_seed","thaumacontinuum:void_ingot","thaumacontinuum:primordial_pearl","thaumacontinuum:void_ingot","thaumacontinuum:void_seed"));
        // Telum costs 64 for the sword and 32 otherwise, and instrumentum 32 is added last for
        // hammer and axe only. The hammer's primary is void_pickaxe. The last component repeats
        // primary for the axe and is void_sword otherwise, so sword and axe use their void tool
        // twice while the hammer uses void_pickaxe and void_sword once each.
        for(String kind:List.of("sword","hammer","axe")){Map<String,Integer>cost=aspects("praecantatio",64,"metallum",128,"telum",kind.equals("sword")?64:32,"aer",32,"ignis",32,"terra",32,"aqua",32,"ordo",32,"perditio",32);if(!kind.equals("sword"))cost.put("instrumentum",32);String primary="thaumacontinuum:void_"+(kind.equals("hammer")?"pickaxe":kind);d.infusion(cache,out,"primordial_"+kind,"PRIMORDIALWEAPONRY",g+":primordial_"+kind,g+":void_metal_block",10,cost,List.of("thaumacontinuum:wisp_essence",primary,"thaumacontinuum:wisp_essence","thaumacontinuum:primordial_pearl","thaumacontinuum:wisp_essence","thaumacontinuum:primal_charm","thaumacontinuum:wand_rod_greatwood","thaumacontinuum:primal_charm","thaumacontinuum:wisp_essence","thaumacontinuum:primordial_pearl","thaumacontinuum:wisp_essence",kind.equals("axe")?primary:"thaumacontinuum:void_sword"));}
        // Every slot has the same cost. Component index 6 is the slot's fortress piece, or
        // traveller_boots for boots, between two void ingots.
        for(String slot:List.of("helmet","chestplate","leggings","boots")){String core=slot.equals("boots")?"thaumacontinuum:traveller_boots":"thaumacontinuum:fortress_"+slot;d.infusion(cache,out,"primordial_"+slot,"PRIMORDIALARMOR",g+":primordial_"+slot,g+":void_metal_block",10,aspects("praecantatio",64,"metallum",128,"tutamen",32,"aer",32,"ignis",32,"terra",32,"aqua",32,"ordo",32,"perditio",32),List.of("thaumacontinuum:primordial_pearl","thaumacontinuum:wisp_essence","thaumacontinuum:primal_charm","thaumacontinuum:wisp_essence","thaumacontinuum:primordial_pearl","thaumacontinuum:void_ingot",core,"thaumacontinuum:void_ingot","thaumacontinuum:primordial_pearl","thaumacontinuum:wisp_essence","thaumacontinuum:primal_charm","thaumacontinuum:wisp_essence"));}
        var allAspects=aspects("praecantatio",1,"potentia",1,"aer",1,"ignis",1,"aqua",1,"terra",1,"ordo",1,"perditio",1);
        // The entry from WGData.research is edited in place: any icon_item is removed and an
        // icon_resource texture path is set instead. Page keys and parent references use the
        // namespaced g:KEY form.
        var gear=WGData.research("PRIMORDIALGEARSET","primordial_glove",-2,3,3,allAspects,List.of("VOIDMETAL","PRIMPEARL"),WGData.map(),2);gear.remove("icon_item");gear.put("icon_resource",g+":textures/gui/research/icon_primordialgear.png");research.add(gear);pages.add(WGData.map("key",g+":PRIMORDIALGEARSET","pages",List.of(WGData.text("PRIMORDIALGEARSET.1"),WGData.text("PRIMORDIALGEARSET.2"))));
        // A hidden, secondary entry with an item trigger on one powerless pearl. Its recipe page
        // must name "empower_pearl", the id written above.
        research.add(WGData.research("EMPOWERPEARL","powerless_pearl",-3,5,1,aspects("praecantatio",8,"vitreus",4,"vacuos",4,"potentia",4),List.of("PRIMPEARL"),WGData.map("isSecondary",true,"isHidden",true,"itemTriggers",List.of(WGData.map("item",g+":powerless_pearl","count",1))),2));pages.add(WGData.map("key",g+":EMPOWERPEARL","pages",List.of(WGData.text("EMPOWERPEARL.1"),WGData.recipe("INFUSION_CRAFTING","empower_pearl"))));
        // Its parents mix un-namespaced keys with the namespaced gear-set key, and its pages put
        // text on either side of the glove's infusion recipe.
        research.add(WGData.research("PRIMORDIALGLOVE","primordial_glove",2,0,2,aspects("vitreus",1,"praecantatio",1,"instrumentum",1,"aer",1,"ignis",1,"terra",1,"aqua",1,"ordo",1,"perditio",1),List.of("VOIDMETAL",g+":PRIMORDIALGEARSET","PRIMPEARL"),WGData.map("isConcealed",true),3));pages.add(WGData.map("key",g+":PRIMORDIALGLOVE","pages",List.of(WGData.text("PRIMORDIALGLOVE.1"),WGData.recipe("INFUSION_CRAFTING","primordial_glove"),WGData.text("PRIMORDIALGLOVE.2"))));
        // The three recipe pages cite the ids made by the weapon loop, so renaming a kind there
        // also requires changing them here.
        var weapon=WGData.research("PRIMORDIALWEAPONRY","primordial_sword",-4,2,3,aspects("praecantatio",2,"telum",1,"instrumentum",1,"aer",1,"ignis",1,"terra",1,"aqua",1,"ordo",1,"perditio",1),List.of(g+":PRIMORDIALGEARSET"),WGData.map("isConcealed",true),6);weapon.remove("icon_item");weapon.put("icon_resource",g+":textures/gui/research/icon_primordialweaponry.png");research.add(weapon);pages.add(WGData.map("key",g+":PRIMORDIALWEAPONRY","pages",List.of(WGData.text("PRIMORDIALWEAPONRY.1"),WGData.text("PRIMORDIALWEAPONRY.2"),WGData.text("PRIMORDIALWEAPONRY.3"),WGData.recipe("INFUSION_CRAFTING","primordial_sword"),WGData.recipe("INFUSION_CRAFTING","primordial_hammer"),WGData.recipe("INFUSION_CRAFTING","primordial_axe"))));
        // Also requires ARMORFORTRESS, and its four recipe pages match the ids made by the armor
        // loop.
        var armor=WGData.research("PRIMORDIALARMOR","primordial_helmet",-1,5,3,aspects("praecantatio",1,"tutamen",1,"aer",1,"ignis",1,"terra",1,"aqua",1,"ordo",1,"perditio",1),List.of(g+":PRIMORDIALGEARSET","ARMORFORTRESS"),WGData.map("isConcealed",true),6);armor.remove("icon_item");armor.put("icon_resource",g+":textures/gui/research/icon_primordialarmor.png");research.add(armor);pages.add(WGData.map("key",g+":PRIMORDIALARMOR","pages",List.of(WGData.text("PRIMORDIALARMOR.1"),WGData.text("PRIMORDIALARMOR.2"),WGData.recipe("INFUSION_CRAFTING","primordial_helmet"),WGData.recipe("INFUSION_CRAFTING","primordial_chestplate"),WGData.recipe("INFUSION_CRAFTING","primordial_leggings"),WGData.recipe("INFUSION_CRAFTING","primordial_boots"))));
        // Each bundled fortress upgrade recipe is read through InfusionRecipe's class loader. A
        // missing resource throws IllegalStateException, and an IOException is rethrown wrapped in
        // one. The center ingredient is changed to the primordial helmet and legacy_order is
        // dropped. For mask_grinning only, the first component now accepts an ink sac or anything
        // tagged forge:dyes/black, with exact true and damage -1. The result is saved as
        // primordial_<suffix>.
        for(String suffix:List.of("goggles","mask_grinning","mask_angry","mask_sipping"))try(InputStream input=InfusionRecipe.class.getResourceAsStream("/data/thaumacontinuum/recipes/infusion/fortress_"+suffix+".json")){if(input==null)throw new IllegalStateException("Missing core fortress upgrade "+suffix);var recipe=JsonParser.parseReader(new InputStreamReader(input,StandardCharsets.UTF_8)).getAsJsonObject();recipe.getAsJsonObject("center").getAsJsonObject("ingredient").addProperty("item",g+":primordial_helmet");recipe.remove("legacy_order");if(suffix.equals("mask_grinning")){var component=recipe.getAsJsonArray("components").get(0).getAsJsonObject();var acceptable=new JsonArray();var ink=new JsonObject();ink.addProperty("item","minecraft:ink_sac");var dye=new JsonObject();dye.addProperty("tag","forge:dyes/black");acceptable.add(ink);acceptable.add(dye);component.add("ingredient",acceptable);component.addProperty("exact",true);component.addProperty("damage",-1);}out.add(d.save(cache,"data/"+g+"/recipes/primordial_"+suffix+".json",recipe));}catch(IOException exception){throw new IllegalStateException(exception);}}
}
