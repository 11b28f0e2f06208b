package me.evrimex.thaumacont.gadgets;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.data.CachedOutput;
import net.minecraft.world.item.DyeColor;

public class WGAccessoryData {
	/**
	 * Wraps a plain item id as an ingredient entry, {"ingredient": item(id)}, with no NBT. This is
	 * the shape that infusion() reads back through the "item" key.
	 */
	static Object part(String id) {
		return WGData.map("ingredient", WGData.item(id));
	}

	/**
	 * Builds a tag ingredient that carries a "fallback" item. The "fallback" key is the marker
	 * infusion() checks to show this entry as a tag list rather than as a single stack.
	 */
	static Object silver() {
		return WGData.map("ingredient", WGData.map(
				"type", "thaumacont_gadgets:tag_or_item",
				"tag", "forge:ingots/silver",
				"fallback", "minecraft:iron_ingot"));
	}

	/**
	 * Adds an NBT string naming the potion, so potion("swiftness") yields nbt
	 * {Potion:"minecraft:swiftness"} on a minecraft:potion ingredient.
	 */
	static Object potion(String id) {
		return WGData.map("ingredient", WGData.item("minecraft:potion"),
				"nbt", "{Potion:\"minecraft:" + id + "\"}");
	}

	/**
	 * Writes one infusion recipe file and adds a matching display entry to d.display, so both
	 * always describe the same center, components, aspects and instability. Ingredients and center
	 * must be maps in the part(), silver() or potion() shape, because the display pass reads their
	 * "ingredient", "item", "tag", "fallback" and "nbt" keys.
	 */
	static void infusion(WGData d, CachedOutput cache, List<CompletableFuture<?>> jobs,
			String id, String key, String output, Object center, int instability,
			Map<String, Integer> aspects, List<Object> ingredients) {
		Map<String, Object> result = WGData.item(output);
		// The file path and the display key both come from id, for example "ring_luck" gives
		// data/thaumacont_gadgets/recipes/ring_luck.json. The research key is namespaced, so
		// "WGBAUBLES" becomes thaumacont_gadgets:WGBAUBLES.
		jobs.add(d.save(cache, "data/thaumacont_gadgets/recipes/" + id + ".json",
				WGData.map("type", "thaumacontinuum:infusion",
						"research", "thaumacont_gadgets:" + key,
						"center", center, "components", ingredients,
						"instability", instability, "aspects", aspects,
						"result", result)));
		// Display entries are rebuilt by serializing each ingredient map to a Gson tree. That lets
		// plain maps and nested maps be read the same way, and the list keeps the original
		// component order.
		var display = new ArrayList<Object>();
		for (Object raw : ingredients) {
			// getAsJsonObject throws if an ingredient does not serialize to a JSON object, so
			// every component must be a map.
			JsonObject p = WGData.JSON.toJsonTree(raw).getAsJsonObject();
			JsonObject ingredient = p.getAsJsonObject("ingredient");
			// Only silver() sets "fallback". Such an entry shows as an "ore" entry named
			// "#forge:ingots/silver", with the fallback item as its one element.
			if (ingredient.has("fallback")) {
				display.add(WGData.map("kind", "ore",
						"names", List.of("#" + ingredient.get("tag").getAsString()),
						"elements", List.of(WGData.stack(ingredient.get("fallback").getAsString()))));
			} else {
				// Every other entry must carry an "item" id directly. The count is fixed at 1.
				String name = ingredient.get("item").getAsString();
				Map<String, Object> s = WGData.map("item", name, "count", 1);
				// NBT is copied into the display stack so potion components show their specific
				// potion rather than a bare bottle.
				if (p.has("nbt"))
					s.put("nbt", p.get("nbt").getAsString());
				display.add(WGData.map("kind", "stack", "stack", s));
			}
		}
		// The center must hold an item id directly, as with part(), potion() or a hand-built
		// item+nbt map. Its NBT, if any, goes into the displayed input stack.
		JsonObject c = WGData.JSON.toJsonTree(center).getAsJsonObject();
		Map<String, Object> centerStack = WGData.map("item", c.getAsJsonObject("ingredient").get("item").getAsString(), "count", 1);
		if (c.has("nbt"))
			centerStack.put("nbt", c.get("nbt").getAsString());
		// The display key reuses id, so it lines up with the recipe file written above and with
		// the WGData.recipe page references added later.
		d.display.add(WGData.map("key", "thaumacont_gadgets:" + id, "class", "modern",
						"data", WGData.map("kind", "infusion", "research", "thaumacont_gadgets:" + key,
								"input", WGData.map("kind", "stack", "stack", centerStack),
								"output", WGData.stack(output), "ingredients", WGData.sequence(display),
								"aspects", aspects, "instability", instability)));
	}

	/**
	 * Adds every save job for the cloak and accessory data to jobs, and adds research entries and
	 * guide pages to the caller's lists. The caller owns those lists and whatever is done with
	 * them afterward.
	 */
	public static void add(WGData d, CachedOutput c, List<CompletableFuture<?>> jobs, List<Object> research, List<Object> pages) {
		// With replace set to false the listed cloaks are appended to any existing tag. The arcane
		// recipes below match their "C" ingredient against this same tag.
		jobs.add(d.save(c, "data/forge/tags/items/travellers_gear/cloaks.json", WGData.map(
				"replace", false,
				"values", List.of("thaumacont_gadgets:cloak_plain", "thaumacont_gadgets:cloak_standard"))));
		// Each slot's order follows its position in the list, cloak 30, shoulders 31, vambraces 32
		// and title 33. A slot added here falls into 33 unless the chain is extended.
		for (String slot : List.of("cloak", "shoulders", "vambraces", "title"))
			jobs.add(d.save(c, "data/thaumacont_gadgets/curios/slots/" + slot + ".json", WGData.map(
					"size", 1, "order", slot.equals("cloak") ? 30 : slot.equals("shoulders") ? 31 : slot.equals("vambraces") ? 32 : 33,
					"add_cosmetic", false)));
		jobs.add(d.save(c, "data/thaumacont_gadgets/curios/entities/player.json",
				WGData.map("entities", List.of("minecraft:player"),
						"slots", List.of("cloak", "shoulders", "vambraces", "title"))));

		// LinkedHashMap keeps slot names in first-seen order, and each value list keeps ids in
		// iteration order, so the tag files come out in a stable order.
		var slots = new LinkedHashMap<String, List<String>>();
		for (String id : Content.CLOAKS.keySet()) {
			boolean kama = id.startsWith("kama_");
			// kind is everything after the first underscore. "kama_wolf" gives "wolf" with suffix
			// "_wolf", so layer0 becomes items/kama_wolf with the kama overlay as layer1.
			// "cloak_storage" gets no suffix and uses items/cloak. "cloak_plain" uses the
			// simplegear_cloak texture.
			String kind = id.substring(id.indexOf('_') + 1);
			String suffix = kind.equals("wolf") || kind.equals("raven") ? "_" + kind : "";
			Map<String, Object> texture = WGData.map("layer0", kind.equals("plain") ? "thaumacont_gadgets:tg/items/simplegear_cloak" : "thaumacont_gadgets:items/" + (kama ? "kama" : "cloak") + suffix);
			if (kama) texture.put("layer1", "thaumacont_gadgets:items/kama_overlay");
			jobs.add(d.save(c, "assets/thaumacont_gadgets/models/item/" + id + ".json", WGData.map("parent", "minecraft:item/generated", "textures", texture)));
			// Kama ids are tagged for the "belt" slot and every other cloak id for "cloak". No
			// curios slot file is written for "belt" in this method.
			slots.computeIfAbsent(kama ? "belt" : "cloak", k -> new ArrayList<>())
					.add("thaumacont_gadgets:" + id);
		}
		// Each gear id gets its slot from WGAccessories.slot. Ids ending in "_base" use the
		// simplegear pauldron or vambrace texture, chosen by the "shoulders" prefix. Every other
		// id must have an entry in WGAccessories.TYPES, because its lowercased value names the
		// bauble texture.
		Content.GEAR.keySet().forEach(id -> {
			slots.computeIfAbsent(WGAccessories.slot(id), k -> new ArrayList<>())
					.add("thaumacont_gadgets:" + id);
			jobs.add(d.save(c, "assets/thaumacont_gadgets/models/item/" + id + ".json",
					WGData.map("parent", "minecraft:item/generated", "textures",
							WGData.map("layer0", id.endsWith("_base")
									? "thaumacont_gadgets:tg/items/simplegear_" + (id.startsWith("shoulders") ? "pauldrons" : "vambraces")
									: "thaumacont_gadgets:items/bauble_" + WGAccessories.TYPES.get(id).toLowerCase(Locale.ROOT)))));
		});
		// Writes one tag file per slot collected above, holding the ids in insertion order.
		slots.forEach((slot, ids) -> jobs.add(d.save(c, "data/curios/tags/items/" + slot + ".json",
				WGData.map("replace", false, "values", ids))));

		// ===== Crafting: cloaks =====
		d.arcane(c, jobs, "cloak_standard", "CLOAK", "thaumacont_gadgets:cloak_standard", 1, Map.of("aer", 7),
				List.of(" F ", "FFF", "FFF"), WGData.map("F", WGData.item("thaumacontinuum:enchanted_fabric")));
		// The "C" key takes any item in the cloaks tag written earlier, so either the plain or the
		// standard cloak fits.
		d.arcane(c, jobs, "cloak_storage", "CLOAK_STORAGE", "thaumacont_gadgets:cloak_storage", 1, Map.of("aer", 20, "perditio", 15, "ordo", 10),
				List.of("SCS", " B "), WGData.map(
						"C", WGData.map("tag", "forge:travellers_gear/cloaks"), //朴素斗篷
						"S", WGData.item("thaumacont_gadgets:cloth_space"), //空间布
						"B", WGData.item("thaumacont_gadgets:bag"))); //魔法背包
		d.arcane(c, jobs, "cloak_wolf", "CLOAK_WOLF", "thaumacont_gadgets:cloak_wolf", 1, Map.of("ignis", 10, "perditio", 20, "terra", 15),
				List.of(" W ", "WCW"), WGData.map(
						"C", WGData.map("tag", "forge:travellers_gear/cloaks"), //朴素斗篷
						"W", WGData.item("thaumacont_gadgets:wolf_pelt"))); //狼皮
		// The spectral cloak is infused from a standard cloak center, with four components that
		// include a long invisibility potion.
		infusion(d, c, jobs, "cloak_spectral", "CLOAK_SPECTRAL", "thaumacont_gadgets:cloak_spectral",
				part("thaumacont_gadgets:cloak_standard"), 3, Map.of("spiritus", 8, "iter", 8, "alienis", 4, "sensus", 4),
				List.of(potion("long_invisibility"), part("thaumacont_gadgets:cloth_bewitched"),
						part("minecraft:ender_pearl"), part("thaumacont_gadgets:cloth_bewitched")));
		// All five kama recipes share research CLOAKKAMA and the same vis cost. Each puts a
		// mundane belt over the cloak of the same kind, so a cloak_<kind> item must exist for
		// every kind listed.
		for (String kind : List.of("standard", "spectral", "storage", "wolf", "raven"))
			d.arcane(c, jobs, "kama_" + kind, "CLOAKKAMA", "thaumacont_gadgets:kama_" + kind, 1, Map.of("aer", 5, "ordo", 5),
					List.of("B", "C"), WGData.map(
							"B", WGData.item("thaumacontinuum:mundane_belt"), //平平无奇的腰带
							"C", WGData.item("thaumacont_gadgets:cloak_" + kind)));
		//研究解锁
		research.add(WGData.research("CLOAK", "cloak_standard", 8, -2, 2,
				Map.of("pannus", 1, "aer", 1, "tutamen", 1, "praecantatio", 1),
				List.of(), WGData.map("isConcealed", true, "parentsHidden", List.of("ENCHFABRIC")), 2));
		pages.add(WGData.map("key", "thaumacont_gadgets:CLOAK", "pages", List.of(
				WGData.text("CLOAK.1"),
				WGData.recipe("ARCANE_CRAFTING", "cloak_standard"))));
		research.add(WGData.research("CLOAK_SPECTRAL", "cloak_spectral", 10, -1, 3,
				Map.of("pannus", 4, "iter", 2, "spiritus", 2, "tenebrae", 4),
				List.of("thaumacont_gadgets:CLOAK"), WGData.map("isConcealed", true, "isSecondary", true, "parentsHidden", List.of("INFUSION")), 3));
		pages.add(WGData.map("key", "thaumacont_gadgets:CLOAK_SPECTRAL", "pages",
				List.of(WGData.text("CLOAK_SPECTRAL.1"),
						WGData.recipe("INFUSION_CRAFTING", "cloak_spectral"),
						WGData.text("CLOAK_SPECTRAL.2"))));
		research.add(WGData.research("CLOAK_STORAGE", "cloak_storage", 10, -3, 3,
				Map.of("pannus", 4, "vacuos", 6, "fames", 4),
				List.of("thaumacont_gadgets:CLOAK"), WGData.map("isConcealed", true, "isSecondary", true, "parentsHidden", List.of("thaumacont_gadgets:BAGOFTRICKS")), 2));
		pages.add(WGData.map("key", "thaumacont_gadgets:CLOAK_STORAGE", "pages",
						List.of(WGData.text("CLOAK_STORAGE.1"),
								WGData.recipe("ARCANE_CRAFTING", "cloak_storage"))));
		research.add(WGData.research("CLOAK_WOLF", "cloak_wolf", 6, -1, 3,
				Map.of("pannus", 4, "bestia", 4, "fames", 4),
				List.of("thaumacont_gadgets:CLOAK"), WGData.map("isConcealed", true, "isSecondary", true), 2));
		pages.add(WGData.map("key", "thaumacont_gadgets:CLOAK_WOLF", "pages",
						List.of(WGData.text("CLOAK_WOLF.1"),
								WGData.recipe("ARCANE_CRAFTING", "cloak_wolf"))));
		research.add(WGData.research("CLOAKKAMA", "kama_standard", 9, -5, 1,
				Map.of("pannus", 2, "tutamen", 2),
				List.of("thaumacont_gadgets:WGBAUBLES", "thaumacont_gadgets:CLOAK"), WGData.map("isConcealed", true, "isSecondary", true), 2));
		// This page points at all five kama recipes through one reference instead of using
		// WGData.recipe. The key list must stay in step with the loop that creates the kama
		// recipes.
		pages.add(WGData.map("key", "thaumacont_gadgets:CLOAKKAMA", "pages", List.of(
						WGData.text("CLOAKKAMA.1"),
						WGData.map("type", "ARCANE_CRAFTING", "recipe", WGData.map("kind", "reference", "keys",
								List.of("thaumacont_gadgets:kama_standard", "thaumacont_gadgets:kama_spectral", "thaumacont_gadgets:kama_storage",
										"thaumacont_gadgets:kama_wolf", "thaumacont_gadgets:kama_raven"), "class", "modern")))));
		// Unlike the other arcane calls, this one passes a trailing "twilightforest" argument,
		// matching the raven feather ingredient from that namespace.
		d.arcane(c, jobs, "cloak_raven", "CLOAK_RAVEN", "thaumacont_gadgets:cloak_raven", 1, Map.of("aer", 15, "ordo", 15),
				List.of(" F ", "FCF", "FSF"), WGData.map(
						"F", WGData.item("twilightforest:raven_feather"), //乌鸦羽毛
						"C", WGData.map("tag", "forge:travellers_gear/cloaks"), //朴素斗篷
						"S", WGData.item("thaumacontinuum:air_shard")), //气精碎片
						"twilightforest")
				;
		research.add(WGData.research("CLOAK_RAVEN", "cloak_raven", 6, -3, 3,
				Map.of("pannus", 4, "aer", 4, "volatus", 4, "iter", 2),
				List.of("thaumacont_gadgets:CLOAK"), WGData.map("isConcealed", true, "isSecondary", true), 2));
		pages.add(WGData.map("key", "thaumacont_gadgets:CLOAK_RAVEN", "pages",
						List.of(WGData.text("CLOAK_RAVEN.1"),
								WGData.recipe("ARCANE_CRAFTING", "cloak_raven"))));

		// ===== Crafting: accessories/baubles =====
		for (String basic : List.of("shoulders_base", "vambrace_base"))
			jobs.add(d.save(c, "data/thaumacont_gadgets/recipes/" + basic + ".json", WGData.map(
					"type", "minecraft:crafting_shaped",
					"pattern", basic.startsWith("shoulder") ? List.of("ll ", "ill", " i ") : List.of(" l ", "lil", " l "),
					"key", WGData.map("l", WGData.item("minecraft:leather"), "i", WGData.item("minecraft:iron_nugget")),
					"result", WGData.item("thaumacont_gadgets:" + basic))));
		// Writes one plain-cloak recipe per dye. The same dye.m_41065_() value names both the
		// recipe file and the wool item, so every dye needs a minecraft:<name>_wool item.
		for (DyeColor dye : DyeColor.values()) {
			jobs.add(d.save(c, "data/thaumacont_gadgets/recipes/cloak_plain_" + dye.m_41065_() + ".json",
					WGData.map("type", "minecraft:crafting_shaped", "pattern", List.of(" s ", "www", "www"),
							"key", WGData.map("s", WGData.item("minecraft:string"), "w",
									WGData.item("minecraft:" + dye.m_41065_() + "_wool")),
							"result", WGData.map("item", "thaumacont_gadgets:cloak_plain", "nbt",
									"{display:{color:" + (new int[]{16777215,14188339,11685080,6724056,15066419,8375321,
											15892389,5000268,10066329,5013401,8339378,3361970,6704179,
											6717235,10040115,1644825})[dye.m_41060_()] + "}}"))));
		}
		d.arcane(c, jobs, "vambrace_strength", "WGBAUBLES", "thaumacont_gadgets:vambrace_strength",
				1, Map.of("perditio", 10, "ignis", 10), List.of(" P ", "PVP"), WGData.map(
						"P", WGData.item("thaumacont_gadgets:wolf_pelt"),
						"V", WGData.item("thaumacont_gadgets:vambrace_base")));
		d.arcane(c, jobs, "shoulders_knockback", "WGBAUBLES", "thaumacont_gadgets:shoulders_knockback",
				1, Map.of("ordo", 10, "terra", 10), List.of(" S ", "ETE"), WGData.map(
						"S", WGData.item("thaumacont_gadgets:shoulders_base"),
						"E", WGData.item("thaumacontinuum:earth_shard"),
						"T", WGData.item("thaumacontinuum:thaumium_ingot")));
		infusion(d, c, jobs, "vambrace_haste", "WGBAUBLES", "thaumacont_gadgets:vambrace_haste",
				part("thaumacont_gadgets:vambrace_base"), 2,
				Map.of("perfodio", 8, "instrumentum", 4, "motus", 4, "aer", 8),
				List.of(part("minecraft:gold_ingot"), part("minecraft:sugar"),
						potion("swiftness"), part("minecraft:sugar")));
		infusion(d, c, jobs, "shoulders_doublejump", "WGBAUBLES", "thaumacont_gadgets:shoulders_doublejump",
				part("thaumacont_gadgets:shoulders_base"), 2,
				Map.of("volatus", 16, "motus", 8, "aer", 16),
				List.of(part("minecraft:feather"), silver(), part("minecraft:feather"),
						part("thaumacontinuum:air_shard"), part("minecraft:feather"), silver()));
		infusion(d, c, jobs, "ring_sniper", "WGBAUBLES", "thaumacont_gadgets:ring_sniper",
				part("thaumacontinuum:mundane_ring"), 2,
				Map.of("aer", 16, "telum", 8, "ordo", 8),
				List.of(part("thaumacontinuum:primal_arrow_air"), part("thaumacontinuum:primal_arrow_fire"),
						part("thaumacontinuum:primal_arrow_water"), part("thaumacontinuum:primal_arrow_earth"),
						part("thaumacontinuum:primal_arrow_order"), part("thaumacontinuum:primal_arrow_entropy")));
		// The same enchantment NBT is used for the lucky coin result, its display stack and the
		// ring_luck center. The ring recipe therefore asks for exactly the coin made here.
		String coinNbt = "{Enchantments:[{id:\"minecraft:fortune\",lvl:1s},{id:\"minecraft:looting\",lvl:1s}]}";
		jobs.add(d.save(c, "data/thaumacont_gadgets/recipes/lucky_coin.json", WGData.map(
				"type", "thaumacontinuum:arcane", "research", "thaumacont_gadgets:WGBAUBLES",
				"mode", "shaped", "vis", WGData.map("ordo", 30),
				"pattern", List.of("BCB", "CCC", "BCB"),
				"key", WGData.map("B", WGData.item("minecraft:enchanted_book"),
						"C", WGData.item("thaumacontinuum:gold_coin")),
				"result", WGData.map("item", "thaumacontinuum:gold_coin", "nbt", coinNbt))));
		// The lucky coin display is built by hand because infusion() only produces infusion
		// entries. Its nine ingredients list the BCB/CCC/BCB pattern row by row.
		Map<String, Object> coin = WGData.map("kind", "stack", "stack",
				WGData.map("item", "thaumacontinuum:gold_coin", "count", 1, "nbt", coinNbt));
		d.display.add(WGData.map("key", "thaumacont_gadgets:lucky_coin", "class", "modern", "data",
				WGData.map("kind", "arcane_shaped", "output", coin,
						"ingredients", WGData.sequence(List.of(
								WGData.stack("minecraft:enchanted_book"), WGData.stack("thaumacontinuum:gold_coin"),
								WGData.stack("minecraft:enchanted_book"), WGData.stack("thaumacontinuum:gold_coin"),
								WGData.stack("thaumacontinuum:gold_coin"), WGData.stack("thaumacontinuum:gold_coin"),
								WGData.stack("minecraft:enchanted_book"), WGData.stack("thaumacontinuum:gold_coin"),
								WGData.stack("minecraft:enchanted_book"))),
						"width", 3, "height", 3, "aspects", WGData.map("ordo", 30))));
		// The center is a hand-built item+nbt map, so infusion() carries coinNbt into the
		// displayed input stack.
		infusion(d, c, jobs, "ring_luck", "WGBAUBLES", "thaumacont_gadgets:ring_luck",
				WGData.map("ingredient", WGData.item("thaumacontinuum:gold_coin"), "nbt", coinNbt), 3,
				Map.of("lucrum", 32, "instrumentum", 16), List.of(
						part("minecraft:gold_ingot"), part("minecraft:lapis_lazuli"),
						silver(), part("minecraft:lapis_lazuli"),
						silver(), part("minecraft:lapis_lazuli"),
						silver(), part("minecraft:lapis_lazuli")));
		research.add(WGData.research("WGBAUBLES", "vambrace_strength", 7, -5, 1,
				Map.of("pannus", 1, "praecantatio", 1, "tutamen", 1), List.of("THAUMIUM"),
				WGData.map(), 13));
		var baublePages = new ArrayList<Object>();
		String[] paths = {"shoulders_knockback", "vambrace_strength", "vambrace_haste",
				"shoulders_doublejump", "ring_sniper", "ring_luck"};
		// Each bauble gets a text page, WGBAUBLES.1 through WGBAUBLES.6, followed by its recipe
		// page. Only the first two paths are arcane recipes, so the order of paths must match how
		// each recipe is made above.
		for (int i = 0; i < paths.length; i++) {
			baublePages.add(WGData.text("WGBAUBLES." + (i + 1)));
			baublePages.add(WGData.recipe(i < 2 ? "ARCANE_CRAFTING" : "INFUSION_CRAFTING", paths[i]));
		}
		// The lucky coin recipe page is added last, after the six text and recipe pairs.
		baublePages.add(WGData.recipe("ARCANE_CRAFTING", "lucky_coin"));
		pages.add(WGData.map("key", "thaumacont_gadgets:WGBAUBLES", "pages", baublePages));

		jobs.add(d.save(c, "assets/thaumacont_gadgets/lang/en_us.json", WGData.map(
				"wg.gui.tilelock.unlocked", "UNLOCKED",
				"key.thaumacont_gadgets.pouch", "Open Equipped Focus Pouch",
				"key.thaumacont_gadgets.cloak", "Activate Cloak",
				"key.thaumacont_gadgets.kama", "Activate Kama",
				"key.categories.thaumacont_gadgets", "Witching Gadgets",
				"curios.identifier.cloak", "Cloak",
				"curios.identifier.shoulders", "Shoulders",
				"curios.modifiers.shoulders", "When worn on shoulders:",
				"curios.modifiers.vambraces", "When worn on arms:",
				"curios.identifier.vambraces", "Vambraces",
				"curios.identifier.title", "Title",
				"item.WG_Cloak.plain", "Woolen Cloak",
				"item.WG_Baubles.shouldersBase", "Leather Pauldrons",
				"item.WG_Baubles.vambraceBase", "Leather Vambraces")));
		// This file uses the same keys as the en_us file. A key added to one map without the other
		// leaves that language falling back.
		jobs.add(d.save(c, "assets/thaumacont_gadgets/lang/zh_cn.json", WGData.map(
				"wg.gui.tilelock.unlocked", "已解锁",
				"key.thaumacont_gadgets.pouch", "打开已装备法杖核心袋",
				"key.thaumacont_gadgets.cloak", "激活披风",
				"key.thaumacont_gadgets.kama", "激活腰帘",
				"key.categories.thaumacont_gadgets", "巫师宝具",
				"curios.identifier.cloak", "披风",
				"curios.identifier.shoulders", "护肩",
				"curios.modifiers.shoulders", "装备于护肩槽时：",
				"curios.modifiers.vambraces", "装备于护臂槽时：",
				"curios.identifier.vambraces", "护臂",
				"curios.identifier.title", "头衔",
				"item.WG_Cloak.plain", "羊毛披风",
				"item.WG_Baubles.shouldersBase", "皮革护肩",
				"item.WG_Baubles.vambraceBase", "皮革护臂")));
	}
}
