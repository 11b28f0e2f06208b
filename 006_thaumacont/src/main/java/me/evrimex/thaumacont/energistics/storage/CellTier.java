/*
 * One essentia storage cell tier: its id (which names the cell and component items), how much each
 * aspect may hold, how many aspects it takes, the power it draws idle, and whether it is creative.
 * ALL is the built-in tiers followed by the tiers that startup scripts add as "cell_tiers" rows.
 */
package me.evrimex.thaumacont.energistics.storage;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import me.evrimex.thaumacont.base.api.data.StartupDefinitionSources;

import net.minecraft.util.GsonHelper;

public record CellTier(String id, long capacity, int types, double idle, boolean creative) {
    public static final List<CellTier> ALL = all();

    public CellTier {
        if (!id.matches("[a-z0-9_]+(:[a-z0-9_/]+)?")) throw new IllegalArgumentException("id: invalid cell tier id " + id);
        if (capacity <= 0) throw new IllegalArgumentException("capacity: must be positive");
        if (types <= 0) throw new IllegalArgumentException("types: must be positive");
        if (idle < 0) throw new IllegalArgumentException("idle: must not be negative");
    }

    /** Reads a row {id, capacity, types, idle, creative}; idle defaults to 0 and creative to false. */
    public static CellTier decode(JsonObject row) {
        return new CellTier(GsonHelper.m_13906_(row, "id"), GsonHelper.m_13921_(row, "capacity"),
                GsonHelper.m_13927_(row, "types"), GsonHelper.m_13820_(row, "idle", 0.0F),
                GsonHelper.m_13855_(row, "creative", false));
    }

    /** The item id suffix: a namespaced tier x:y gives x/y. */
    public String itemSuffix() {
        return id.replace(':', '/');
    }

    private static List<CellTier> all() {
        List<CellTier> tiers = new ArrayList<>();
        long capacity = 1024;
        for (String id : new String[]{"1k", "4k", "16k", "64k", "256k", "1024k", "4096k", "16384k"}) {
            tiers.add(new CellTier(id, capacity, 12, 0.5D + tiers.size() * 0.5D, false));
            capacity *= 4;
        }
        tiers.add(new CellTier("quantum", Long.MAX_VALUE / 64, 63, 5.0D, false));
        tiers.add(new CellTier("singularity", Long.MAX_VALUE / 2, 1, 10.0D, true));
        for (JsonElement row : StartupDefinitionSources.rows("cell_tiers")) tiers.add(decode(row.getAsJsonObject()));
        return List.copyOf(tiers);
    }
}
