/*
 * Builds a server data pack in memory whose recipe, research and aspect JSON depends on
 * configuration. The constructor resolves which aspect tag stands for the nether and calls
 * prepare. prepare loads bundled templates, edits them for the pearl setting, the shard yield and
 * that tag, and stores each as UTF-8 bytes keyed by ResourceLocation. The resource lookup
 * overrides then serve only those bytes, and only for SERVER_DATA. packs registers the pack
 * through AddPackFindersEvent.
 */
package me.evrimex.thaumacont.bases.resources;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectCatalog;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.bases.Configuration;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.AbstractPackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraft.server.packs.resources.IoSupplier;
import net.minecraftforge.event.AddPackFindersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "thaumacont_bases", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ConfiguredDataPack extends AbstractPackResources {
    /**
     * This map is the pack's entire content, and prepare makes it unmodifiable, so all lookups
     * read one fixed snapshot.
     */
    private final Map<ResourceLocation, byte[]> files;

    public ConfiguredDataPack(String id) {
        super(id, true);
        AspectCatalog aspects = TCAspects.catalog();
        // It tries "infernus", then "thaumacont_forbidden:infernus", then
        // "forbiddenmagic:infernus", and falls back to "ignis" when the catalog has none of them.
        String nether = aspects.find("infernus").map(Aspect::tag)
                .orElseGet(() -> aspects.find("thaumacont_forbidden:infernus")
                        .or(() -> aspects.find("forbiddenmagic:infernus")).map(Aspect::tag).orElse("ignis"));
        files = prepare(
                Configuration.PEARL.get(),
                Configuration.SHARDS.get(),
                nether
        );
    }

    /**
     * Overload that always uses "ignis" as the nether aspect, so none of the nether-specific edits
     * happen.
     */
    public static Map<ResourceLocation, byte[]> prepare(boolean pearl, int shards){
        return prepare(pearl, shards, "ignis");
    }

    public static Map<ResourceLocation, byte[]> prepare(boolean pearl, int shards, String nether){
        // The tag must be non-null and use only lowercase letters, digits and _ . : -, because it
        // becomes a JSON key and an aspect name.
        if(nether == null || !nether.matches("[a-z0-9_.:-]+")) throw new IllegalArgumentException("Invalid optional aspect tag");
        // Shard yields must lie in 1..64; for example 0 or 65 throws before any template is read.
        if(shards < 1 || shards > 64) throw new IllegalArgumentException("Invalid shard yield");
        // A missing template resource makes requireNonNull throw NullPointerException, which the
        // IOException handler below does not wrap.
        try(InputStream input = Objects.requireNonNull(ConfiguredDataPack.class.getResourceAsStream("/thaumacont_bases/configured-data.json"))) {
            // Templates are parsed again on every call, so the edits below change only this call's
            // private copy.
            JsonObject templates = JsonParser.parseReader(new InputStreamReader(input, StandardCharsets.UTF_8)).getAsJsonObject();
            Map<ResourceLocation, byte[]> result = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> entry : templates.entrySet()) {
                String path = entry.getKey();
                JsonObject data = entry.getValue().getAsJsonObject();
                // For example, shards=4 sets the result count to 4 in every template whose path
                // starts with recipes/alchemy/shards_.
                if (path.startsWith("recipes/alchemy/shards_")) data.getAsJsonObject("result").addProperty("count", shards);
                // With a non-ignis tag such as infernus, the nether sapling recipe loses its ignis
                // cost and gets 32 of the new tag instead.
                if (path.equals("recipes/equipment/nethersaplingrec.json") && !nether.equals("ignis")) {
                    JsonObject costs = data.getAsJsonObject("aspects");
                    costs.remove("ignis");
                    costs.addProperty(nether, 32);
                }
                // The TB.NetherSapling research instead keeps ignis at 8 and adds 8 of the nether
                // tag, so it costs both.
                if (path.equals("research_catalog/modern.json") && !nether.equals("ignis")) for(JsonElement category : data.getAsJsonArray("categories")) for(JsonElement element : category.getAsJsonObject().getAsJsonArray("research")) {
                    JsonObject research = element.getAsJsonObject();
                    if (!research.get("key").getAsString().equals("TB.NetherSapling")) continue;
                    JsonObject costs = research.getAsJsonObject("aspects");
                    costs.addProperty("ignis", 8);
                    costs.addProperty(nether, 8);
                }
                // Without the pearl, the bright focus recipe is centred on the primal charm and
                // its auram, lux and potentia costs are overwritten by brightCosts.
                if (!pearl && path.equals("recipes/equipment/brightfocirec.json")) {
                    data.getAsJsonObject("center").getAsJsonObject("ingredient").addProperty("item", "thaumacontinuum:primal_charm");
                    brightCosts(data.getAsJsonObject("aspects"));
                }
                // Dropping the PRIMPEARL parent keeps TB.NodeFoci.Bright reachable when the pearl
                // is not used; any other parents are kept in order.
                if (!pearl && path.equals("research_catalog/modern.json")) {
                    for (JsonElement category : data.getAsJsonArray("categories"))
                        for (JsonElement element : category.getAsJsonObject().getAsJsonArray("research")) {
                            JsonObject research = element.getAsJsonObject();
                            if (!research.get("key").getAsString().equals("TB.NodeFoci.Bright")) continue;
                            JsonArray parents = new JsonArray();
                            research.getAsJsonArray("parents").forEach(parent -> {
                                if (!parent.getAsString().equals("PRIMPEARL")) parents.add(parent);
                            });
                            research.add("parents", parents);
                        }
                }
                // The displayed research page recipes get the same shard count, nether cost and
                // charm edits, so what the page shows matches the real recipes.
                if (path.equals("research_page_recipes/modern.json"))
                        for (JsonElement element : data.getAsJsonArray("entries")) {
                            JsonObject row = element.getAsJsonObject();
                            String key = row.get("key").getAsString();
                            JsonObject display = row.getAsJsonObject("data");
                            if (key.startsWith("thaumacont_bases:alchemy/shards_"))
                                display.getAsJsonObject("output").getAsJsonObject("stack").addProperty("count", shards);
                            if (key.equals("thaumacont_bases:equipment/nethersaplingrec") && !nether.equals("ignis")) {
                                JsonObject costs = display.getAsJsonObject("aspects");
                                costs.remove("ignis");
                                costs.addProperty(nether, 32);
                            }
                            if (!pearl && key.equals("thaumacont_bases:equipment/brightfocirec")) {
                                display.getAsJsonObject("input").getAsJsonObject("stack").addProperty("item", "thaumacontinuum:primal_charm");
                                brightCosts(display.getAsJsonObject("aspects"));
                            }
                        }
                result.put(new ResourceLocation("thaumacont_bases", path), data.toString().getBytes(StandardCharsets.UTF_8));
            }
            // bright-aspects.json comes from GenerateItemAspects and must hold both "pearl" and
            // "charm" keys; only the one matching the setting is published.
            try(InputStream aspectInput = Objects.requireNonNull(ConfiguredDataPack.class.getResourceAsStream("/thaumacont_bases/bright-aspects.json"))) {
                JsonObject variants = JsonParser.parseReader(new InputStreamReader(aspectInput, StandardCharsets.UTF_8)).getAsJsonObject();
                JsonObject aspects = new JsonObject();
                aspects.addProperty("format", 1);
                JsonArray entries = new JsonArray();
                entries.add(variants.get(pearl ? "pearl" : "charm"));
                aspects.add("entries", entries);
                result.put(new ResourceLocation("thaumacont_bases", "item_aspects/configured_brightness.json"), aspects.toString().getBytes(StandardCharsets.UTF_8));
            }
            JsonObject data = new JsonObject();
            data.addProperty("format", 1);
            JsonArray entries = new JsonArray();
            // With "ignis" the rows are: leaves herba 1 + ignis 1, sapling herba 3 + ignis 1, log
            // arbor 3 + ignis 2. With "infernus" the log instead gets arbor 3, ignis 1 and
            // infernus 1, and the other rows use infernus 1.
            for(String part : List.of("leaves","sapling","log")){
                JsonObject row = new JsonObject();
                JsonArray items = new JsonArray();
                items.add("thaumacont_bases:nether_" + part);
                row.add("items", items);
                JsonArray quantities = new JsonArray();
                quantity(quantities, part.equals("log") ? "arbor" : "herba", part.equals("leaves") ? 1 : 3);
                if(part.equals("log") && !nether.equals("ignis")) quantity(quantities,"ignis", 1);
                quantity(quantities, nether, part.equals("log") && nether.equals("ignis") ? 2 : 1);
                row.add("aspects", quantities);
                entries.add(row);
            }
            data.add("entries", entries);
            result.put(new ResourceLocation("thaumacont_bases", "item_aspects/zz_optional_nether.json"), data.toString().getBytes(StandardCharsets.UTF_8));
            return Collections.unmodifiableMap(result);
        } catch (IOException exception) { throw new IllegalStateException("Cannot read configured addon data", exception); }
    }

    private static void quantity(JsonArray values, String aspect, int amount){
        JsonObject row = new JsonObject();
        row.addProperty("aspect", aspect);
        row.addProperty("amount", amount);
        values.add(row);
    }

    /**
     * These amounts replace any existing values under the same keys, and other aspects in the
     * object stay as they are.
     */
    private static void brightCosts(JsonObject aspects){
        aspects.addProperty("auram", 64);
        aspects.addProperty("lux", 16);
        aspects.addProperty("potentia", 32);
    }

    @SubscribeEvent
    public static void packs(AddPackFindersEvent event) {
        // Client resource scans are ignored, so the pack is only offered as server data.
        if (event.getPackType() != PackType.SERVER_DATA) return;
        String id = "thaumacont_bases_configured_data";
        // Each use of this supplier builds a new instance, which reads Configuration again and
        // reruns prepare.
        Pack.ResourcesSupplier supplier = ConfiguredDataPack::new;
        Pack.Info info = Objects.requireNonNull(Pack.m_246334_(id, supplier));
        Pack pack = Pack.m_245512_(id, Component.m_237113_("Thaumic Bases configured recipes"), true, supplier, info, PackType.SERVER_DATA, Pack.Position.BOTTOM, true, PackSource.f_10528_);
        event.addRepositorySource(repository -> repository.accept(pack));
    }

    @Override
    public IoSupplier<InputStream> m_8017_(String... path) {
        // Only pack.mcmeta is served at the root, built from a fixed string; every other root path
        // yields null.
        if (path.length == 1 && path[0].equals("pack.mcmeta")){
            return () -> new ByteArrayInputStream("{\"pack\":{\"pack_format\":15,\"description\":\"Thaumic Bases configured recipes\"}}".getBytes(StandardCharsets.UTF_8));
        }
        return null;
    }

    @Override
    public IoSupplier<InputStream> m_214146_(PackType type, ResourceLocation location) {
        // Each supplier opens a new stream over the shared byte array, so reads never share stream
        // state.
        byte[] bytes = type == PackType.SERVER_DATA ? files.get(location) : null;
        return bytes == null ? null : () -> new ByteArrayInputStream(bytes);
    }

    @Override
    public void m_8031_(PackType type, String namespace, String prefix, ResourceOutput output) {
        if (type != PackType.SERVER_DATA) return;
        files.forEach((key, bytes) -> {
            // An empty prefix lists the whole namespace. Otherwise the path must start with prefix
            // plus "/", so "recipes" matches recipes/alchemy/x.json but not recipes_extra/x.json.
            if (key.m_135827_().equals(namespace) && (prefix.isEmpty() || key.m_135815_().startsWith(prefix + "/"))) output.accept(key, () -> new ByteArrayInputStream(bytes));
        });
    }

    @Override
    public Set<String> m_5698_(PackType type) {
        return type == PackType.SERVER_DATA ? Set.of("thaumacont_bases") : Set.of();
    }

    @Override
    public void close() {}
}
