/*
 * Splits aspect data files into the generated file at thaumacontinuum:advanced_inference and all
 * other, authored files. It answers whether an item, block or entity gets its aspects only from
 * that generated file. The constructor decodes the item, block and entity directories of an
 * AspectDataSet into paired authored and inferred lookups. Each query then compares the two sides
 * of one pair.
 */
package me.evrimex.thaumacont.base.aspect.editor;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import me.evrimex.thaumacont.base.aspect.AspectCatalog;
import me.evrimex.thaumacont.base.aspect.entity.EntityAspectJson;
import me.evrimex.thaumacont.base.aspect.item.BlockAspectTable;
import me.evrimex.thaumacont.base.aspect.item.ItemAspectJson;
import me.evrimex.thaumacont.base.aspect.item.ItemAspectResolver;
import me.evrimex.thaumacont.base.aspect.item.ItemAspectRule;
import me.evrimex.thaumacont.base.aspect.sync.AspectDataSet;

import net.minecraft.nbt.CompoundTag;

/** Keeps inferred values below every author-placed value. */
public class AdvancedAspectSources {
public static final String RESOURCE = "thaumacontinuum:advanced_inference";
private final ItemAspectResolver authoredItems, inferredItems; private final BlockAspectTable authoredBlocks, inferredBlocks; private final Set<String> authoredEntities = new HashSet<>(), inferredEntities = new HashSet<>();
public AdvancedAspectSources(AspectDataSet files, AspectCatalog catalog) {
// Item rules from the file whose id equals RESOURCE go to the inferred list and rules from every
// other file go to the authored list; the predicate passed to decodeKnown accepts every key.
ArrayList<ItemAspectRule> authored = new ArrayList<>(), inferred = new ArrayList<>(); files.directory("item_aspects").forEach((id, json) -> (id.equals(RESOURCE) ? inferred : authored).addAll(ItemAspectJson.decodeKnown(json, catalog, key -> true)));
authoredItems = new ItemAspectResolver(authored, catalog); inferredItems = new ItemAspectResolver(inferred, catalog);
// Blocks split the same way, with each table built from the JSON values of its own set of files.
Map<String,JsonElement> blocks = files.directory("block_aspects"); authoredBlocks = new BlockAspectTable(blocks.entrySet().stream().filter(e -> !e.getKey().equals(RESOURCE)).map(Map.Entry::getValue).toList(), catalog); inferredBlocks = new BlockAspectTable(blocks.entrySet().stream().filter(e -> e.getKey().equals(RESOURCE)).map(Map.Entry::getValue).toList(), catalog);
// Only entity ids are kept, so any rule naming an entity counts as a match for it.
files.directory("entity_aspects").forEach((id,json) -> EntityAspectJson.decode(json).forEach(rule -> (id.equals(RESOURCE)?inferredEntities:authoredEntities).add(rule.entity())));
}
/**
 * A match in both resolvers gives false, a match only in the inferred resolver gives true, and no
 * match at all gives false; block and entity queries follow the same rule.
 */
public boolean item(String id, Predicate<String> tags, CompoundTag nbt) { return authoredItems.selectedRule(id, tags, nbt).isEmpty() && inferredItems.selectedRule(id, tags, nbt).isPresent(); }
public boolean block(String id, Map<String,String> properties) { return authoredBlocks.resolve(id, properties).isEmpty() && inferredBlocks.resolve(id, properties).isPresent(); }
public boolean entity(String id) { return !authoredEntities.contains(id) && inferredEntities.contains(id); }
}
