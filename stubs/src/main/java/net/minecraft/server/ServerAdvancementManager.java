// Stand-in for Minecraft's ServerAdvancementManager: the advancements of the loaded data (data/<ns>/advancements/*.json), by id; called members only.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public class ServerAdvancementManager {
    private final Map<ResourceLocation, Advancement> advancements = new LinkedHashMap<>();

    /** Reads the advancement ids of the server data. */
    void load(ResourceManager resources) {
        advancements.clear();
        resources.m_214159_("advancements", l -> l.m_135815_().endsWith(".json")).keySet().forEach(l -> {
            String path = l.m_135815_();
            ResourceLocation id = new ResourceLocation(l.m_135827_(), path.substring("advancements/".length(), path.length() - 5));
            advancements.put(id, new Advancement(id));
        });
    }

    /** getAdvancement: null for an unknown id. */
    public Advancement m_136041_(ResourceLocation id) { return advancements.get(id); }
}
