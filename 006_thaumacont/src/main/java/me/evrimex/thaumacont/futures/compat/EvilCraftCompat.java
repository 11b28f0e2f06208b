/*
 * Adds EvilCraft items to the item register and rewrites three loot bag tables when they load. A
 * rewrite converts the table to JSON and appends weighted entries to its first pool. It then
 * parses the JSON back into a table. Every added entry carries the EVILCRAFT feature condition, so
 * the entries only drop while that group is enabled. Items that are not registered are skipped.
 */
package me.evrimex.thaumacont.futures.compat;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import me.evrimex.thaumacont.futures.FeatureLootCondition;
import me.evrimex.thaumacont.futures.FutureFeatures;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.storage.loot.Deserializers;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.LootTableLoadEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public final class EvilCraftCompat
{
    private EvilCraftCompat() {}

    public static void register(DeferredRegister<Item> items)
    {
        items.register("blood_wand_cap", () -> new Item(new Item.Properties()));
        items.register("veined_scribing_tools", VeinedScribingToolsItem::new);

        // The loot listener goes on the Forge game bus, not the mod bus, so it sees every table
        // load.
        MinecraftForge.EVENT_BUS.addListener(EvilCraftCompat::loot);
    }

    private static void loot(LootTableLoadEvent event)
    {
        ResourceLocation id = event.getName();
        // Only thaumacontinuum:bags/items_0, items_1 and items_2 pass this check. Every other
        // table is left unchanged.
        if (!id.m_135827_().equals("thaumacontinuum") || !id.m_135815_().matches("bags/items_[0-2]"))
            return;

        // The rarity comes from the last digit of the path. For example, items_2 gives '2' - '0' =
        // 2.
        int rarity = id.m_135815_().charAt(id.m_135815_().length() - 1) - '0';
        Gson gson = Deserializers.m_78800_().create();
        // The table is serialized with the vanilla loot Gson so that the same Gson can read the
        // edited JSON back at the end.
        JsonObject definition = gson.toJsonTree(event.getTable()).getAsJsonObject();
        JsonArray pools = definition.getAsJsonArray("pools");
        if (pools == null || pools.isEmpty())
            return;

        // Entries are only added to the first pool. Tables with no pools are returned early above.
        JsonArray entries = pools.get(0).getAsJsonObject().getAsJsonArray("entries");
        // Each add call appends three entries, one per count, with the matching weight. For
        // example, dark gem gets a count of 1 at weight 100, 2 at 80 and 5 at 40.
        add(entries, "dark_gem", new int[]{1, 2, 5}, new int[]{100, 80, 40});
        add(entries, "dark_gem_crushed", new int[]{1, 2, 5}, new int[]{80, 60, 20});
        // Garmonbozia is only added to the rarity 1 and 2 bags.
        if (rarity > 0)
            add(entries, "garmonbozia", new int[]{1, 2, 3}, new int[]{5, 3, 1});

        event.setTable(ForgeHooks.loadLootTable(gson, id, definition, true));
    }

    private static void add(JsonArray entries, String item, int[] counts, int[] weights)
    {
        String id = "evilcraft:" + item;
        // If the item is not in the item registry, nothing is added. This covers the case where
        // EvilCraft is absent.
        if (!ForgeRegistries.ITEMS.containsKey(new ResourceLocation(id)))
            return;

        for (int i = 0; i < counts.length; i++)
        {
            JsonObject entry = new JsonObject();
            entry.addProperty("type", "minecraft:item");
            entry.addProperty("name", id);
            entry.addProperty("weight", weights[i]);

            JsonObject count = new JsonObject();
            count.addProperty("function", "minecraft:set_count");
            count.addProperty("count", counts[i]);
            JsonArray functions = new JsonArray();
            functions.add(count);
            entry.add("functions", functions);

            // The condition is checked when the loot is rolled, so turning the group off stops
            // these drops without reloading tables.
            JsonArray conditions = new JsonArray();
            conditions.add(FeatureLootCondition.json(FutureFeatures.Group.EVILCRAFT));
            entry.add("conditions", conditions);
            entries.add(entry);
        }
    }
}
