/*
 * Builds every table and resolver that aspect calculation needs from one AspectDataSet, and hands
 * them out through ItemAspectAccess. The constructor reads its named directories in a fixed order:
 * overrides, advanced sources and entity defaults, direct item rules wrapped with editor
 * definitions, block data, bonus equipment rules, the single potion snapshot, recipe inputs, the
 * optional runtime crafting input and legacy item mappings. The merged recipe data, the legacy
 * identity and one potion-decorating function are shared by the base session and the recipe
 * engine, so both decorate potions the same way. Recipe object lookups are memoized behind a
 * synchronized cache.
 */
package me.evrimex.thaumacont.base.aspect.sync;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.BiFunction;
import java.util.function.BiPredicate;

import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.AspectCatalog;
import me.evrimex.thaumacont.base.aspect.editor.AdvancedAspectSources;
import me.evrimex.thaumacont.base.aspect.editor.AspectOverrides;
import me.evrimex.thaumacont.base.aspect.editor.EditorDefinitions;
import me.evrimex.thaumacont.base.aspect.editor.EditorEntityDefaults;
import me.evrimex.thaumacont.base.aspect.editor.EditorItemResolver;
import me.evrimex.thaumacont.base.aspect.item.AspectRegistryTargets;
import me.evrimex.thaumacont.base.aspect.item.BlockAspectTable;
import me.evrimex.thaumacont.base.aspect.item.BlockScanMapping;
import me.evrimex.thaumacont.base.aspect.item.BlockScanTargets;
import me.evrimex.thaumacont.base.aspect.item.ItemAspectAccess;
import me.evrimex.thaumacont.base.aspect.item.ItemAspectJson;
import me.evrimex.thaumacont.base.aspect.item.ItemAspectResolver;
import me.evrimex.thaumacont.base.aspect.item.ItemAspectRule;
import me.evrimex.thaumacont.base.aspect.item.ItemBaseAspectSession;
import me.evrimex.thaumacont.base.aspect.item.LegacyItemIdentity;
import me.evrimex.thaumacont.base.aspect.item.LegacyItemMappings;
import me.evrimex.thaumacont.base.aspect.item.PotionAspectData;
import me.evrimex.thaumacont.base.aspect.item.PotionAspectJson;
import me.evrimex.thaumacont.base.aspect.item.PotionAspectRules;
import me.evrimex.thaumacont.base.aspect.item.PotionAspects;
import me.evrimex.thaumacont.base.aspect.recipe.InferenceLimits;
import me.evrimex.thaumacont.base.aspect.recipe.RecipeAspectData;
import me.evrimex.thaumacont.base.aspect.recipe.RecipeAspectEngine;
import me.evrimex.thaumacont.base.aspect.recipe.RecipeAspectInputs;
import me.evrimex.thaumacont.base.aspect.recipe.RecipeAspectJson;
import me.evrimex.thaumacont.base.aspect.recipe.RuntimeCraftingAspects;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * All fields are set once in the constructor. The only state that changes later is the recipe
 * object cache.
 */
public class AspectCalculationData implements ItemAspectAccess {
    private final AspectCatalog catalog;
    private final AspectOverrides overrides;
    private final AspectDataSet files;
    private final AdvancedAspectSources advancedSources;
    private final ItemAspectResolver direct;
    private final ItemAspectResolver equipment;
    private final EditorDefinitions editor;
    private final BlockScanMapping blocks;
    private final BlockAspectTable blockAspects;
    private final EditorEntityDefaults entities;
    private final PotionAspectData potions;
    private final LegacyItemIdentity identity;
    private final Map<String, RecipeAspectData.Key> eggs;
    private final ItemBaseAspectSession session;
    private final RecipeAspectEngine engine;
    /**
     * Stores Optional.empty for keys whose engine result is null, so computeIfAbsent keeps that
     * entry and does not run the engine again for the key.
     */
    private final Map<RecipeAspectData.Key, Optional<AspectAmounts>> objects = new HashMap<>();

    public AspectCalculationData(AspectDataSet files, AspectCatalog catalog, BiPredicate<String, String> hasTag) {
        // Uses the server inference limits when the caller gives none.
        this(files, catalog, hasTag, InferenceLimits.server());
    }

    public AspectCalculationData(AspectDataSet files, AspectCatalog catalog, BiPredicate<String, String> hasTag, InferenceLimits limits) {
        this.catalog = catalog;
        this.files = files;
        this.advancedSources = new AdvancedAspectSources(files, catalog);
        this.entities = new EditorEntityDefaults(files, catalog, id -> ForgeRegistries.ENTITY_TYPES.containsKey(ResourceLocation.parse(id)));
        var directRules = new ArrayList<ItemAspectRule>();
        // Rules from every item_aspects file go into one list in sorted file-ID order, because
        // directory returns a TreeMap.
        files.directory("item_aspects").values().forEach(json -> directRules.addAll(ItemAspectJson.decodeKnown(json, catalog, AspectRegistryTargets::item)));
        // The aspect_editor files come first and the definitions migrated from aspect_overrides
        // are appended after them. Merging and filtering against the catalog and editor targets
        // then happens once, over the combined list.
        var legacyEdits = new ArrayList<>(files.directory("aspect_editor").values());
        legacyEdits.addAll(EditorDefinitions.migrated(files.directory("aspect_overrides").values(), error -> {
        }));
        this.editor = EditorDefinitions.merge(legacyEdits).filtered(catalog, AspectRegistryTargets::editor);
        // The editor's definitions override their targets too, after the uploaded overrides.
        var overrideFiles = new LinkedHashMap<>(files.directory("aspect_overrides"));
        var defined = new com.google.gson.JsonArray();
        editor.definitions().forEach((target, set) -> {
            var row = new com.google.gson.JsonObject();
            row.addProperty("target", target);
            row.add("set", new com.google.gson.Gson().toJsonTree(set));
            defined.add(row);
        });
        var definitions = new com.google.gson.JsonObject();
        definitions.add("entries", defined);
        overrideFiles.put("thaumacontinuum:aspect_editor", definitions);
        this.overrides = AspectOverrides.read(overrideFiles, catalog, AspectRegistryTargets::editor, error -> {
        });
        // The rule-based resolver (flag false) is wrapped with the filtered editor definitions,
        // and the wrapper shares the same catalog and tag predicate.
        this.direct = new EditorItemResolver(new ItemAspectResolver(directRules, catalog, false, limits, hasTag), editor, catalog, hasTag);
        // File IDs are parsed into ResourceLocations and kept in a TreeMap, so validation sees the
        // targets in ResourceLocation order.
        var blockFiles = new TreeMap<ResourceLocation, JsonElement>();
        files.directory("block_scan_targets").forEach((id, json) -> blockFiles.put(ResourceLocation.parse(id), json));
        this.blocks = BlockScanTargets.validatedMapping(blockFiles);
        this.blockAspects = new BlockAspectTable(files.directory("block_aspects").values(), catalog, AspectRegistryTargets::block);
        var bonuses = new ArrayList<ItemAspectRule>();
        files.directory("item_bonus_aspects").values().forEach(json -> bonuses.addAll(ItemAspectJson.decodeKnown(json, catalog, AspectRegistryTargets::item)));
        // Same limits and tag predicate as the direct resolver, but it is built only from
        // item_bonus_aspects rules and with the flag set to true.
        this.equipment = new ItemAspectResolver(bonuses, catalog, true, limits, hasTag);

        // Exactly one bundled potion snapshot is expected.
        var potionFiles = files.directory("potion_aspects");
        // Any extra file also fails, not only a missing one. For example, two potion files that
        // include the legacy one still throw.
        if (potionFiles.size() != 1 || !potionFiles.containsKey("thaumacontinuum:legacy")) {
            throw new IllegalArgumentException("Missing potion aspect snapshot");
        }
        this.potions = PotionAspectJson.decode(potionFiles.get("thaumacontinuum:legacy"));

        // The legacy snapshot comes first, followed by any additional recipe inputs.
        var recipeFiles = files.directory("recipe_aspect_inputs");
        if (!recipeFiles.containsKey("thaumacontinuum:legacy")) {
            throw new IllegalArgumentException("Missing recipe aspect snapshot");
        }
        var inputs = new ArrayList<RecipeAspectData>();
        // Adding the legacy snapshot before the loop fixes its position at the head of the list.
        // The remaining files follow in sorted ID order, and the loop skips the legacy one so it
        // is not added twice.
        inputs.add(RecipeAspectJson.decode(recipeFiles.get("thaumacontinuum:legacy")));
        recipeFiles.forEach((id, json) -> {
            if (!id.equals("thaumacontinuum:legacy")) inputs.add(RecipeAspectJson.decode(json));
        });
        // Preset crafting entries are removed only after all inputs have been merged.
        var recipes = RuntimeCraftingAspects.withoutPresetCrafting(RecipeAspectInputs.merge(inputs));
        var craftingFiles = files.directory("crafting_aspect_inputs");
        // Null when the runtime crafting file is absent; the session receives that null as is.
        var crafting = craftingFiles.containsKey("thaumacontinuum:runtime") ? RecipeAspectJson.decode(craftingFiles.get("thaumacontinuum:runtime")) : null;

        var items = new LinkedHashMap<String, RecipeAspectData.Key>();
        var groups = new LinkedHashMap<RecipeAspectData.Key, Integer>();
        var spawnEggs = new LinkedHashMap<String, RecipeAspectData.Key>();
        // Every legacy_item_mappings file adds to the same three maps. A key defined in two files,
        // in any of the three maps, aborts construction.
        this.files.directory("legacy_item_mappings").values().forEach(json -> {
            var mapping = LegacyItemMappings.decode(json);
            merge(items, mapping.items());
            merge(groups, mapping.groups());
            merge(spawnEggs, mapping.spawnEggs());
        });
        this.identity = new LegacyItemIdentity(items, groups, recipes);
        // Map.copyOf makes the exposed spawn egg map immutable, independent of the builder map.
        this.eggs = Map.copyOf(spawnEggs);
        var potionRules = new PotionAspectRules(potions.definitions(), catalog);
        // Only keys whose item is "minecraft:potion" go through the potion rules; every other key
        // returns its amounts unchanged.
        BiFunction<RecipeAspectData.Key, AspectAmounts, AspectAmounts> decorate = (key, amounts) -> key.item().equals("minecraft:potion")
                ? potionRules.decorate(key, amounts)
                : amounts;
        this.session = new ItemBaseAspectSession(identity, recipes, catalog, direct, hasTag, decorate, crafting, limits);
        this.engine = new RecipeAspectEngine(recipes, catalog, Map.of(), decorate, limits);
    }

    // Combines mappings from several files, rejecting keys defined more than once.
    private static <K, V> void merge(Map<K, V> into, Map<K, V> from) {
        // Entries already copied stay in the target when a duplicate throws. For example, merging
        // {a,b} into {b} adds a and then fails on b.
        from.forEach((k, v) -> {
            if (into.putIfAbsent(k, v) != null) throw new IllegalArgumentException("Duplicate aspect mapping " + k);
        });
    }

    public AspectDataSet files() {
        return files;
    }

    @Override
    public AspectOverrides overrides() {
        return overrides;
    }

    @Override
    public AspectCatalog catalog() {
        return catalog;
    }

    public AdvancedAspectSources advancedSources() {
        return advancedSources;
    }

    public EditorDefinitions editor() {
        return editor;
    }

    public BlockScanMapping blocks() {
        return blocks;
    }

    public BlockAspectTable blockAspects() {
        return blockAspects;
    }

    public EditorEntityDefaults entities() {
        return entities;
    }

    @Override
    public ItemAspectResolver direct() {
        return direct;
    }

    @Override
    public ItemAspectResolver equipment() {
        return equipment;
    }

    @Override
    public ItemBaseAspectSession baseSession() {
        return session;
    }

    @Override
    public LegacyItemIdentity identity() {
        return identity;
    }

    @Override
    public Map<String, RecipeAspectData.Key> spawnEggs() {
        return eggs;
    }

    @Override
    public Optional<RecipeAspectData.Key> potionKey(ItemStack stack) {
        // Resolves the stack against the decoded potion snapshot rather than the recipe data.
        return PotionAspects.key(stack, potions);
    }

    // Results are cached per key; callers receive a copy.
    @Override
    public synchronized AspectAmounts recipeObject(RecipeAspectData.Key key) {
        // On a miss, a fork of the engine computes the object. Each call returns a fresh copy, so
        // callers that mutate the result cannot change the cached value. A null result is cached
        // as empty and returned as null every time.
        return objects.computeIfAbsent(key, ignored -> Optional.ofNullable(engine.fork().object(key))).map(AspectAmounts::copy).orElse(null);
    }
}
