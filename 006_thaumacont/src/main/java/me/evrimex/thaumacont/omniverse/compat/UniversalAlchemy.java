/*
 * Generates recipes that turn each single-segment forge:ores/<material> tag into clusters and
 * clusters into a product, for materials MetalPurification does not provide. recipes works from a
 * RecipeManager, finding each product from smelting recipes or forge tags. completeOreRecipes
 * works from a ServerLevel and rolls the ore block's loot table, only for materials still lacking
 * a cluster recipe. Both copy the manager's recipes into an id-keyed insertion-ordered map, add
 * entries through addClusterRecipes, and hand the map's values back to the manager. Items are
 * picked from tags by representative.
 */
package me.evrimex.thaumacont.omniverse.compat;

import com.google.gson.JsonObject;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.evrimex.thaumacont.base.api.crafting.MetalPurification;
import me.evrimex.thaumacont.base.content.TCArcane;
import me.evrimex.thaumacont.omniverse.RevivalFeatures;
import me.evrimex.thaumacont.omniverse.compat.gregtech.ArcaneGT;
import me.evrimex.thaumacont.omniverse.content.UniversalClusterItem;
import me.evrimex.thaumacont.omniverse.expansion.AlchemyTables;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CookingBookCategory;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.crafting.StrictNBTIngredient;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

public class UniversalAlchemy {
   /**
    * This is the research key the generated crucible recipes require; addClusterRecipes passes the
    * same string literally.
    */
   public static final String CLUSTERS = "thaumacont_omniverse:UNIVERSAL_CLUSTERS";

   /**
    * Reads the server-side affinity table and falls back to fabrico for a material without an
    * entry.
    */
   public static String affinity(String material) {
      return AlchemyTables.AFFINITIES.server().getOrDefault(material, "fabrico");
   }

   /**
    * Sorts the tag's members by namespace priority, then by full registry id, and takes the first;
    * an empty tag yields the empty stack. For example, a tag holding gtceu:x and minecraft:y
    * returns minecraft:y.
    */
   public static ItemStack representative(String tag) {
      List<Item> values = ForgeRegistries.ITEMS
         .tags()
         .getTag(ItemTags.create(ResourceLocation.parse(tag)))
         .stream()
         .sorted(
            Comparator.<Item>comparingInt(item -> priority(ForgeRegistries.ITEMS.getKey(item).m_135827_()))
               .thenComparing(item -> ForgeRegistries.ITEMS.getKey(item).toString())
         )
         .toList();
      return values.isEmpty() ? ItemStack.f_41583_ : new ItemStack(values.get(0));
   }

   /**
    * minecraft ranks 0, thaumacontinuum 1, gtceu 2 and every other namespace 3; lower values sort
    * first.
    */
   private static int priority(String namespace) {
      return namespace.equals("minecraft") ? 0 : (namespace.equals("thaumacontinuum") ? 1 : (namespace.equals("gtceu") ? 2 : 3));
   }

   /**
    * Uses the ArcaneGT cluster when gtceu is loaded and that cluster is non-empty. Otherwise it
    * picks from forge:clusters/<material>, which may also be empty.
    */
   private static ItemStack cluster(String material) {
      if (ModList.get().isLoaded("gtceu")) {
         ItemStack nativeForm = ArcaneGT.cluster(material);
         if (!nativeForm.m_41619_()) {
            return nativeForm;
         }
      }
      return representative("forge:clusters/" + material);
   }

   /**
    * Only the first ingredient of each smelting recipe is tested, and the first match in the
    * manager's listing wins.
    */
   private static ItemStack smeltProduct(RecipeManager recipes, RegistryAccess registries, ItemStack ore) {
      for (SmeltingRecipe recipe : recipes.m_44013_(RecipeType.f_44108_)) {
         if (((Ingredient)recipe.m_7527_().get(0)).test(ore)) {
            return recipe.m_8043_(registries).m_41777_();
         }
      }
      return ItemStack.f_41583_;
   }

   /**
    * The fallback runs through ingots, gems, dusts and raw_materials in that order. An ore with no
    * smelting recipe but both gem and dust tags yields the gem.
    */
   public static ItemStack product(RecipeManager recipes, RegistryAccess registries, String material, ItemStack ore) {
      ItemStack result = smeltProduct(recipes, registries, ore);
      if (!result.m_41619_()) {
         return result;
      }
      for (String form : List.of("ingots", "gems", "dusts", "raw_materials")) {
         result = representative("forge:" + form + "/" + material);
         if (!result.m_41619_()) {
            return result;
         }
      }
      return ItemStack.f_41583_;
   }

   public static void completeOreRecipes(ServerLevel level) {
      if (!RevivalFeatures.Group.UNIVERSAL.enabled()) {
         return;
      }
      RecipeManager recipes = level.m_7465_();
      LinkedHashMap<ResourceLocation, Recipe<?>> all = new LinkedHashMap<>();
      recipes.m_44051_().forEach(recipe -> all.put(recipe.m_6423_(), recipe));
      // The starting size is kept so the manager is rebuilt only when at least one recipe was
      // added.
      int before = all.size();
      // forge:ores/tin passes, but forge:ores/tin/deep is dropped because the part after ores/
      // still holds a slash. Sorting keeps the generation order stable.
      List<ResourceLocation> tags = ForgeRegistries.ITEMS
         .tags()
         .getTagNames()
         .map(key -> key.f_203868_())
         .filter(id -> id.m_135827_().equals("forge") && id.m_135815_().startsWith("ores/") && !id.m_135815_().substring(5).contains("/"))
         .sorted()
         .toList();
      for (ResourceLocation tag : tags) {
         String material = tag.m_135815_().substring(5);
         // An existing universal cluster recipe id marks a material already handled, so only gaps
         // are filled here.
         if (!MetalPurification.provided(material)
            && !all.containsKey(ResourceLocation.parse("thaumacont_omniverse:universal/clusters/" + material))) {
            ItemStack ore = representative(tag.toString());
            // The loot table is rolled as if the block were broken with an iron pickaxe at the
            // origin; ore items that are not block items are skipped.
            if (ore.m_41720_() instanceof BlockItem block) {
               // Roll the ore block's loot table as if mined with an iron pickaxe
               LootParams params = new LootParams.Builder(level)
                  .m_287286_(LootContextParams.f_81461_, block.m_40614_().m_49966_())
                  .m_287286_(LootContextParams.f_81463_, new ItemStack(Items.f_42395_))
                  .m_287286_(LootContextParams.f_81460_, Vec3.f_82478_)
                  .m_287235_(LootContextParamSets.f_81421_);
               LootTable table = level.m_7654_().m_278653_().m_278676_(block.m_40614_().m_60589_());
               ObjectArrayList<ItemStack> drops = table.m_287214_(params, 1L);
               // The product is the largest non-empty drop that is neither the ore item nor tagged
               // forge:ores, reduced to count 1. For example, drops of one ore block and three raw
               // ores give one raw ore.
               ItemStack product = (ItemStack)drops.stream()
                  .filter(stack -> !stack.m_41619_() && !stack.m_150930_(ore.m_41720_()) && !stack.m_204117_(ItemTags.create(ResourceLocation.parse("forge:ores"))))
                  .max(Comparator.comparingInt(ItemStack::m_41613_))
                  .map(stack -> stack.m_255036_(1))
                  .orElse(ItemStack.f_41583_);
               if (!product.m_41619_()) {
                  addClusterRecipes(all, material, tag.toString(), product);
               }
            }
         }
      }
      if (all.size() != before) {
         recipes.m_44024_(all.values());
      }
   }

   private static void addClusterRecipes(Map<ResourceLocation, Recipe<?>> all, String material, String oreTag, ItemStack product) {
      ItemStack cluster = cluster(material);
      // generic means neither a native nor a tagged cluster exists. A UniversalClusterItem built
      // from material and product is then used, and only in that case are smelting and blast
      // recipes added.
      boolean generic = cluster.m_41619_();
      if (generic) {
         cluster = UniversalClusterItem.of(material, product);
      }
      // The ore-tag catalyst yields two clusters for 2 metallum and 2 ordo.
      addCrucible(
         all,
         "clusters/" + material,
         "thaumacont_omniverse:UNIVERSAL_CLUSTERS",
         oreTag,
         cluster.m_255036_(2),
         Map.of("metallum", 2, "ordo", 2)
      );
      ItemStack raw = representative("forge:raw_materials/" + material);
      // The raw-material recipe is added only when such an item exists, and yields the cluster
      // stack as returned, at the same cost.
      if (!raw.m_41619_()) {
         addCrucible(
            all,
            "clusters/raw/" + material,
            "thaumacont_omniverse:UNIVERSAL_CLUSTERS",
            "forge:raw_materials/" + material,
            cluster,
            Map.of("metallum", 2, "ordo", 2)
         );
      }
      if (generic) {
         // Strict NBT matching requires the cluster's exact tag data, so the same item carrying
         // other data does not match.
         StrictNBTIngredient ingredient = StrictNBTIngredient.of(cluster.m_255036_(1));
         ResourceLocation id = ResourceLocation.parse("thaumacont_omniverse:universal/smelting/" + material);
         all.put(
            id,
            new SmeltingRecipe(
               id,
               "thaumacont_omniverse:clusters",
               CookingBookCategory.MISC,
               ingredient,
               product.m_255036_(Math.min(product.m_41741_(), product.m_41613_() * 2)),
               0.5F,
               200
            )
         );
         addBlastRecipe(all, material, ingredient, product);
      }
   }

   /**
    * Nothing is added unless the thaumacont_gadgets blast_furnace serializer is registered and the
    * id is free. The result is three of the product, capped by its stack limit, plus a bonus taken
    * from forge:nuggets/<material>.
    */
   private static void addBlastRecipe(Map<ResourceLocation, Recipe<?>> all, String material, Ingredient ingredient, ItemStack product) {
      ResourceLocation type = ResourceLocation.parse("thaumacont_gadgets:blast_furnace");
      RecipeSerializer<?> serializer = (RecipeSerializer<?>)ForgeRegistries.RECIPE_SERIALIZERS.getValue(type);
      ResourceLocation id = ResourceLocation.parse("thaumacont_omniverse:universal/blast/" + material);
      if (serializer == null || all.containsKey(id)) {
         return;
      }
      com.google.gson.JsonObject json = new com.google.gson.JsonObject();
      json.addProperty("type", type.toString());
      json.add("ingredient", ingredient.m_43942_());
      json.add("result", stack(product.m_255036_(Math.min(3, product.m_41741_()))));
      com.google.gson.JsonObject bonus = new com.google.gson.JsonObject();
      bonus.addProperty("tag", "forge:nuggets/" + material);
      json.add("bonus", bonus);
      all.put(id, serializer.m_6729_(id, json));
   }

   public static void recipes(RecipeManager recipes, RegistryAccess registries) {
      if (!RevivalFeatures.Group.UNIVERSAL.enabled()) {
         return;
      }
      LinkedHashMap<ResourceLocation, Recipe<?>> all = new LinkedHashMap<>();
      recipes.m_44051_().forEach(recipe -> all.put(recipe.m_6423_(), recipe));
      List<ResourceLocation> tags = ForgeRegistries.ITEMS
         .tags()
         .getTagNames()
         .map(key -> key.f_203868_())
         .filter(id -> id.m_135827_().equals("forge"))
         .sorted()
         .toList();
      for (ResourceLocation tag : tags) {
         String path = tag.m_135815_();
         // This is the same single-segment ore filter that completeOreRecipes applies before
         // sorting.
         if (path.startsWith("ores/") && !path.substring(5).contains("/")) {
            String material = path.substring(5);
            if (!MetalPurification.provided(material)) {
               ItemStack ore = representative(tag.toString());
               if (!ore.m_41619_()) {
                  ItemStack product = product(recipes, registries, material, ore);
                  if (!product.m_41619_()) {
                     addClusterRecipes(all, material, tag.toString(), product);
                  }
               }
            }
         }
      }
      // Unlike completeOreRecipes, this always hands the map back, even when nothing was added.
      recipes.m_44024_(all.values());
   }

   /**
    * Builds a JSON result object with item id and count, plus the tag's string form when the stack
    * has one.
    */
   private static com.google.gson.JsonObject stack(ItemStack stack) {
      com.google.gson.JsonObject result = new com.google.gson.JsonObject();
      result.addProperty("item", ForgeRegistries.ITEMS.getKey(stack.m_41720_()).toString());
      result.addProperty("count", stack.m_41613_());
      if (stack.m_41782_()) {
         result.addProperty("nbt", stack.m_41783_().toString());
      }
      return result;
   }

   /**
    * An id already present wins, so existing recipes are never overwritten. The JSON is fed to the
    * crucible serializer, with amounts becoming the aspects object, for example metallum 2 and
    * ordo 2.
    */
   private static void addCrucible(Map<ResourceLocation, Recipe<?>> all, String name, String research, String tag, ItemStack output, Map<String, Integer> amounts) {
      ResourceLocation id = ResourceLocation.parse("thaumacont_omniverse:universal/" + name);
      if (!all.containsKey(id)) {
         com.google.gson.JsonObject json = new com.google.gson.JsonObject();
         json.addProperty("type", "thaumacontinuum:crucible");
         json.addProperty("research", research);
         com.google.gson.JsonObject catalyst = new com.google.gson.JsonObject();
         catalyst.addProperty("tag", tag);
         json.add("catalyst", catalyst);
         json.add("result", stack(output));
         com.google.gson.JsonObject costs = new com.google.gson.JsonObject();
         amounts.forEach(costs::addProperty);
         json.add("aspects", costs);
         all.put(id, ((RecipeSerializer)TCArcane.CRUCIBLE_RECIPE_SERIALIZER.get()).m_6729_(id, json));
      }
   }
}
