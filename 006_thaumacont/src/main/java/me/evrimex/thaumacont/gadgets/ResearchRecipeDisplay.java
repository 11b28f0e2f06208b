/*
 * Adjusts how this mod's research pages show recipes on the client. setup registers three hooks: a
 * background that switches once the player has the ELDRITCHMINOR marker, a page filter that hides
 * METALLURGICPERFECTION_ reference pages whose recipes produce nothing, and display, which
 * rewrites recipe entries. display resolves each entry through a cache that expands "#tag"
 * ingredient names into the items currently in the tag. For transmute_ crucible recipes it then
 * replaces the shown output and aspects with live values from the recipe. The cache is emptied
 * whenever tags or recipes are updated or the player logs out.
 */
package me.evrimex.thaumacont.gadgets;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import me.evrimex.thaumacont.base.api.research.ResearchPresentation;
import me.evrimex.thaumacont.base.api.research.ResearchRecipeViews;
import me.evrimex.thaumacont.base.aspect.recipe.RecipeAspectData;
import me.evrimex.thaumacont.base.client.ClientKnowledge;
import me.evrimex.thaumacont.base.research.ResearchDefinition;
import me.evrimex.thaumacont.base.research.ResearchPage;
import me.evrimex.thaumacont.base.research.ResearchPageRecipes;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RecipesUpdatedEvent;
import net.minecraftforge.event.TagsUpdatedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(
   modid = "thaumacont_gadgets",
   value = {Dist.CLIENT}
)
public class ResearchRecipeDisplay {
   // Registers the three hooks; none of them does anything until the research API calls it.
   public static void setup() {
      // The supplier reads the knowledge snapshot on every call, so the awakened texture appears
      // as soon as ELDRITCHMINOR is present. With no snapshot it returns Optional.empty().
      ResearchPresentation.registerBackground(
         "thaumacont_gadgets:awakened",
         0,
         "WITCHGADG",
         () -> ClientKnowledge.snapshot()
               .map(knowledge -> knowledge.researchMarkers().contains("ELDRITCHMINOR"))
               .orElse(false)
            ? Optional.of("thaumacont_gadgets:textures/gui/research/wgresearchbackawoken.png")
            : Optional.empty()
      );
      ResearchRecipeViews.registerRecipeView("thaumacont_gadgets:metals", 0, ResearchRecipeDisplay::display);
      ResearchRecipeViews.registerPageVisibility(
         "thaumacont_gadgets:metals",
         0,
         (key, page) -> {
            // Only pages under METALLURGICPERFECTION_ keys whose recipe is a Reference are
            // filtered; every other page is visible.
            if (key.startsWith("thaumacont_gadgets:METALLURGICPERFECTION_")) {
               ResearchPage.Recipe pageRecipe = page.recipe();
               if (pageRecipe instanceof ResearchPage.Reference reference) {
                  ClientLevel level = Minecraft.m_91087_().f_91073_;
                  // Without a loaded level the recipes cannot be looked up, so the page is shown
                  // rather than hidden.
                  if (level == null) {
                     return true;
                  }

                  // Only show the page if one of its referenced recipes has a non-empty result.
                  return reference.keys()
                     .stream()
                     .anyMatch(
                        id -> level.m_7465_()
                           .m_44043_(ResourceLocation.parse(id))
                           .filter(recipe -> !recipe.m_8043_(level.m_9598_()).m_41619_())
                           .isPresent()
                     );
               }
            }

            return true;
         }
      );
   }

   // Entries outside this mod's namespace, and any entry seen while no level is loaded, pass
   // through untouched and are not cached.
   private static ResearchPageRecipes.Entry display(ResearchPageRecipes.Entry original) {
      String key = original.key();
      if (!key.startsWith("thaumacont_gadgets:")) {
         return original;
      } else {
         ClientLevel level = Minecraft.m_91087_().f_91073_;
         if (level == null) {
            return original;
         } else {
            ResearchPageRecipes.Entry resolved = resolve(original);
            // Only transmute_ keys go on to the live crucible lookup; other keys in this namespace
            // return the cached resolved entry.
            if (!key.startsWith("thaumacont_gadgets:transmute_")) {
               return resolved;
            } else {
               Recipe<?> recipe = (Recipe<?>) level.m_7465_().m_44043_(ResourceLocation.parse(key)).orElse(null);
               // Both checks must hold: the key must name a MetalCrucibleRecipe, and the resolved
               // definition must be a Crucible, whose research and catalyst are reused.
               if (recipe instanceof MetalCrucibleRecipe metal
                  && resolved.definition() instanceof ResearchPageRecipes.Crucible crucible) {
                  ItemStack output = metal.m_8043_(level.m_9598_());
                  // An empty output keeps the resolved entry instead of showing an empty result.
                  if (output.m_41619_()) {
                     return resolved;
                  } else {
                     // The LinkedHashMap keeps aspects in the iteration order of costs().view().
                     // This entry is rebuilt on every call and never stored in the cache.
                     LinkedHashMap<String, Integer> aspects = new LinkedHashMap<>();
                     metal.costs().view().forEach((a, n) -> aspects.put(a.tag(), n));
                     ResearchDefinition.Stack stack = new ResearchDefinition.Stack(
                        new RecipeAspectData.Key(ForgeRegistries.ITEMS.getKey(output.m_41720_()).toString(), 0),
                        output.m_41613_(),
                        false,
                        Optional.empty(),
                        Optional.empty()
                     );
                     return new ResearchPageRecipes.Entry(
                        resolved.key(),
                        resolved.legacyClass(),
                        new ResearchPageRecipes.Crucible(crucible.research(), crucible.catalyst(), new ResearchPage.Item(stack), aspects)
                     );
                  }
               } else {
                  return resolved;
               }
            }
         }
      }
   }

   // Keyed by object identity, so two equal but distinct entries are resolved separately. The map
   // is synchronized, and computeIfAbsent on it holds the lock while definition runs.
   private static Map<ResearchPageRecipes.Entry, ResearchPageRecipes.Entry> cache = Collections.synchronizedMap(new IdentityHashMap<>());

   // Cached entries contain expanded tag contents, so they go stale when tags change.
   @SubscribeEvent
   public static void tags(TagsUpdatedEvent event) {
      cache.clear();
   }

   // Recipe updates may change what the pages show, so cached entries are discarded.
   @SubscribeEvent
   public static void recipes(RecipesUpdatedEvent event) {
      cache.clear();
   }

   // Leaving the world drops every cached entry, so the next world's tags are read afresh.
   @SubscribeEvent
   public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
      cache.clear();
   }

   public static ResearchPageRecipes.Entry resolve(ResearchPageRecipes.Entry entry) {
      // The cached copy keeps the key and legacy class and rebuilds only the definition.
      return cache.computeIfAbsent(entry, key -> new ResearchPageRecipes.Entry(key.key(), key.legacyClass(), definition(key.definition())));
   }

   // Each known recipe kind is rebuilt with node applied to its item slots: output, input,
   // catalyst, ingredients or blocks. All other fields are copied unchanged, and for Enchanting
   // only the ingredients are rewritten. Unknown kinds are returned as they are.
   private static ResearchPageRecipes.Definition definition(ResearchPageRecipes.Definition value) {
      if (value instanceof ResearchPageRecipes.Crafting c) {
         return new ResearchPageRecipes.Crafting(
            c.kind(), node(c.output()), sequence(c.ingredients()), c.research(), c.aspects(), c.width(), c.height(), c.mirrored(), c.matchesInputNbt()
         );
      } else if (value instanceof ResearchPageRecipes.Infusion c) {
         return new ResearchPageRecipes.Infusion(
            c.research(), node(c.input()), node(c.output()), sequence(c.ingredients()), c.aspects(), c.instability()
         );
      } else if (value instanceof ResearchPageRecipes.Crucible c) {
         return new ResearchPageRecipes.Crucible(c.research(), node(c.catalyst()), node(c.output()), c.aspects());
      } else if (value instanceof ResearchPageRecipes.Enchanting c) {
         return new ResearchPageRecipes.Enchanting(
            c.research(),
            c.enchantmentId(),
            c.enchantmentName(),
            c.maxLevel(),
            c.baseXp(),
            c.instability(),
            c.aspects(),
            sequence(c.ingredients())
         );
      } else {
         return value instanceof ResearchPageRecipes.Compound c
            ? new ResearchPageRecipes.Compound(c.aspects(), c.width(), c.height(), c.depth(), sequence(c.blocks()))
            : value;
      }
   }

   private static ResearchPage.Sequence sequence(ResearchPage.Sequence value) {
      // Maps every element through node into a new Sequence and leaves the argument untouched.
      return new ResearchPage.Sequence(value.elements().stream().map(ResearchRecipeDisplay::node).toList());
   }

   private static ResearchPage.Recipe node(ResearchPage.Recipe value) {
      // Nested sequences recurse, so tags inside them are expanded too.
      if (value instanceof ResearchPage.Sequence sequence) {
         return sequence(sequence);
      } else {
         if (value instanceof ResearchPage.Ore ore) {
            // Expand "#tag" names into the items currently in that tag.
            LinkedHashMap<ResourceLocation, ResearchPage.Recipe> choices = new LinkedHashMap<>();

            // Names without a leading "#" are not expanded. For a "#" name, the tag's items are
            // added in tag order, each only once, as stacks of count 1.
            for (String name : ore.names()) {
               if (name.startsWith("#")) {
                  ResourceLocation id = ResourceLocation.m_135820_(name.substring(1));
                  // A name that does not parse gives null and is skipped.
                  if (id != null) {
                     for (Item item : ForgeRegistries.ITEMS.tags().getTag(TagKey.m_203882_(Registries.f_256913_, id))) {
                        ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(item);
                        choices.putIfAbsent(
                           itemId,
                           new ResearchPage.Item(new ResearchDefinition.Stack(new RecipeAspectData.Key(itemId.toString(), 0), 1, false, Optional.empty(), Optional.empty()))
                        );
                     }
                  }
               }
            }

            // Example: a single "#" name whose tag holds two items gives two Item choices. If no
            // name yielded any item, the existing elements are mapped through node instead, and
            // the names are kept in either case.
            return new ResearchPage.Ore(ore.names(), choices.isEmpty() ? ore.elements().stream().map(ResearchRecipeDisplay::node).toList() : List.copyOf(choices.values()));
         } else {
            return value;
         }
      }
   }
}
