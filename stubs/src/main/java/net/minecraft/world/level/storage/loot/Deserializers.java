// Stand-in for Minecraft's loot Deserializers: a Gson builder that writes and reads loot tables as JSON (item, empty and alternatives entries, constant or uniform rolls, weights, random-chance, match-tool enchantment, survives-explosion and block-state-property conditions and the registered condition types on pools and entries, set-count functions).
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

import net.minecraft.advancements.critereon.EnchantmentPredicate;
import net.minecraft.advancements.critereon.ItemPredicate;
import net.minecraft.advancements.critereon.MinMaxBounds;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.storage.loot.entries.EmptyLootItem;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntry;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryType;
import net.minecraft.world.level.storage.loot.functions.SetItemCountFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.predicates.MatchTool;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;
import net.minecraft.world.level.storage.loot.providers.number.UniformGenerator;
import net.minecraftforge.registries.ForgeRegistries;

public final class Deserializers {
    private Deserializers() {}

    /**
     * The game's builder also registers adapters for pools, entries, conditions, functions and
     * number providers; this one registers only LootTable, which it writes and reads by hand, so a
     * Gson made from it cannot handle those parts on their own.
     */
    public static GsonBuilder m_78800_() {
        return new GsonBuilder()
                .registerTypeAdapter(LootTable.class, (JsonSerializer<LootTable>) (table, type, context) -> writeTable(table))
                .registerTypeAdapter(LootTable.class, (JsonDeserializer<LootTable>) (json, type, context) -> readTable(json.getAsJsonObject()));
    }

    /**
     * The game writes every part of a table; this writes only each pool's rolls and entries, with
     * each entry's weight and set-count functions, and drops conditions, other functions and the
     * table's type.
     */
    private static JsonObject writeTable(LootTable table) {
        JsonObject root = new JsonObject();
        JsonArray pools = new JsonArray();
        for (LootPool pool : table.pools()) {
            JsonObject out = new JsonObject();
            out.add("rolls", writeNumber(pool.rolls()));
            JsonArray entries = new JsonArray();
            for (LootPoolEntryContainer entry : pool.entries()) {
                JsonObject e = new JsonObject();
                if (entry instanceof LootItem item) {
                    e.addProperty("type", "minecraft:item");
                    e.addProperty("name", String.valueOf(ForgeRegistries.ITEMS.getKey(item.item())));
                } else if (entry instanceof EmptyLootItem) {
                    e.addProperty("type", "minecraft:empty");
                } else {
                    // A registered entry type: its name, and its fields as its serializer writes them.
                    e.addProperty("type", String.valueOf(entryTypes().getKey(entry.m_6751_())));
                    if (entry.m_6751_() != null && entry.m_6751_().m_79331_() != null) write(entry.m_6751_().m_79331_(), e, entry);
                }
                if (entry instanceof net.minecraft.world.level.storage.loot.entries.LootPoolSingletonContainer single) {
                    e.addProperty("weight", single.weight());
                    // Its set-count functions, so that a table written and read back gives the same counts.
                    JsonArray functions = new JsonArray();
                    for (var function : single.functions())
                        if (function instanceof SetItemCountFunction count) {
                            JsonObject f = new JsonObject();
                            f.addProperty("function", "minecraft:set_count");
                            f.add("count", writeNumber(count.value()));
                            functions.add(f);
                        }
                    if (!functions.isEmpty()) e.add("functions", functions);
                }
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
            for (JsonObject c : list(pool, "conditions")) {
                net.minecraft.world.level.storage.loot.predicates.LootItemCondition.Builder condition = condition(c);
                if (condition != null) builder.m_79080_(condition);
            }
            for (JsonElement e : pool.getAsJsonArray("entries")) {
                LootPoolEntryContainer.Builder<?> entry = entry(e.getAsJsonObject());
                if (entry != null) builder.m_79076_(entry);
            }
            table.m_79161_(builder);
        }
        return table.m_79167_();
    }

    /** One entry; null for an item that is not registered. */
    private static LootPoolEntryContainer.Builder<?> entry(JsonObject entry) {
        String kind = entry.has("type") ? entry.get("type").getAsString() : "minecraft:item";
        int weight = entry.has("weight") ? entry.get("weight").getAsInt() : 1;
        List<JsonObject> functions = list(entry, "functions");
        List<JsonObject> conditions = list(entry, "conditions");
        if (kind.equals("minecraft:item")) {
            Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(entry.get("name").getAsString()));
            if (item == null) return null;
            LootItem.Builder b = LootItem.m_79579_(item).m_79707_(weight);
            // Of an item entry's functions only set_count is read here and any other is dropped,
            // whereas the game reads every function type.
            for (JsonObject f : functions)
                if (f.get("function").getAsString().endsWith("set_count")) b.m_79078_(SetItemCountFunction.m_165412_(number(f.get("count"))));
            return conditions(b, conditions);
        } else if (kind.equals("minecraft:empty")) {
            return conditions(EmptyLootItem.m_79533_().m_79707_(weight), conditions);
        } else if (kind.equals("minecraft:alternatives")) {
            // The first child whose conditions pass is the entry.
            List<LootPoolEntryContainer> children = new ArrayList<>();
            for (JsonObject child : list(entry, "children")) {
                LootPoolEntryContainer.Builder<?> built = entry(child);
                if (built != null) children.add(built.m_7512_());
            }
            return conditions(new Built(checks -> new LootPoolEntryContainer(checks) {
                @Override public LootPoolEntryType m_6751_() { return null; }
                @Override public boolean m_6562_(LootContext context, java.util.function.Consumer<LootPoolEntry> output) {
                    if (!m_79639_(context)) return false;
                    for (LootPoolEntryContainer child : children) if (child.m_6562_(context, output)) return true;
                    return false;
                }
            }), conditions);
        }
        LootPoolEntryType type = entryTypes().getValue(new ResourceLocation(kind));
        if (type == null || type.m_79331_() == null) throw new JsonParseException("Unknown loot entry type " + kind);
        if (type.m_79331_() instanceof LootPoolEntryContainer.Serializer<?> custom) return conditions(new Built(checks -> custom.m_5921_(entry, null, checks)), conditions);
        LootPoolEntryContainer read = type.m_79331_().m_7561_(entry, null);
        return new Built(ignored -> read);
    }

    /** The entry with its conditions added. */
    private static LootPoolEntryContainer.Builder<?> conditions(LootPoolEntryContainer.Builder<?> entry, List<JsonObject> conditions) {
        for (JsonObject c : conditions) {
            net.minecraft.world.level.storage.loot.predicates.LootItemCondition.Builder condition = condition(c);
            if (condition != null) entry.m_79080_(condition);
        }
        return entry;
    }

    /** A random-chance, match-tool, survives-explosion or block-state-property condition, or one of a registered condition type read by its serializer; null for a condition of neither kind. */
    private static net.minecraft.world.level.storage.loot.predicates.LootItemCondition.Builder condition(JsonObject c) {
        String name = c.get("condition").getAsString();
        if (name.endsWith("random_chance")) return LootItemRandomChanceCondition.m_81927_(c.get("chance").getAsFloat());
        if (name.endsWith("match_tool")) {
            ItemPredicate tool = tool(c.getAsJsonObject("predicate"));
            return () -> new MatchTool(tool);
        }
        // The game's own: a blast's drop survives with the chance 1 / its radius; the block's state matches the named properties.
        if (name.equals("minecraft:survives_explosion")) return () -> test(context -> {
            Float radius = context.m_78953_(net.minecraft.world.level.storage.loot.parameters.LootContextParams.f_81464_);
            return radius == null || context.m_230907_().m_188501_() <= 1.0F / radius;
        });
        // The game's block-state check also accepts a min-max range for a property and refuses,
        // when read, a property the block lacks; this one matches exact values only and ignores
        // names the block lacks.
        if (name.equals("minecraft:block_state_property")) {
            net.minecraft.world.level.block.Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(c.get("block").getAsString()));
            JsonObject properties = c.has("properties") ? c.getAsJsonObject("properties") : new JsonObject();
            return () -> test(context -> {
                net.minecraft.world.level.block.state.BlockState state = context.m_78953_(net.minecraft.world.level.storage.loot.parameters.LootContextParams.f_81461_);
                if (state == null || !state.m_60713_(block)) return false;
                for (var value : state.m_61148_().entrySet())
                    if (properties.has(value.getKey().m_61708_()) && !properties.get(value.getKey().m_61708_()).getAsString().equals(valueName(value.getKey(), value.getValue()))) return false;
                return true;
            });
        }
        net.minecraftforge.registries.ForgeRegistry<net.minecraft.world.level.storage.loot.predicates.LootItemConditionType> types =
                net.minecraftforge.registries.RegistryManager.ACTIVE.getRegistry(net.minecraft.core.registries.Registries.f_256976_);
        var type = types == null ? null : types.getValue(new ResourceLocation(name));
        // A condition name that no branch here knows gives null, so the caller leaves that
        // condition off; the game refuses an unknown condition type with a parse error.
        if (type == null || type.m_79331_() == null) return null;
        net.minecraft.world.level.storage.loot.predicates.LootItemCondition read = type.m_79331_().m_7561_(c, null);
        return () -> read;
    }

    /** A condition of the game's own that tests the context so. */
    private static net.minecraft.world.level.storage.loot.predicates.LootItemCondition test(java.util.function.Predicate<LootContext> test) {
        return new net.minecraft.world.level.storage.loot.predicates.LootItemCondition() {
            @Override public net.minecraft.world.level.storage.loot.predicates.LootItemConditionType m_7940_() { return null; }
            @Override public boolean test(LootContext context) { return test.test(context); }
        };
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String valueName(net.minecraft.world.level.block.state.properties.Property property, Comparable value) { return property.m_6940_(value); }

    /** A builder of an entry that a function makes from the builder's conditions. */
    private static final class Built extends LootPoolEntryContainer.Builder<Built> {
        private final java.util.function.Function<net.minecraft.world.level.storage.loot.predicates.LootItemCondition[], LootPoolEntryContainer> make;

        Built(java.util.function.Function<net.minecraft.world.level.storage.loot.predicates.LootItemCondition[], LootPoolEntryContainer> make) { this.make = make; }

        @Override protected Built m_6897_() { return this; }

        @Override public LootPoolEntryContainer m_7512_() { return make.apply(m_79252_()); }
    }

    private static net.minecraftforge.registries.ForgeRegistry<LootPoolEntryType> entryTypes() {
        return net.minecraftforge.registries.RegistryManager.ACTIVE.getRegistry(net.minecraft.core.registries.Registries.f_256924_);
    }

    @SuppressWarnings("unchecked")
    private static <T extends LootPoolEntryContainer> void write(net.minecraft.world.level.storage.loot.Serializer<T> serializer, JsonObject json, LootPoolEntryContainer entry) {
        serializer.m_6170_(json, (T) entry, null);
    }

    /** A match_tool predicate: its items and enchantments with their least level. */
    private static ItemPredicate tool(JsonObject predicate) {
        // The game's item predicate also reads tag, count, durability, nbt, potion and stored
        // enchantments, and upper enchantment levels; this one reads only items and each
        // enchantment's least level.
        ItemPredicate.Builder builder = ItemPredicate.Builder.m_45068_();
        if (predicate.has("items")) {
            List<Item> items = new ArrayList<>();
            predicate.getAsJsonArray("items").forEach(i -> items.add(ForgeRegistries.ITEMS.getValue(new ResourceLocation(i.getAsString()))));
            builder.m_151445_(items.toArray(Item[]::new));
        }
        for (JsonObject e : list(predicate, "enchantments")) {
            int min = e.has("levels") && e.getAsJsonObject("levels").has("min") ? e.getAsJsonObject("levels").get("min").getAsInt() : 1;
            builder.m_45071_(new EnchantmentPredicate(ForgeRegistries.ENCHANTMENTS.getValue(new ResourceLocation(e.get("enchantment").getAsString())), MinMaxBounds.Ints.m_55386_(min)));
        }
        return builder.m_45077_();
    }

    private static List<JsonObject> list(JsonObject owner, String key) {
        List<JsonObject> out = new ArrayList<>();
        if (owner.has(key)) for (JsonElement e : owner.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    private static JsonElement writeNumber(NumberProvider number) {
        if (number instanceof UniformGenerator uniform) {
            JsonObject range = new JsonObject();
            range.addProperty("min", uniform.min());
            range.addProperty("max", uniform.max());
            return range;
        }
        return new com.google.gson.JsonPrimitive(((ConstantValue) number).f_165690_());
    }

    /**
     * The game reads an object carrying a type, such as binomial, by that type; this reads any
     * object as a uniform min-max range.
     */
    private static NumberProvider number(JsonElement json) {
        if (json == null) return ConstantValue.m_165692_(1.0F);
        if (json.isJsonPrimitive()) return ConstantValue.m_165692_(json.getAsFloat());
        JsonObject range = json.getAsJsonObject();
        return UniformGenerator.m_165780_(range.get("min").getAsFloat(), range.get("max").getAsFloat());
    }
}
