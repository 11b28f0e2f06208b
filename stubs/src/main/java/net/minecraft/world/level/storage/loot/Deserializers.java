// Stand-in for Minecraft's loot Deserializers: a Gson builder that writes and reads loot tables as JSON (item and empty entries, constant or uniform rolls, weights, random-chance conditions and set-count functions).
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.storage.loot.entries.EmptyLootItem;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.functions.SetItemCountFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;
import net.minecraft.world.level.storage.loot.providers.number.UniformGenerator;
import net.minecraftforge.registries.ForgeRegistries;

public final class Deserializers {
    private Deserializers() {}

    public static GsonBuilder m_78800_() {
        return new GsonBuilder()
                .registerTypeAdapter(LootTable.class, (JsonSerializer<LootTable>) (table, type, context) -> writeTable(table))
                .registerTypeAdapter(LootTable.class, (JsonDeserializer<LootTable>) (json, type, context) -> readTable(json.getAsJsonObject()));
    }

    private static JsonObject writeTable(LootTable table) {
        JsonObject root = new JsonObject();
        JsonArray pools = new JsonArray();
        for (LootPool pool : table.pools()) {
            JsonObject out = new JsonObject();
            if (pool.rolls() instanceof ConstantValue constant) out.addProperty("rolls", constant.f_165690_());
            else if (pool.rolls() instanceof UniformGenerator uniform) {
                JsonObject rolls = new JsonObject();
                rolls.addProperty("min", uniform.min());
                rolls.addProperty("max", uniform.max());
                out.add("rolls", rolls);
            }
            JsonArray entries = new JsonArray();
            for (LootPoolEntryContainer entry : pool.entries()) {
                JsonObject e = new JsonObject();
                if (entry instanceof LootItem item) {
                    e.addProperty("type", "minecraft:item");
                    e.addProperty("name", String.valueOf(ForgeRegistries.ITEMS.getKey(item.item())));
                } else if (entry instanceof EmptyLootItem) {
                    e.addProperty("type", "minecraft:empty");
                } else {
                    e.addProperty("type", entry.getClass().getName());
                }
                if (entry instanceof net.minecraft.world.level.storage.loot.entries.LootPoolSingletonContainer single) e.addProperty("weight", single.weight());
                entries.add(e);
            }
            out.add("entries", entries);
            pools.add(out);
        }
        root.add("pools", pools);
        return root;
    }

    private static LootTable readTable(JsonObject root) {
        LootTable.Builder table = LootTable.m_79147_();
        if (!root.has("pools")) return table.m_79167_();
        for (JsonElement element : root.getAsJsonArray("pools")) {
            JsonObject pool = element.getAsJsonObject();
            LootPool.Builder builder = LootPool.m_79043_().m_165133_(number(pool.get("rolls")));
            for (JsonElement e : pool.getAsJsonArray("entries")) {
                JsonObject entry = e.getAsJsonObject();
                String kind = entry.has("type") ? entry.get("type").getAsString() : "minecraft:item";
                int weight = entry.has("weight") ? entry.get("weight").getAsInt() : 1;
                List<JsonObject> functions = list(entry, "functions");
                List<JsonObject> conditions = list(entry, "conditions");
                if (kind.equals("minecraft:item")) {
                    Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(entry.get("name").getAsString()));
                    if (item == null) continue;
                    LootItem.Builder b = LootItem.m_79579_(item).m_79707_(weight);
                    for (JsonObject f : functions)
                        if (f.get("function").getAsString().endsWith("set_count")) b.m_79078_(SetItemCountFunction.m_165412_(number(f.get("count"))));
                    for (JsonObject c : conditions)
                        if (c.get("condition").getAsString().endsWith("random_chance")) b.m_79080_(LootItemRandomChanceCondition.m_81927_(c.get("chance").getAsFloat()));
                    builder.m_79076_(b);
                } else if (kind.equals("minecraft:empty")) {
                    builder.m_79076_(EmptyLootItem.m_79533_().m_79707_(weight));
                } else {
                    throw new JsonParseException("Unknown loot entry type " + kind);
                }
            }
            table.m_79161_(builder);
        }
        return table.m_79167_();
    }

    private static List<JsonObject> list(JsonObject owner, String key) {
        List<JsonObject> out = new ArrayList<>();
        if (owner.has(key)) for (JsonElement e : owner.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    private static NumberProvider number(JsonElement json) {
        if (json == null) return ConstantValue.m_165692_(1.0F);
        if (json.isJsonPrimitive()) return ConstantValue.m_165692_(json.getAsFloat());
        JsonObject range = json.getAsJsonObject();
        return UniformGenerator.m_165780_(range.get("min").getAsFloat(), range.get("max").getAsFloat());
    }
}
