// Stand-in for Minecraft's LootDataManager: the loot tables the data packs define, read from loot_tables/*.json at each reload.
package net.minecraft.world.level.storage.loot;

import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;

public class LootDataManager implements ResourceManagerReloadListener {
    private static final Gson GSON = Deserializers.m_78800_().create();
    private volatile Map<ResourceLocation, LootTable> tables = Map.of();

    /** The table with the id, or the empty table. */
    public LootTable m_278676_(ResourceLocation id) { return tables.getOrDefault(id, LootTable.f_79105_); }

    /** Reads every table; a table that cannot be read is skipped with a message. */
    @Override
    public void m_6213_(ResourceManager resources) {
        Map<ResourceLocation, LootTable> loaded = new HashMap<>();
        resources.m_214159_("loot_tables", id -> id.m_135815_().endsWith(".json")).forEach((file, resource) -> {
            String path = file.m_135815_();
            ResourceLocation id = new ResourceLocation(file.m_135827_(), path.substring("loot_tables/".length(), path.length() - ".json".length()));
            try (Reader reader = resource.m_215508_()) {
                loaded.put(id, GSON.fromJson(reader, LootTable.class));
            } catch (Exception failure) {
                System.err.println("Couldn't parse loot table " + id + ": " + failure);
            }
        });
        loaded.forEach((id, table) -> table.setLootTableId(id));
        // As Forge's hook does, each table read from data passes LootTableLoadEvent, whose listeners may change or drop it.
        Map.copyOf(loaded).forEach((id, table) -> {
            var event = new net.minecraftforge.event.LootTableLoadEvent(id, table);
            if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(event)) loaded.remove(id);
            else loaded.put(id, event.getTable());
        });
        tables = loaded;
    }

    public Map<ResourceLocation, LootTable> tables() { return tables; }
}
