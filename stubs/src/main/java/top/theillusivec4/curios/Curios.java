// Stand-in for the Curios mod class: each tick of a living entity, every curio it wears gets its curioTick, as
// Curios does; on each data reload it reads the slot types of curios/slots and the slots that curios/entities give
// each entity type. Constructed by the host when curios is listed as installed (--with curios).
package top.theillusivec4.curios;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.fml.common.Mod;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

@Mod("curios")
public class Curios {
    /** Entity type id -> slot type -> size, as the data packs give them. */
    public static final Map<String, Map<String, Integer>> ENTITY_SLOTS = new ConcurrentHashMap<>();

    public Curios() {
        MinecraftForge.EVENT_BUS.addListener((LivingEvent.LivingTickEvent event) ->
                CuriosApi.getCuriosInventory(event.getEntity()).ifPresent(inventory -> inventory.getCurios().forEach((id, slots) -> {
                    for (int i = 0; i < slots.getStacks().getSlots(); i++) {
                        var stack = slots.getStacks().getStackInSlot(i);
                        if (stack.m_41720_() instanceof ICurioItem curio) curio.curioTick(new SlotContext(id, event.getEntity(), i, false, true), stack);
                    }
                })));
        MinecraftForge.EVENT_BUS.addListener((AddReloadListenerEvent event) -> event.addListener((ResourceManagerReloadListener) Curios::read));
    }

    private static void read(ResourceManager resources) {
        Map<String, Integer> sizes = new HashMap<>();
        resources.m_214159_("curios/slots", id -> id.m_135815_().endsWith(".json")).forEach((id, resource) -> {
            JsonObject slot = json(resource);
            sizes.merge(name(id), slot.has("size") ? slot.get("size").getAsInt() : 1, Math::max);
        });
        ENTITY_SLOTS.clear();
        resources.m_214159_("curios/entities", id -> id.m_135815_().endsWith(".json")).forEach((id, resource) -> {
            JsonObject entities = json(resource);
            for (JsonElement entity : entities.getAsJsonArray("entities"))
                for (JsonElement slot : entities.getAsJsonArray("slots"))
                    ENTITY_SLOTS.computeIfAbsent(entity.getAsString(), key -> new ConcurrentHashMap<>()).put(slot.getAsString(), sizes.getOrDefault(slot.getAsString(), 1));
        });
    }

    private static String name(ResourceLocation id) {
        String path = id.m_135815_();
        return path.substring(path.lastIndexOf('/') + 1, path.length() - ".json".length());
    }

    private static JsonObject json(Resource resource) {
        try (Reader reader = resource.m_215508_()) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException failure) {
            throw new java.io.UncheckedIOException(failure);
        }
    }
}
