/*
 * The entity values before editor changes: the rules of entity_aspects for known entities, with
 * the aspects of entity_aspect_contributions ({"format":1,"entries":[{"entity","aspects":{}}]})
 * added on top. preview gives an entity id's value for any variant, as the editor shows it.
 */
package me.evrimex.thaumacont.base.aspect.editor;

import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.AspectCatalog;
import me.evrimex.thaumacont.base.aspect.entity.EntityAspectJson;
import me.evrimex.thaumacont.base.aspect.entity.EntityAspectResolver;
import me.evrimex.thaumacont.base.aspect.sync.AspectDataSet;

import net.minecraft.world.entity.Entity;

public class EditorEntityDefaults {
    private final EntityAspectResolver rules;
    /**
     * Sums every contribution row per entity id across all files, so several rows or files naming
     * the same entity add together; aspect tags the catalog cannot find are skipped.
     */
    private final Map<String, AspectAmounts> contributions = new HashMap<>();

    public EditorEntityDefaults(AspectDataSet files, AspectCatalog catalog, Predicate<String> entities) {
        // Keeps only rules whose entity passes the predicate, each stripped of aspects the catalog
        // does not know.
        rules = EntityAspectJson.tablesKnown(files.directory("entity_aspects").values(), catalog, entities);
        for (JsonElement file : files.directory("entity_aspect_contributions").values())
            for (JsonElement row : file.getAsJsonObject().getAsJsonArray("entries")) {
                String entity = row.getAsJsonObject().get("entity").getAsString();
                // The entry is created before the aspects are read, so a row whose aspects are all
                // unknown still leaves an empty sum for that entity.
                AspectAmounts sum = contributions.computeIfAbsent(entity, k -> new AspectAmounts());
                row.getAsJsonObject().getAsJsonObject("aspects").entrySet().forEach(e ->
                        catalog.find(e.getKey()).ifPresent(aspect -> sum.add(aspect, e.getValue().getAsInt())));
            }
    }

    public Optional<EntityAspectResolver.Result> resolve(String id, Entity entity) {
        // Keeps the matched rule's entity id and legacy identity and changes only the aspects;
        // with no matching rule the result is empty, so contributions alone never produce a value.
        return rules.resolve(id, entity).map(result -> new EntityAspectResolver.Result(result.entity(), result.legacyIdentity(), withContributions(id, result.aspects())));
    }

    public Optional<AspectAmounts> preview(String id) {
        // With a null entity, rule() tests no variants, so only an ANY rule can match; an id that
        // has only variant rules previews as empty.
        return rules.resolve(id, null).map(result -> withContributions(id, result.aspects()));
    }

    private AspectAmounts withContributions(String id, AspectAmounts base) {
        AspectAmounts extra = contributions.get(id);
        // Adds into a copy, so neither the resolved base nor the stored contribution sum is
        // changed; without contributions, base is returned as it is.
        return extra == null ? base : base.copy().add(extra);
    }
}
