/*
 * Exports the aspects of the running server's recipe outputs: one entry per output item that the
 * direct aspect table values, in item id order, as
 * {"entries":[{"items":[id],"aspects":[{"aspect":tag,"amount":n}]}]}.
 */
package me.evrimex.thaumacont.tinkerer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.TreeMap;

import me.evrimex.thaumacont.base.aspect.item.ItemAspects;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLifecycleHooks;

public class AspectExport {
    public JsonObject export() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        TreeMap<String, JsonObject> rows = new TreeMap<>();
        for (var recipe : server.m_129894_().m_44051_()) {
            ItemStack output;
            try {
                output = recipe.m_8043_(server.m_206579_());
            } catch (RuntimeException unknownItem) {
                continue; // a result that names no registered item gives nothing to export
            }
            if (output.m_41619_()) continue;
            String id = String.valueOf(ForgeRegistries.ITEMS.getKey(output.m_41720_()));
            if (rows.containsKey(id)) continue;
            ItemAspects.direct(new ItemStack(output.m_41720_())).filter(amounts -> !amounts.view().isEmpty()).ifPresent(amounts -> {
                JsonObject row = new JsonObject();
                JsonArray items = new JsonArray();
                items.add(id);
                row.add("items", items);
                JsonArray aspects = new JsonArray();
                amounts.view().forEach((aspect, amount) -> {
                    JsonObject entry = new JsonObject();
                    entry.addProperty("aspect", aspect.tag());
                    entry.addProperty("amount", amount);
                    aspects.add(entry);
                });
                row.add("aspects", aspects);
                rows.put(id, row);
            });
        }
        JsonArray entries = new JsonArray();
        rows.values().forEach(entries::add);
        JsonObject data = new JsonObject();
        data.add("entries", entries);
        return data;
    }
}
