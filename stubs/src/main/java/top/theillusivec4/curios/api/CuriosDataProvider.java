// Stand-in for Curios' CuriosDataProvider: a data generator of curio slot types and the entities that have them; called members only.
package top.theillusivec4.curios.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraftforge.common.data.ExistingFileHelper;

/**
 * Collects slot and entity JSON objects that a subclass fills through createSlot and
 * createEntities, usually inside generate. Once the lookup future completes, the run calls
 * generate and then writes each object as data/<mod>/curios/slots/<id>.json or
 * data/<mod>/curios/entities/<id>.json. A repeated id returns the same object, so builder calls on
 * that id add to one file.
 */
public abstract class CuriosDataProvider implements DataProvider {
    private final String modId;
    private final PackOutput output;
    private final ExistingFileHelper helper;
    private final CompletableFuture<HolderLookup.Provider> lookup;
    private final Map<String, JsonObject> slots = new LinkedHashMap<>();
    private final Map<String, JsonObject> entities = new LinkedHashMap<>();

    protected CuriosDataProvider(String modId, PackOutput output, ExistingFileHelper helper, CompletableFuture<HolderLookup.Provider> lookup) {
        this.modId = modId;
        this.output = output;
        this.helper = helper;
        this.lookup = lookup;
    }

    public abstract void generate(HolderLookup.Provider lookup, ExistingFileHelper helper);

    /** A slot type, written to data/<mod>/curios/slots/<id>.json. */
    public final class SlotBuilder {
        private final JsonObject json;

        SlotBuilder(JsonObject json) { this.json = json; }

        public SlotBuilder size(int size) { json.addProperty("size", size); return this; }
        public SlotBuilder order(int order) { json.addProperty("order", order); return this; }
        public SlotBuilder addCosmetic(boolean cosmetic) { json.addProperty("add_cosmetic", cosmetic); return this; }
    }

    /** Entities with slot types, written to data/<mod>/curios/entities/<id>.json. */
    public final class EntitiesBuilder {
        private final JsonObject json;

        EntitiesBuilder(JsonObject json) { this.json = json; }

        public EntitiesBuilder addPlayer() { return addEntity("minecraft:player"); }

        private EntitiesBuilder addEntity(String id) {
            if (!json.has("entities")) json.add("entities", new JsonArray());
            json.getAsJsonArray("entities").add(id);
            return this;
        }

        public EntitiesBuilder addSlots(String... ids) {
            if (!json.has("slots")) json.add("slots", new JsonArray());
            for (String id : ids) json.getAsJsonArray("slots").add(id);
            return this;
        }
    }

    public SlotBuilder createSlot(String id) { return new SlotBuilder(slots.computeIfAbsent(id, k -> new JsonObject())); }

    public EntitiesBuilder createEntities(String id) { return new EntitiesBuilder(entities.computeIfAbsent(id, k -> new JsonObject())); }

    @Override
    public CompletableFuture<?> m_213708_(CachedOutput cache) {
        return lookup.thenCompose(provider -> {
            generate(provider, helper);
            Path root = output.m_245114_().resolve("data").resolve(modId).resolve("curios");
            List<CompletableFuture<?>> writes = new ArrayList<>();
            slots.forEach((id, json) -> writes.add(DataProvider.m_253162_(cache, json, root.resolve("slots").resolve(id + ".json"))));
            entities.forEach((id, json) -> writes.add(DataProvider.m_253162_(cache, json, root.resolve("entities").resolve(id + ".json"))));
            return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
        });
    }

    @Override
    public String m_6055_() { return "Curios for " + modId; }
}
