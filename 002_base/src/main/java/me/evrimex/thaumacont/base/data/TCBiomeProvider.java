/*
 * Generates three biome definitions and the biome tags that place them. The run method builds the
 * tainted land from a JSON string and the magical forest and eerie biomes from builder methods,
 * and it also writes three tag files. It returns one future joining all six writes. The builders
 * share spawnerValue to fill their spawn lists, and every file resolves under the data-pack target
 * of the same PackOutput.
 */
package me.evrimex.thaumacont.base.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.util.Mth;

/// Generates the TC4 dynamic biome definitions and their biome tags.
public class TCBiomeProvider implements DataProvider {
    /// Pack output destination.
    private final PackOutput output;

    /// Creates a TC biome data provider.
    ///
    /// @param output Forge output target
    public TCBiomeProvider(PackOutput output) {
        this.output = output;
    }

    /**
     * All six writes start together, and the allOf future completes when every one finishes, or
     * fails if any one fails.
     */
    @Override
    public CompletableFuture<?> m_213708_(CachedOutput cache) {
        // Tainted land has an eleven-slot features list, indices 0 to 10, with only index 9
        // holding thaumacontinuum:taint_decoration, the slot magicalForest also uses. Its only
        // spawns are ambient bats at weight 10 in groups of exactly 8.
        var biome="{\"has_precipitation\":true,\"temperature\":0.5,\"downfall\":0.5,"
                +"\"effects\":{"
                +"\"grass_color\":7160201,"
                +"\"foliage_color\":8154503,"
                +"\"sky_color\":8144127,"
                +"\"water_color\":3278713,"
                +"\"water_fog_color\":3278713,"
                +"\"fog_color\":12638463},"
                +"\"spawners\":{"
                +"\"ambient\":[{\"type\":\"minecraft:bat\",\"weight\":10,\"minCount\":8,\"maxCount\":8}]},"
                +"\"spawn_costs\":{},"
                +"\"carvers\":{\"air\":[\"minecraft:cave\",\"minecraft:canyon\"]},"
                +"\"features\":["
                +"[],[],[],[],[],[],[],[],[],"
                +"[\"thaumacontinuum:taint_decoration\"],"
                +"[]]}";
        // Biome files go to thaumacontinuum/worldgen/biome under the data-pack target, one file
        // per biome name.
        var root=output.m_247566_(PackOutput.Target.DATA_PACK).resolve("thaumacontinuum/worldgen/biome");
        return CompletableFuture.allOf(
                        DataProvider.m_253162_(cache,JsonParser.parseString(biome),root.resolve("tainted_land.json")),
                        DataProvider.m_253162_(cache,magicalForest(),root.resolve("magical_forest.json")),
                        DataProvider.m_253162_(cache,eerie(),root.resolve("eerie.json")),
                        spookyTag(cache),
                        forestTag(cache,"is_overworld"),
                        forestTag(cache,"is_forest"));
    }

    /// Adds the eerie biome to Forge's spooky biome tag.
    ///
    /// @param cache cache holding unchanged files
    /// @return written tag future
    private CompletableFuture<?> spookyTag(CachedOutput cache){
        // With replace false, the game merges these values into the tag as defined elsewhere
        // rather than overwriting it.
        var tag=new JsonObject();
        tag.addProperty("replace",false);
        var values=new JsonArray();
        values.add("thaumacontinuum:eerie");
        tag.add("values",values);
        return DataProvider.m_253162_(cache,tag,output.m_247566_(PackOutput.Target.DATA_PACK).resolve("forge/tags/worldgen/biome/is_spooky.json"));
    }

    /// Adds the magical forest to a vanilla biome tag, plus the tainted land for `is_overworld`.
    ///
    /// @param cache cache holding unchanged files
    /// @param tagName vanilla tag name
    /// @return written tag future
    private CompletableFuture<?> forestTag(CachedOutput cache,String tagName){
        var tag=new JsonObject();
        tag.addProperty("replace",false);
        var values=new JsonArray();
        values.add("thaumacontinuum:magical_forest");
        tag.add("values",values);
        // Only is_overworld also gets tainted_land, added after magical_forest, while is_forest
        // lists the magical forest alone.
        if(tagName.equals("is_overworld"))values.add("thaumacontinuum:tainted_land");
        return DataProvider.m_253162_(cache,tag,output.m_247566_(PackOutput.Target.DATA_PACK).resolve("minecraft/tags/worldgen/biome/"+tagName+".json"));
    }

    /// Builds the eerie biome definition.
    private static JsonObject eerie() {
        // Eerie has no carvers and an empty features array, so unlike the other two biomes it adds
        // no decoration steps.
        var biome=new JsonObject();
        biome.addProperty("has_precipitation",true);
        biome.addProperty("temperature",0.5);
        biome.addProperty("downfall",0.5);
        var effects=new JsonObject();
        effects.addProperty("grass_color",4212800);
        effects.addProperty("foliage_color",4215616);
        effects.addProperty("sky_color",2237081);
        effects.addProperty("water_color",3035999);
        effects.addProperty("water_fog_color",3035999);
        effects.addProperty("fog_color",12638463);
        biome.add("effects",effects);
        var spawners=new JsonObject();
        var creatures=new JsonArray();
        spawnerValue(creatures,"bat",3,1,1);
        spawners.add("creature",creatures);
        var monsters=new JsonArray();
        // Five common hostiles spawn at weight 100 in groups of 4. After them, enderman and witch
        // each appear twice as separate entries with their own weights and group sizes.
        for(var type : List.of("spider","zombie","skeleton","creeper","slime"))spawnerValue(monsters,type,100,4,4);
        spawnerValue(monsters,"enderman",10,1,4);
        spawnerValue(monsters,"witch",5,1,1);
        spawnerValue(monsters,"witch",8,1,1);
        spawnerValue(monsters,"enderman",4,1,1);
        spawners.add("monster",monsters);
        var ambient=new JsonArray();
        spawnerValue(ambient,"bat",10,8,8);
        spawners.add("ambient",ambient);
        var water=new JsonArray();
        spawnerValue(water,"squid",10,4,4);
        spawners.add("water_creature",water);
        biome.add("spawners",spawners);
        biome.add("spawn_costs",new JsonObject());
        biome.add("carvers",new JsonObject());
        biome.add("features",new JsonArray());
        return biome;
    }

    /// Builds the magical forest biome definition.
    ///
    /// @return forest definition with TC decoration in step nine
    private static JsonObject magicalForest(){
        var biome=new JsonObject();
        biome.addProperty("has_precipitation",true);
        biome.addProperty("temperature",0.7);
        biome.addProperty("downfall",0.6);
        var effects=new JsonObject();
        effects.addProperty("grass_color",0x55FF81);
        effects.addProperty("foliage_color",0x66FFC5);
        // Sky colour derived from the biome climate value.
        float mix=0.23333333F;
        // With mix 0.23333333 the arguments are 0.62222224 − 0.011666667 = 0.61055557, 0.5 +
        // 0.023333333 = 0.52333333, and 1. The value Mth.m_14169_ returns for them is stored as
        // sky_color.
        var sky=Mth.m_14169_(0.62222224F-mix*0.05F,0.5F+mix*0.1F,1F);
        effects.addProperty("sky_color",sky);
        effects.addProperty("water_color",0x77EE);
        effects.addProperty("water_fog_color",0x77EE);
        effects.addProperty("fog_color",0xC0D8FF);
        biome.add("effects",effects);
        var spawners=new JsonObject();
        var creatures=new JsonArray();
        // Passive spawns are sheep, pig, chicken and cow in groups of 4, then wolves and horses at
        // weight 2 in groups of 1 to 3.
        spawnerValue(creatures,"sheep",12,4,4);
        spawnerValue(creatures,"pig",10,4,4);
        spawnerValue(creatures,"chicken",10,4,4);
        spawnerValue(creatures,"cow",8,4,4);
        spawnerValue(creatures,"wolf",2,1,3);
        spawnerValue(creatures,"horse",2,1,3);
        spawners.add("creature",creatures);
        var monsters=new JsonArray();
        for(var type:List.of("spider","zombie","skeleton","creeper","slime"))spawnerValue(monsters,type,100,4,4);
        spawnerValue(monsters,"enderman",10,1,4);
        spawnerValue(monsters,"witch",5,1,1);
        spawnerValue(monsters,"witch",3,1,1);
        spawnerValue(monsters,"enderman",3,1,1);
        spawners.add("monster",monsters);
        var ambient=new JsonArray();
        spawnerValue(ambient,"bat",10,8,8);
        spawners.add("ambient",ambient);
        var water=new JsonArray();
        spawnerValue(water,"squid",10,4,4);
        spawners.add("water_creature",water);
        biome.add("spawners",spawners);
        biome.add("spawn_costs",new JsonObject());
        var carvers=new JsonObject();
        var airCarvers=new JsonArray();
        airCarvers.add("minecraft:cave");
        airCarvers.add("minecraft:canyon");
        carvers.add("air",airCarvers);
        biome.add("carvers",carvers);
        var features=new JsonArray();
        // There are eleven generation steps, 0 to 10, each its own list. Only step 9 gets
        // thaumacontinuum:forest_decoration, the slot tainted land uses for taint_decoration.
        for(int step=0;step<11;step++){
            var values=new JsonArray();
            if(step==9)values.add("thaumacontinuum:forest_decoration");
            features.add(values);
        }
        biome.add("features",features);
        return biome;
    }

    /// Adds a vanilla biome spawner setting.
    private static void spawnerValue(JsonArray array,String type,int weight,int minCount,int maxCount){
        var value=new JsonObject();
        value.addProperty("type","minecraft:"+type);
        value.addProperty("weight",weight);
        value.addProperty("minCount",minCount);
        value.addProperty("maxCount",maxCount);
        array.add(value);
    }

    @Override
    public String m_6055_() {
        return "TC4 dynamic biome definitions";
    }
}
