/*
 * The old chest pools, read from every data pack's legacy_chest_loot/*.json at each reload; the
 * file's name names the pool (dungeon.json is the dungeon pool). A row holds a stack, a count
 * range (min, max) and a weight; "random_book" makes the stack an enchanted book with one random
 * enchantment, and a stack's "precharged_amulet" fills a vis amulet. stopped forgets the pools.
 */
package me.evrimex.thaumacont.base.content;

import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import me.evrimex.thaumacont.base.ThaumaContinuum;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Keeps named pools of weighted chest rows, built from JSON files on each data-pack reload and
 * cleared when the server stops. The reload listener parses every file into a fresh map and then
 * swaps it in as a whole. roll() draws one stack from a pool by weight. Each field is applied to
 * the drawn stack in turn: first the count range, then a possible enchanted-book replacement, then
 * the precharge flag.
 */
public final class LegacyChestTables {
    public record Row(ItemStack stack, int min, int max, int weight, boolean randomBook, boolean prechargedAmulet) {}

    /**
     * Starts empty and is replaced, never changed in place. Because it is volatile, readers see
     * either the old map or the new one in full.
     */
    private static volatile Map<String, List<Row>> tables = Map.of();

    private LegacyChestTables() {}

    public static void addReloadListener(AddReloadListenerEvent event) {
        event.addListener((ResourceManagerReloadListener) resources -> {
            Map<String, List<Row>> loaded = new HashMap<>();
            resources.m_214159_("legacy_chest_loot", id -> id.m_135815_().endsWith(".json")).forEach((id, resource) -> {
                // The pool name drops both namespace and folders, so
                // legacy_chest_loot/dungeon.json becomes dungeon. Files with that name in
                // different namespaces add their rows to the same pool.
                String name = id.m_135815_().substring(id.m_135815_().lastIndexOf('/') + 1).replace(".json", "");
                try (Reader reader = resource.m_215508_()) {
                    JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
                    for (JsonElement element : root.getAsJsonArray("entries")) {
                        Row row = row(element.getAsJsonObject());
                        if (row != null) loaded.computeIfAbsent(name, n -> new ArrayList<>()).add(row);
                    }
                } catch (Exception failure) {
                    ThaumaContinuum.LOGGER.error("Unreadable legacy chest table {}", id, failure);
                }
            });
            // The swap happens only after every file is read, so rolls during a reload still use
            // the previous pools.
            tables = loaded;
        });
    }

    /**
     * Returns null for an unknown item or air, which drops the row. A missing min, max or weight
     * throws, and the listener's catch stops the rest of that file.
     */
    private static Row row(JsonObject row) {
        JsonObject stack = row.getAsJsonObject("stack");
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(stack.get("item").getAsString()));
        if (item == null || item == Items.f_41852_) return null;
        return new Row(new ItemStack(item), row.get("min").getAsInt(), row.get("max").getAsInt(), row.get("weight").getAsInt(),
                row.has("random_book") && row.get("random_book").getAsBoolean(),
                stack.has("precharged_amulet") && stack.get("precharged_amulet").getAsBoolean());
    }

    public static List<Row> table(String name) {
        // An unknown pool gives an empty list, so roll() returns an empty stack.
        return tables.getOrDefault(name, List.of());
    }

    /** One stack drawn by weight from the named pool, with its count in range, or empty. */
    public static ItemStack roll(String name, RandomSource random) {
        List<Row> rows = table(name);
        int total = rows.stream().mapToInt(Row::weight).sum();
        if (total <= 0) return ItemStack.f_41583_;
        int pick = random.m_188503_(total);
        for (Row row : rows) {
            // Each row's weight is subtracted from the pick, and the first row that drives it
            // below zero wins. With weights 3 and 1, picks 0 to 2 choose the first row and pick 3
            // the second.
            if ((pick -= row.weight()) >= 0) continue;
            ItemStack stack = row.stack().m_41777_();
            // The count is min plus a random value from 0 to max minus min. For min 2 and max 4
            // that gives 2 to 4. When max is not above min, the count is just min.
            stack.m_41764_(row.min() + (row.max() > row.min() ? random.m_188503_(row.max() - row.min() + 1) : 0));
            // The whole stack is replaced by a book enchanted at level 15 with treasure
            // enchantments allowed. The item and count drawn above are discarded.
            if (row.randomBook()) stack = EnchantmentHelper.m_220292_(random, new ItemStack(Items.f_42517_), 15, true);
            if (row.prechargedAmulet()) stack.m_41784_().m_128379_("Precharged", true);
            return stack;
        }
        return ItemStack.f_41583_;
    }

    public static void stopped(ServerStoppedEvent event) {
        // Clears the pools so a later server starts with none until its own reload.
        tables = Map.of();
    }
}
