/*
 * Adds crucible alchemy for optional metals, which exist only when some installed content supplies
 * forge-tagged items for them. register creates a cluster item per metal, gates each metal's TRANS
 * and PURE research on tagged nuggets or on an ingot plus an ore or raw form, and rewrites
 * research data before publication. When the server starts or datapacks reload for everyone,
 * recipes copies the recipe manager's contents and adds any missing transmutation, purification
 * and cluster-smelting recipes for metals whose items exist. It hands the merged set back only if
 * something was added. Every tag lookup goes through materialItem, which picks one preferred item
 * per tag.
 */
package me.evrimex.thaumacont.base.content;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import me.evrimex.thaumacont.base.api.research.ResearchCategories;
import me.evrimex.thaumacont.base.api.research.ResearchDataContributors;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CookingBookCategory;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "thaumacontinuum")
public final class MetalAlchemy {
	/**
	 * Each constant's lowercase name is its tag material name; trans() and pure() drop
	 * underscores, so BATTERY_ALLOY gives research keys TRANSBATTERYALLOY and PUREBATTERYALLOY.
	 */
	public enum Metal {
		TIN("锡", "vitreus"),
		SILVER("银", "lucrum"),
		LEAD("铅", "ordo"),
		ZINC("锌", "sano"),
		ANTIMONY("锑", "aqua"),
		NICKEL("镍", "ignis"),
		COBALT("钴", "instrumentum"),
		BISMUTH("铋", "instrumentum"),
		STEEL("钢", "ordo"),
		BRONZE("青铜", "instrumentum"),
		ELECTRUM("琥珀金", "lucrum"),
		BRASS("黄铜", "instrumentum"),
		INVAR("殷钢", "gelum"),
		CUPRONICKEL("白铜", "permutatio", "ignis"),
		BATTERY_ALLOY("电池合金", "aqua", "ordo"),
		SOLDERING_ALLOY("焊锡合金", "aqua", "vitreus"),
		ALUMINUM("铝", "volatus", "ordo", "ignis");

		/**
		 * Aspect names that transmutation charges one point each, in declared order.
		 */
		final String[] aspects;

		Metal(String translatedName, String... aspects) {
			this.aspects = aspects;
		}

		public String material() {
			return name().toLowerCase(Locale.ROOT);
		}

		public String trans() {
			return "TRANS" + name().replace("_", "");
		}

		public String pure() {
			return "PURE" + name().replace("_", "");
		}

		String input() {
			// Steel transmutation uses the iron nugget tag as its catalyst instead of a steel one.
			return this == STEEL ? "iron" : material();
		}

		/**
		 * Insertion order is kept so the recipe's aspect object lists metallum first. For example,
		 * ALUMINUM gives metallum 2, volatus 1, ordo 1, ignis 1, while STEEL skips metallum and
		 * gives only ordo 1.
		 */
		Map<String, Integer> costs() {
			LinkedHashMap<String, Integer> fees = new LinkedHashMap<>();
			if (this != STEEL) {
				fees.put("metallum", 2);
			}
			for (String aspect : aspects) {
				fees.put(aspect, 1);
			}
			return fees;
		}

		/**
		 * Both checks query tags on every call, so their answers follow whatever tags are
		 * currently loaded.
		 */
		public boolean hasNugget() {
			return !materialItem("nuggets", material()).m_41619_();
		}

		/**
		 * Purification needs an ingot, which clusters smelt into, plus an ore or raw form to act
		 * as the catalyst.
		 */
		public boolean hasCluster() {
			return !materialItem("ingots", material()).m_41619_()
					&& (!materialItem("ores", material()).m_41619_() || !materialItem("raw_materials", material()).m_41619_());
		}
	}

	/**
	 * Filled only by register; cluster() needs register to have run, since a missing entry gives
	 * null.
	 */
	private static final Map<Metal, RegistryObject<Item>> CLUSTERS = new EnumMap<>(Metal.class);

	private MetalAlchemy() {
	}

	static void register(DeferredRegister<Item> items) {
		for (Metal metal : Metal.values()) {
			// A cluster item is registered for every metal whether or not tags exist, so only
			// recipes and research depend on installed content.
			CLUSTERS.put(metal, items.register(metal.material() + "_cluster", () -> new Item(new Item.Properties())));
			ResearchCategories.registerEnablement(metal.trans(), metal::hasNugget);
			ResearchCategories.registerEnablement(metal.pure(), metal::hasCluster);
		}
		// materialize runs as a research data contributor with priority 0 in the
		// BEFORE_PUBLICATION phase.
		ResearchDataContributors.register("thaumacontinuum:optional_metal_icons", 0,
				ResearchDataContributors.Phase.BEFORE_PUBLICATION, MetalAlchemy::materialize);
	}

	private static JsonObject materialize(JsonObject source) {
		// Transmutation rows swap cluster icons for nuggets and drop parents whose metal has no nugget.
		HashMap<String, Metal> rows = new HashMap<>();
		for (Metal metal : Metal.values()) {
			rows.put(metal.trans(), metal);
		}
		// Working on a deep copy means the caller's JSON is never edited.
		JsonObject result = source.deepCopy();
		for (JsonElement category : result.getAsJsonArray("categories")) {
			for (JsonElement value : category.getAsJsonObject().getAsJsonArray("research")) {
				JsonObject entry = value.getAsJsonObject();
				// Only entries whose key is a transmutation key are touched; PURE and all other
				// entries pass through unchanged.
				Metal metal = rows.get(entry.get("key").getAsString());
				if (metal == null) {
					continue;
				}
				JsonObject icon = entry.getAsJsonObject("icon_item");
				ItemStack nugget = materialItem("nuggets", metal.material());
				// The icon is swapped only while it still names this mod's cluster for that metal
				// and a tagged nugget exists; for example, thaumacontinuum:tin_cluster becomes the
				// id of the item chosen from forge:nuggets/tin.
				if (icon != null && icon.has("item") && icon.get("item").getAsString()
						.equals("thaumacontinuum:" + metal.material() + "_cluster")
						&& !nugget.m_41619_()) {
					icon.addProperty("item", ForgeRegistries.ITEMS.getKey(nugget.m_41720_()).toString());
				}
				if (entry.has("parents")) {
					// Removal works through the array's list form. Parents that name a
					// transmutation row whose metal lacks a nugget are dropped, and every other
					// parent key stays.
					entry.getAsJsonArray("parents").asList().removeIf(parent -> {
						Metal required = rows.get(parent.getAsString());
						return required != null && !required.hasNugget();
					});
				}
			}
		}
		return result;
	}

	public static Item cluster(Metal metal) {
		return CLUSTERS.get(metal).get();
	}

	static List<String> names(String metal) {
		// Either spelling of aluminium maps to the same pair, so both tag families are searched;
		// every other name is used as given.
		return metal.equals("aluminum") || metal.equals("aluminium") ? List.of("aluminum", "aluminium") : List.of(metal);
	}

	/**
	 * Builds one ingredient from a JSON array with one tag object per spelling. For example, ores
	 * with aluminum yields forge:ores/aluminum and forge:ores/aluminium.
	 */
	private static Ingredient ingredient(String form, String material) {
		JsonArray ingredients = new JsonArray();
		for (String m : names(material)) {
			JsonObject tag = new JsonObject();
			tag.addProperty("tag", "forge:" + form + "/" + m);
			ingredients.add(tag);
		}
		return Ingredient.m_43917_(ingredients);
	}

	/**
	 * Gathers every item from the forge tag for each spelling, skips unregistered ones and picks
	 * one item deterministically. When nothing is tagged, the result is the empty stack.
	 */
	public static ItemStack materialItem(String form, String material) {
		return names(material).stream()
				.flatMap(n -> ForgeRegistries.ITEMS.tags()
						.getTag(ItemTags.create(ResourceLocation.parse("forge:" + form + "/" + n))).stream())
				.map(ForgeRegistries.ITEMS::getKey).filter(Objects::nonNull)
				.min(Comparator.comparingInt((ResourceLocation id) -> switch (id.m_135827_()) {
					case "minecraft" -> 0;
					case "thaumacontinuum" -> 1;
					case "gtceu" -> 2;
					default -> 3;
				}).thenComparing(ResourceLocation::toString))
				.map(id -> new ItemStack(ForgeRegistries.ITEMS.getValue(id))).orElse(ItemStack.f_41583_);
	}

	/**
	 * Iron, gold and copper always count as owned. A listed metal counts only while its cluster
	 * conditions hold, and an unknown name is false.
	 */
	public static boolean ownsPurification(String material) {
		if (Set.of("iron", "gold", "copper").contains(material)) {
			return true;
		}
		// The aluminium spelling is folded onto the enum's aluminum before matching.
		if (material.equals("aluminium")) {
			material = "aluminum";
		}
		for (Metal m : Metal.values()) {
			if (m.material().equals(material)) {
				return m.hasCluster();
			}
		}
		return false;
	}

	/**
	 * Same rule as ownsPurification, but gated on a tagged nugget.
	 */
	public static boolean ownsTransmutation(String material) {
		if (Set.of("iron", "gold", "copper").contains(material)) {
			return true;
		}
		if (material.equals("aluminium")) {
			material = "aluminum";
		}
		for (Metal m : Metal.values()) {
			if (m.material().equals(material)) {
				return m.hasNugget();
			}
		}
		return false;
	}

	private static ResourceLocation id(String path) {
		return ResourceLocation.parse("thaumacontinuum:" + path);
	}

	/**
	 * The recipe is built from a JSON definition and passed to the CrucibleRecipe constructor with
	 * its key. An id already present, from a datapack or an earlier call, is left untouched.
	 */
	private static void crucible(Map<ResourceLocation, Recipe<?>> all, String path, String research,
			Ingredient catalyst, ItemStack output, Map<String, Integer> fees) {
		ResourceLocation key = id("crucible/" + path);
		if (all.containsKey(key)) {
			return;
		}
		JsonObject definition = new JsonObject();
		definition.addProperty("research", research);
		definition.addProperty("legacy_order", 32);
		definition.add("catalyst", catalyst.m_43942_());
		JsonObject result = new JsonObject();
		result.addProperty("item", ForgeRegistries.ITEMS.getKey(output.m_41720_()).toString());
		// The count comes from the output stack, for example 3 for most transmuted nuggets.
		result.addProperty("count", output.m_41613_());
		definition.add("result", result);
		JsonObject aspects = new JsonObject();
		// Aspects are written in the map's iteration order, which keeps costs() ordering.
		fees.forEach(aspects::addProperty);
		definition.add("aspects", aspects);
		all.put(key, new CrucibleRecipe(key, definition));
	}

	static void recipes(RecipeManager manager) {
		// The insertion-ordered map keyed by id keeps loaded recipes in order and lets generated
		// ones skip ids already taken.
		LinkedHashMap<ResourceLocation, Recipe<?>> all = new LinkedHashMap<>();
		manager.m_44051_().forEach(r -> all.put(r.m_6423_(), r));
		// The size before any additions later decides whether anything was added.
		int previous = all.size();
		for (Metal m : Metal.values()) {
			String material = m.material();
			ItemStack nugget = materialItem("nuggets", material);
			if (!nugget.m_41619_()) {
				crucible(all, "transmute_" + material, m.trans(), ingredient("nuggets", m.input()),
						nugget.m_255036_(m == Metal.STEEL ? 1 : 3), m.costs());
			}
			ItemStack ingot = materialItem("ingots", material);
			if (!ingot.m_41619_()) {
				ItemStack cluster = new ItemStack(cluster(m));
				for (String form : List.of("ores", "raw_materials")) {
					if (materialItem(form, material).m_41619_()) {
						continue;
					}
					// Ore catalysts give 2 clusters for metallum 2 and ordo 2 under pure_<metal>.
					// Raw materials give 1 cluster for 1 of each under pure_<metal>_from_raw.
					int n = form.equals("ores") ? 2 : 1;
					crucible(all, "pure_" + material + (n == 2 ? "" : "_from_raw"), m.pure(),
							ingredient(form, material), cluster.m_255036_(n),
							Map.of("metallum", n, "ordo", n));
				}
				ResourceLocation key = id(material + "_cluster_smelting");
				// Smelting one cluster yields 2 ingots, with 2 experience and 200 ticks of cooking
				// time; putIfAbsent keeps any existing recipe with this id.
				all.putIfAbsent(key, new SmeltingRecipe(key, "", CookingBookCategory.MISC, Ingredient.m_43927_(cluster),
						ingot.m_255036_(2), 2, 200));
			}
		}
		// The merged collection is handed to the manager only when the size grew.
		if (all.size() != previous) {
			manager.m_44024_(all.values());
		}
	}

	/**
	 * Runs at highest priority so the generated recipes exist before other listeners at the same
	 * priority level see the manager.
	 */
	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void starting(ServerAboutToStartEvent event) {
		recipes(event.getServer().m_129894_());
	}

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void reload(OnDatapackSyncEvent event) {
		// A null player means a sync to everyone after a reload rather than a single player
		// joining, so recipes are rebuilt only then.
		if (event.getPlayer() == null) {
			recipes(event.getPlayerList().m_7873_().m_129894_());
		}
	}
}
