/*
 * Generates the research book's display item migration table from the legacy and research baseline
 * JSON. It first gathers every legacy item stack selector, in first-seen order: those found
 * anywhere in three research files, plus one for each infusion recipe output. Each selector is
 * then turned into modern item variants. The conversion uses the legacy item definitions and a
 * legacy-to-modern map built from TCItemMappingProvider plus a few fixed extras. An entry that
 * cannot be mapped carries a "missing" reason instead of variants. The finished table is decoded
 * again to check it and log resolved versus pending counts, then written to the data pack.
 */
package me.evrimex.thaumacont.base.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Dynamic;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import me.evrimex.thaumacont.base.ThaumaContinuum;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.GolemMaterial;
import me.evrimex.thaumacont.base.content.ShardType;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.base.content.WandParts;
import me.evrimex.thaumacont.base.research.LegacyStackNbt;
import me.evrimex.thaumacont.base.research.ResearchDisplayItems;
import me.evrimex.thaumacont.base.research.ResearchInfusionDisplay;
import me.evrimex.thaumacont.base.research.ResearchPageRecipes;

import net.minecraft.SharedConstants;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.datafix.DataFixers;
import net.minecraft.util.datafix.fixes.References;
import net.minecraftforge.registries.ForgeRegistries;

/** Builds the research book display item migrations from the legacy baselines and writes them to the data pack. */
public class ResearchDisplayItemsProvider implements DataProvider {
    private final PackOutput output;

    public ResearchDisplayItemsProvider(PackOutput output) {
        this.output = output;
    }

    /**
     * Runs the whole build synchronously and returns the write future from the cache, or a failed
     * future on I/O errors.
     */
    @Override
    public CompletableFuture<?> m_213708_(CachedOutput cache) {
        // If either baseline system property is unset, requireNonNull throws here, before the try,
        // so the error is thrown directly rather than returned as a failed future.
        var directory = Path.of(Objects.requireNonNull(System.getProperty("tc4revival.legacyBaseline")));
        var researchDirectory = Path.of(Objects.requireNonNull(System.getProperty("tc4revival.researchBaseline")));
        try {
            // The LinkedHashMap keeps the output order stable: identities appear in the order
            // first met, scanning the three files in the listed order, then the infusion outputs.
            var selectors = new LinkedHashMap<ResearchDisplayItems.Identity, JsonObject>();
            // collect walks each file's whole JSON tree, so selectors nested at any depth in
            // catalog, pages or recipes are picked up.
            for (var file : List.of("research-catalog.json", "research-pages.json", "research-page-recipes.json"))
                collect(JsonParser.parseString(Files.readString(researchDirectory.resolve(file))), selectors);
            // The recipes file is parsed a second time, now as structured recipes, so each
            // infusion's display output can be derived.
            var recipes = ResearchPageRecipes.decode(JsonParser.parseString(Files.readString(researchDirectory.resolve("research-page-recipes.json"))).getAsJsonArray());
            for (var entry : recipes.entries().values()) {
                // Infusion outputs become synthetic selectors with the same four fields collect
                // requires, so convert treats them like scanned ones; putIfAbsent keeps any
                // selector already found for the same identity.
                if (entry.definition() instanceof ResearchPageRecipes.Infusion infusion) {
                    var stack = ResearchInfusionDisplay.output(infusion).stack();
                    var selector = new JsonObject();
                    selector.addProperty("item", stack.key().item());
                    selector.addProperty("metadata", stack.key().metadata());
                    selector.addProperty("count", stack.count());
                    selector.addProperty("damageable", stack.damageable());
                    stack.nbt().ifPresent(tag -> selector.addProperty("nbt", tag));
                    selectors.putIfAbsent(ResearchDisplayItems.Identity.of(stack), selector);
                }
            }
            // Keyed by legacy item id; a later duplicate item replaces the earlier one. Only
            // has_subtypes is read from these definitions.
            var definitions = new LinkedHashMap<String, JsonObject>();
            for (var element : JsonParser.parseString(Files.readString(directory.resolve("item-definitions.json"))).getAsJsonArray()) {
                var object = element.getAsJsonObject();
                definitions.put(object.get("item").getAsString(), object);
            }
            // Each key is the legacy item, a colon and the metadata, for example
            // "Thaumcraft:blockTable:1", the same form convert looks up.
            var modMappings = new LinkedHashMap<String, String>();
            for (var element : TCItemMappingProvider.definition().getAsJsonArray("items")) {
                var object = element.getAsJsonObject();
                modMappings.put(object.get("legacy_item").getAsString() + ":" + object.get("metadata").getAsInt(), object.get("item").getAsString());
            }
            // These fixed mappings are added after the generated ones, so they replace any
            // generated entry with the same key.
            modMappings.put("Thaumcraft:blockWoodenDevice:8", "minecraft:black_banner");
            modMappings.put("Thaumcraft:blockTable:1", "thaumacontinuum:research_table");
            modMappings.put("Thaumcraft:ItemNugget:0", "minecraft:iron_nugget");
            modMappings.put("tc4baselineprobe:copper_ingot:0", "minecraft:copper_ingot");
            modMappings.put("tc4baselineprobe:copper_ore:0", "minecraft:copper_ore");
            var entries = new JsonArray();
            selectors.forEach((identity, selector) -> entries.add(convert(identity, selector, definitions, modMappings)));
            var root = new JsonObject();
            root.addProperty("format", 1);
            root.add("entries", entries);
            // Decoding the built root proves the runtime decoder accepts it; an entry counts as
            // resolved when it has no missing reason and as pending otherwise.
            var checked = ResearchDisplayItems.decode(root);
            ThaumaContinuum.LOGGER.info("Book display migrations: {} identities, {} resolved, {} pending", checked.entries().size(),
                    checked.entries().values().stream().filter(entry -> entry.missing().isEmpty()).count(),
                    checked.entries().values().stream().filter(entry -> entry.missing().isPresent()).count());
            // The JSON is written to thaumacontinuum/research_display_items/legacy.json under the
            // data pack output.
            return DataProvider.m_253162_(cache, root, output.m_247566_(PackOutput.Target.DATA_PACK)
                    .resolve("thaumacontinuum/research_display_items/legacy.json"));
        } catch (IOException failure) {
            return CompletableFuture.failedFuture(failure);
        }
    }

    /**
     * Builds one entry: the legacy item, metadata and optional nbt, a variants list, and both
     * cycle flags defaulting to false. Each special case returns early with either variants filled
     * or a missing reason, so later steps never see those items.
     */
    private JsonObject convert(ResearchDisplayItems.Identity identity, JsonObject original,
                               Map<String, JsonObject> definitions, Map<String, String> modMappings) {
        var object = new JsonObject();
        var legacy = new JsonObject();
        legacy.addProperty("item", identity.item());
        legacy.addProperty("metadata", identity.metadata());
        identity.nbt().ifPresent(tag -> legacy.addProperty("nbt", tag));
        object.add("legacy", legacy);
        var variants = new JsonArray();
        object.add("variants", variants);
        object.addProperty("cycle_damage", false);
        object.addProperty("cycle_count", false);
        boolean vanilla = identity.item().startsWith("minecraft:");
        // Metadata 32767 is treated as a wildcard that stands for every subtype or damage value.
        boolean wildcard = identity.metadata() == 32767;
        boolean damageable = original.get("damageable").getAsBoolean();
        var definition = definitions.get(identity.item());
        // Items with no legacy definition count as having no subtypes.
        boolean subtypes = definition != null && definition.get("has_subtypes").getAsBoolean();
        int variantCount = 1;
        // Only the untagged metadata-1 compass stone maps here, to a sinister stone tagged
        // LegacyActive; other metadata or tagged stacks fall through to the generic path.
        if (identity.item().equals("Thaumcraft:ItemCompassStone") && identity.metadata() == 1 && identity.nbt().isEmpty()) {
            var tag = new CompoundTag();
            tag.m_128379_("LegacyActive", true);
            var variant = new JsonObject();
            variant.addProperty("item", "thaumacontinuum:sinister_stone");
            variant.addProperty("tag", tag.toString());
            variants.add(variant);
            return object;
        }
        // The legacy tag may hold only an Aspects key, and any other key leaves the entry pending;
        // an empty or absent tag gives a variant with no tag.
        if (identity.item().equals("Thaumcraft:ItemCrystalEssence") && identity.metadata() == 0) {
            var tag = identity.nbt().map(LegacyStackNbt::read).orElseGet(CompoundTag::new);
            if (!Set.of("Aspects").containsAll(tag.m_128431_())) {
                object.addProperty("missing", "MOD_TAG_ADAPTER_REQUIRED");
                return object;
            }
            var variant = new JsonObject();
            variant.addProperty("item", "thaumacontinuum:essence_crystal");
            if (!tag.m_128456_()) variant.addProperty("tag", tag.toString());
            variants.add(variant);
            return object;
        }
        if (identity.item().equals("Thaumcraft:ItemGolemPlacer")) {
            var tag = identity.nbt().map(LegacyStackNbt::read).orElseGet(CompoundTag::new);
            // Every tag key must be one of the four golem keys. The tag is then copied unchanged
            // onto each material variant.
            if (!Set.of("advanced", "core", "upgrades", "deco").containsAll(tag.m_128431_())) {
                object.addProperty("missing", "MOD_TAG_ADAPTER_REQUIRED");
                return object;
            }
            // A wildcard expands to every GolemMaterial ordinal from 0 to length minus 1;
            // otherwise only the given metadata is used, for example metadata 2 gives the range 2
            // to 3, a single variant.
            int first = wildcard ? 0 : identity.metadata(), last = wildcard ? GolemMaterial.values().length : first + 1;
            for (int material = first; material < last; material++) {
                var mapped = modMappings.get(identity.item() + ":" + material);
                // A missing mapping or an unregistered item aborts the whole run with an exception
                // instead of recording a missing reason.
                if (mapped == null || !ForgeRegistries.ITEMS.containsKey(ResourceLocation.parse(mapped)))
                    throw new IllegalStateException("Missing golem display material " + material);
                var variant = new JsonObject();
                variant.addProperty("item", mapped);
                if (!tag.m_128456_()) variant.addProperty("tag", tag.toString());
                variants.add(variant);
            }
            object.addProperty("cycle_count", wildcard);
            return object;
        }
        // Only metadata 0, 1, 6 and 7 are handled. Below 6 they become item mirrors, 6 and 7
        // essentia mirrors, and the original metadata is kept as tc4_metadata.
        if (identity.item().equals("Thaumcraft:blockMirror")
                && Set.of(0, 1, 6, 7).contains(identity.metadata())) {
            var tag = identity.nbt().map(LegacyStackNbt::read).orElseGet(CompoundTag::new);
            tag.m_128405_("tc4_metadata", identity.metadata());
            // 3 = int tag type
            if (tag.m_128425_("linkDim", 3)) {
                // Legacy numeric dimensions -1, 0 and 1 gain a named linkDimension next to
                // linkDim; any other id keeps only linkDim.
                var dimension = switch (tag.m_128451_("linkDim")) {
                    case -1 -> "minecraft:the_nether";
                    case 0 -> "minecraft:overworld";
                    case 1 -> "minecraft:the_end";
                    default -> null;
                };
                if (dimension != null) tag.m_128359_("linkDimension", dimension);
            }
            var variant = new JsonObject();
            variant.addProperty("item", identity.metadata() < 6 ? "thaumacontinuum:item_mirror" : "thaumacontinuum:essentia_mirror");
            variant.addProperty("tag", tag.toString());
            variants.add(variant);
            return object;
        }
        // Wildcard wands skip this case and take the generic path. Otherwise the wand is rebuilt
        // through CastingWandItem.create from the rod, cap and sceptre read from the legacy tag. A
        // wand with a focus is left pending.
        if (identity.item().equals("Thaumcraft:WandCasting") && !wildcard) {
            var tag = identity.nbt().map(LegacyStackNbt::read)
                    .orElseGet(CompoundTag::new);
            if (tag.m_128441_("focus")) {
                object.addProperty("missing", "FOCUS_DISPLAY_ADAPTER_REQUIRED");
                return object;
            }
            var rod = WandParts.rod(tag);
            var cap = WandParts.cap(tag);
            var wand = ((CastingWandItem) TCItems.CASTING_WAND.get()).create(
                    rod, cap, WandParts.sceptre(tag), false);
            // Only primal aspect charges present in the legacy tag are copied onto the new stack,
            // so absent aspects keep whatever create gave them.
            for (var aspect : TCAspects.catalog().primals()) {
                if (tag.m_128441_(aspect.tag())) {
                    wand.m_41784_().m_128405_(aspect.tag(), tag.m_128451_(aspect.tag()));
                }
            }
            wand.m_41784_().m_128405_("tc4_metadata", identity.metadata());
            var variant = new JsonObject();
            variant.addProperty("item", "thaumacontinuum:casting_wand");
            variant.addProperty("tag", wand.m_41783_().toString());
            variants.add(variant);
            return object;
        }
        // A wildcard with subtypes needs a known subtype count. Vanilla items get it from
        // LegacyItemMappingProvider, three mod items use fixed counts, and any other item is left
        // pending. Without subtypes the count stays 1.
        if (wildcard && subtypes) {
            if (vanilla) variantCount = LegacyItemMappingProvider.variantCount(identity.item(), true);
            else if (identity.item().equals("Thaumcraft:ItemShard")) {
                variantCount = ShardType.values().length;
            } else if (identity.item().equals("Thaumcraft:blockCustomOre")) {
                variantCount = 8;
            } else if (identity.item().equals("Thaumcraft:PrimalArrow")) {
                variantCount = 6;
            } else {
                object.addProperty("missing", "UNIMPLEMENTED_VARIANTS");
                return object;
            }
        }
        CompoundTag basis = null;
        // Mod items keep legacy NBT only when every key is in that item's allowed set. For
        // example, ItemResource at metadata 13 may carry only Aspects, while its other metadata
        // allow nothing, so any tag leaves them pending. Vanilla NBT is handled by the data fixer
        // instead.
        if (!vanilla && identity.nbt().isPresent()) {
            basis = identity.nbt().map(LegacyStackNbt::read).orElseThrow();
            Set<String> preserved = switch (identity.item()) {
                case "Thaumcraft:ItemResource" -> identity.metadata() == 13 ? Set.of("Aspects") : Set.of();
                case "Thaumcraft:ItemEssence" -> Set.of("Aspects");
                case "Thaumcraft:ItemChestplateRobe" -> Set.of("RS.HARDEN");
                case "Thaumcraft:ItemHelmetFortress" -> Set.of("goggles", "mask");
                case "Thaumcraft:blockWoodenDevice" -> identity.metadata() == 8 ? Set.of("color", "aspect") : Set.of();
                case "Thaumcraft:BlockJarNodeItem" -> Set.of("Aspects", "nodetype", "nodemod", "nodeid");
                default -> Set.of();
            };
            if (preserved.isEmpty() || !preserved.containsAll(basis.m_128431_())) {
                object.addProperty("missing", "MOD_TAG_ADAPTER_REQUIRED");
                return object;
            }
        }
        // For a wildcard the index doubles as the metadata, so metadata 0 to variantCount minus 1
        // are emitted.
        for (int index = 0; index < variantCount; index++) {
            int metadata = wildcard ? index : identity.metadata();
            CompoundTag tag;
            if (vanilla) {
                tag = vanilla(identity.item(), metadata, identity.nbt().map(LegacyStackNbt::read).orElse(null));
            } else {
                // Damageable items are looked up at metadata 0 because their metadata is damage,
                // which is stored as Damage in the tag instead.
                var mapped = modMappings.get(identity.item() + ":" + (damageable ? 0 : metadata));
                if (mapped == null) {
                    // Variants already added are dropped, so a wildcard that maps only partly ends
                    // with no variants at all.
                    variants = new JsonArray();
                    object.add("variants", variants);
                    object.addProperty("missing", "ITEM_NOT_IMPLEMENTED");
                    return object;
                }
                tag = new CompoundTag();
                tag.m_128359_("id", mapped);
                // The basis is copied so that each variant gets its own tag and the Damage of one
                // never leaks into the next.
                var components = basis == null ? new CompoundTag() : basis.m_6426_();
                if (damageable) components.m_128405_("Damage", metadata);
                if (!components.m_128456_()) tag.m_128365_("tag", components);
            }
            var modern = tag.m_128461_("id");
            var item = ResourceLocation.m_135820_(modern);
            // A missing, air or unregistered id clears all variants and marks the whole entry as
            // having no modern form.
            if (item == null || modern.equals("minecraft:air") || !ForgeRegistries.ITEMS.containsKey(item)) {
                object.add("variants", new JsonArray());
                object.addProperty("missing", "NO_MODERN_ITEM_FORM");
                return object;
            }
            var variant = new JsonObject();
            variant.addProperty("item", modern);
            // 10 = compound tag type
            if (tag.m_128425_("tag", 10) && !tag.m_128469_("tag").m_128456_())
                variant.addProperty("tag", tag.m_128469_("tag").toString());
            variants.add(variant);
        }
        // Damage cycling applies only to a damageable wildcard without subtypes, where the single
        // variant stands for every damage value. Count cycling applies to any wildcard with
        // subtypes or damage.
        object.addProperty("cycle_damage", wildcard && !subtypes && damageable);
        object.addProperty("cycle_count", wildcard && (subtypes || damageable));
        return object;
    }

    /**
     * Builds a legacy stack tag (id, Count 1, metadata as Damage, and a copy of the given tag) and
     * runs it through the game's item stack data fixer. The fix goes from data version 99 to the
     * current one, and convert reads the modern id from the result. An untagged potion gets an
     * empty tag before fixing.
     */
    static CompoundTag vanilla(String item, int metadata, CompoundTag tag) {
        var old = new CompoundTag();
        old.m_128359_("id", item);
        old.m_128344_("Count", (byte) 1);
        old.m_128376_("Damage", (short) metadata);
        if (tag != null) old.m_128365_("tag", tag.m_6426_());
        else if (item.equals("minecraft:potion")) old.m_128365_("tag", new CompoundTag());
        Dynamic<Tag> converted = DataFixers.m_14512_().update(References.f_16782_, new Dynamic<>(NbtOps.f_128958_, old), 99,
                SharedConstants.m_183709_().m_183476_().m_193006_());
        return (CompoundTag) converted.getValue();
    }

    /**
     * Walks arrays and every object value recursively. Any object with item, metadata, count and
     * damageable counts as a selector, keyed by Identity.decode, and the first occurrence wins. A
     * selector's own values are walked too, so selectors nested inside selectors are found.
     */
    private static void collect(JsonElement element, Map<ResearchDisplayItems.Identity, JsonObject> output) {
        if (element.isJsonArray()) element.getAsJsonArray().forEach(value -> collect(value, output));
        else if (element.isJsonObject()) {
            var object = element.getAsJsonObject();
            if (object.has("item") && object.has("metadata") && object.has("count") && object.has("damageable"))
                output.putIfAbsent(ResearchDisplayItems.Identity.decode(object), object);
            object.entrySet().forEach(entry -> collect(entry.getValue(), output));
        }
    }

    @Override
    public String m_6055_() {
        return "TC4 book display item migrations and pending dependencies";
    }
}
