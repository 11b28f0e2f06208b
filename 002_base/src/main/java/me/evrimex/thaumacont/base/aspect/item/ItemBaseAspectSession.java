/*
 * Works out an item's base aspects through recipes: the item's legacy key is valued by the recipe
 * engine over the legacy evidence and, when given, the runtime crafting recipes; items that the
 * direct table gives values (by id or tag) keep them as known objects, so modern recipes made of
 * them are valued too. One session memoizes every object it values.
 */
package me.evrimex.thaumacont.base.aspect.item;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.BiPredicate;

import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.AspectCatalog;
import me.evrimex.thaumacont.base.aspect.recipe.InferenceLimits;
import me.evrimex.thaumacont.base.aspect.recipe.RecipeAspectData;
import me.evrimex.thaumacont.base.aspect.recipe.RecipeAspectEngine;
import me.evrimex.thaumacont.base.aspect.recipe.RecipeAspectInputs;

public class ItemBaseAspectSession {
    private final LegacyItemIdentity identity;
    private final RecipeAspectEngine engine;

    public ItemBaseAspectSession(LegacyItemIdentity identity, RecipeAspectData recipes, AspectCatalog catalog, ItemAspectResolver direct,
            BiPredicate<String, String> hasTag, BiFunction<RecipeAspectData.Key, AspectAmounts, AspectAmounts> decorate,
            RecipeAspectData crafting, InferenceLimits limits) {
        this.identity = identity;
        List<RecipeAspectData> inputs = new ArrayList<>();
        inputs.add(recipes);
        if (crafting != null) inputs.add(crafting);
        // Direct values are looked up when the engine first asks for an object, so items that a
        // tag rule covers count as known too.
        Map<RecipeAspectData.Key, Optional<AspectAmounts>> looked = new HashMap<>();
        Map<RecipeAspectData.Key, AspectAmounts> known = new AbstractMap<>() {
            @Override public AspectAmounts get(Object key) {
                if (!(key instanceof RecipeAspectData.Key k) || k.meta() != 0) return null;
                return looked.computeIfAbsent(k, x -> direct.resolve(k.item(), tag -> hasTag.test(k.item(), tag))).orElse(null);
            }
            @Override public boolean containsKey(Object key) { return get(key) != null; }
            @Override public Set<Map.Entry<RecipeAspectData.Key, AspectAmounts>> entrySet() { return Set.of(); }
        };
        this.engine = new RecipeAspectEngine(RecipeAspectInputs.merge(inputs), catalog, known, decorate, limits);
    }

    /** The base aspects of an item id, when recipes give it any. */
    public synchronized Optional<AspectAmounts> resolve(String id) {
        return identity.key(id).map(engine::object);
    }
}
