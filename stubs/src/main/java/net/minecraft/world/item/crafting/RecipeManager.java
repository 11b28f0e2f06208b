// Stand-in for Minecraft's RecipeManager: the loaded recipes by type and id, looked up by matching; called members only.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class RecipeManager {
    private Map<ResourceLocation, Recipe<?>> byName = new LinkedHashMap<>();

    /** Reads one recipe: its "type" names the serializer that reads the rest. */
    public static Recipe<?> m_44045_(ResourceLocation id, JsonObject json) {
        if (!json.has("type")) throw new com.google.gson.JsonSyntaxException("Missing type, expected to find a string");
        String type = json.get("type").getAsString();
        RecipeSerializer<?> serializer = ForgeRegistries.RECIPE_SERIALIZERS.getValue(new ResourceLocation(type));
        if (serializer == null) throw new com.google.gson.JsonSyntaxException("Invalid or unsupported recipe type '" + type + "'");
        return (Recipe<?>) serializer.m_6729_(id, json);
    }
    /** Loads recipe JSON by id; a recipe whose "conditions" fail is skipped, and one that fails to read is left out, as the game logs and skips it. */
    public void load(Map<ResourceLocation, JsonObject> recipes) {
        Map<ResourceLocation, Recipe<?>> next = new LinkedHashMap<>();
        recipes.forEach((id, json) -> {
            // Conditions are checked against an empty context, so a tag condition sees no tags;
            // Forge's own manager passes the reload's context and logs each recipe it skips.
            try { if (net.minecraftforge.common.crafting.CraftingHelper.processConditions(json, "conditions", net.minecraftforge.common.crafting.conditions.ICondition.IContext.EMPTY)) next.put(id, m_44045_(id, json)); }
            catch (RuntimeException e) { org.slf4j.LoggerFactory.getLogger(RecipeManager.class).error("Parsing error loading recipe {}", id, e); }
        });
        byName = next;
    }
    public void m_44024_(Iterable<Recipe<?>> recipes) { Map<ResourceLocation, Recipe<?>> next = new LinkedHashMap<>(); for (Recipe<?> r : recipes) next.put(r.m_6423_(), r); byName = next; }
    public Optional<? extends Recipe<?>> m_44043_(ResourceLocation id) { return Optional.ofNullable(byName.get(id)); }
    public Collection<Recipe<?>> m_44051_() { return new ArrayList<>(byName.values()); }
    @SuppressWarnings("unchecked")
    public <C extends Container, T extends Recipe<C>> List<T> m_44013_(RecipeType<T> type) {
        List<T> out = new ArrayList<>(); for (Recipe<?> r : byName.values()) if (r.m_6671_() == type) out.add((T) r); return out;
    }
    public <C extends Container, T extends Recipe<C>> Optional<T> m_44015_(RecipeType<T> type, C container, Level level) {
        for (T r : m_44013_(type)) if (r.m_5818_(container, level)) return Optional.of(r);
        return Optional.empty();
    }
    public <C extends Container, T extends Recipe<C>> List<T> m_44056_(RecipeType<T> type, C container, Level level) {
        // Matches stay in load order, while Minecraft sorts them by the description id of each
        // recipe's result item.
        List<T> out = new ArrayList<>(); for (T r : m_44013_(type)) if (r.m_5818_(container, level)) out.add(r); return out;
    }
    public java.util.stream.Stream<ResourceLocation> m_44073_() { return byName.keySet().stream(); }
}
