/*
 * Turns a research page's recipe description into display rows, each a View holding an output,
 * slot choices, aspect costs and flags for slots that survive crafting. resolve walks the page
 * tree through collect, which finds matching live recipes by binding key, parsed id, arcane grid
 * sample, runic example or smelting input, and hands each one to append. Addon aliases go through
 * resolveAddonAlias, which first looks for live recipes in the alias owner's namespace and
 * otherwise builds one View from the authored definition. Rows are gathered in an
 * insertion-ordered map keyed by row key, so a repeated key replaces the earlier row's value but
 * keeps its first position.
 */
package me.evrimex.thaumacont.base.research;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.BiPredicate;
import java.util.stream.StreamSupport;

import me.evrimex.thaumacont.base.api.research.ResearchCategories;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.config.TCConfig;
import me.evrimex.thaumacont.base.content.ArcaneRecipe;
import me.evrimex.thaumacont.base.content.ArcaneWorkbenchMenu;
import me.evrimex.thaumacont.base.content.CrucibleRecipe;
import me.evrimex.thaumacont.base.content.InfusionIngredient;
import me.evrimex.thaumacont.base.content.InfusionRecipe;
import me.evrimex.thaumacont.base.content.TCArcane;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Resolves one research page's recipe entries into the renderer's uniform representation.
 *
 * <p>An infusion center gives one row per displayable stack. Its components use only their first
 * displayable stack.
 */
public class LiveBookRecipes {

  /**
   * The inputs list holds one list of candidate stacks per slot, in recipe order; for infusion
   * rows the center is at index 0 and the components follow. notConsumed answers, for a slot index
   * and a candidate stack, whether that stack stays behind after crafting.
   */
  public record View(ResearchPage.Type type, String id, ItemStack output, List<List<ItemStack>> inputs,
      Map<String, Integer> aspects, int width, int instability, int xp, String caption,
      BiPredicate<Integer, ItemStack> notConsumed) {

    public View(ResearchPage.Type type, String id, ItemStack output, List<List<ItemStack>> inputs,
        Map<String, Integer> aspects, int width, int instability, int xp, String caption) {
      // The default predicate reads as ENCHANTMENT, or CRAFTING with index above 0, because &&
      // binds tighter than ||. So an infusion center at index 0 is never reported as kept, while
      // enchantment rows test every slot. The slot counts as kept only when the stack has a
      // crafting remainder of the same item and tags.
      this(type, id, output, inputs, aspects, width, instability, xp, caption, (index, stack) ->
          (type == ResearchPage.Type.INFUSION_ENCHANTMENT || type == ResearchPage.Type.INFUSION_CRAFTING && index > 0)
          && stack.hasCraftingRemainingItem() && sameUnit(stack, stack.m_255036_(1).getCraftingRemainingItem()));
    }

    /** Marks a slot as not consumed when the recipe leaves the same stack behind in it. */
    View markCrafting(Recipe<CraftingContainer> recipe, Level level, boolean arcane) {
      // A width of 0 marks a shapeless layout, which is laid out three per row.
      int columns = width == 0 ? 3 : width;
      // This grid is captured by the returned predicate and shared by all its queries; each query
      // changes one slot and restores it before returning.
      TransientCraftingContainer grid = grid();
      for (int i = 0; i < inputs.size(); i++) {
        // List position i maps to grid slot i % columns + 3 * (i / columns); with width 2,
        // position 3 lands in slot 1 + 3 = 4. Only the first choice of each slot is placed, giving
        // a sample layout.
        if (!inputs.get(i).isEmpty()) grid.m_6836_(i % columns + 3 * (i / columns), inputs.get(i).get(0).m_255036_(1));
      }
      // Answers are cached per slot index and then per stack object by identity, so a fresh stack
      // that equals a cached one is evaluated again.
      var cache = new HashMap<Integer, IdentityHashMap<ItemStack, Boolean>>();
      return new View(type, id, output, inputs, aspects, width, instability, xp, caption, (index, stack) ->
          cache.computeIfAbsent(index, ignored -> new IdentityHashMap<>()).computeIfAbsent(stack, choice -> {
            int slot = index % columns + 3 * (index / columns);
            ItemStack before = grid.m_8020_(slot);
            try {
              grid.m_6836_(slot, choice.m_255036_(1));
              // If swapping this choice into the sample layout stops the recipe from accepting the
              // grid, the slot is reported as consumed.
              if (!recipe.m_5818_(grid, level)) return false;
              // For arcane recipes the workbench's own preservation rule is checked first, using
              // the output computed from the modified grid.
              if (arcane && ArcaneWorkbenchMenu.preservesIngredient(recipe.m_5874_(grid, level.m_9598_()), slot, choice)) {
                return true;
              }
              // Otherwise the slot counts as kept when the recipe's remainder list leaves the same
              // item and tags in that grid slot.
              return sameUnit(choice, recipe.m_7457_(grid).get(slot));
            } finally {
              // Restoring the slot in finally keeps the shared layout intact even when a recipe
              // call throws, so later queries start from the sample grid.
              grid.m_6836_(slot, before);
            }
          }));
    }
  }

  /** Compares item and tags regardless of count; an empty stack never matches. */
  private static boolean sameUnit(ItemStack input, ItemStack remainder) {
    return !input.m_41619_() && !remainder.m_41619_() && ItemStack.m_150942_(input, remainder);
  }

  /**
   * Loaded once when the class initializes; a read failure surfaces during class initialization.
   */
  private static final Map<String, List<ResourceLocation>> BINDINGS = readBindings();

  public static Map<String, List<ResourceLocation>> bindings() {
    // The live research snapshot wins only when its JSON carries a recipeBindings entry; otherwise
    // the bundled table is used.
    ResearchDefinitions.Snapshot data = ResearchDefinitions.display();
    return data != null && data.json().has("recipeBindings") ? data.bindings() : BINDINGS;
  }

  private static Map<String, List<ResourceLocation>> readBindings() {
    try (var stream = LiveBookRecipes.class.getResourceAsStream("/data/thaumacontinuum/research_recipe_bindings/legacy.json")) {
      var json = JsonParser.parseReader(new InputStreamReader(Objects.requireNonNull(stream), StandardCharsets.UTF_8)).getAsJsonObject();
      var result = new LinkedHashMap<String, List<ResourceLocation>>();
      // Each key maps to its JSON array of ids, parsed in order into an immutable list; a
      // non-array value or a non-string element throws.
      json.entrySet().forEach(entry -> result.put(entry.getKey(), StreamSupport
          .stream(entry.getValue().getAsJsonArray().spliterator(), false)
          .map(value -> ResourceLocation.parse(value.getAsString())).toList()));
      return Collections.unmodifiableMap(result);
    }
    catch (IOException exception) {
      throw new IllegalStateException("Missing book recipe bindings", exception);
    }
  }

  /**
   * Only these six page types have a resolution path in collect or append.
   */
  public static boolean supported(ResearchPage.Type type) {
    return switch (type) {
      case NORMAL_CRAFTING, ARCANE_CRAFTING, CRUCIBLE_CRAFTING, INFUSION_CRAFTING, INFUSION_ENCHANTMENT, SMELTING -> true;
      default -> false;
    };
  }

  /**
   * The final list keeps first-insertion order of row keys and is an unmodifiable copy.
   */
  public static List<View> resolve(Level level, ResearchPage page) {
    var rows = new LinkedHashMap<String, View>();
    collect(level, page.recipe(), page.type(), rows);
    return List.copyOf(rows.values());
  }

  private static void collect(Level level, ResearchPage.Recipe page, ResearchPage.Type type, Map<String, View> out) {
    // Sequences recurse with the parent page type, so nested elements are resolved under the same
    // type.
    if (page instanceof ResearchPage.Sequence sequence) {
      sequence.elements().forEach(element -> collect(level, element, type, out));
    }
    else if (page instanceof ResearchPage.Reference reference) {
      for (String key : reference.keys()) {
        // bindings() is called once per key, so each key sees the current snapshot.
        var ids = bindings().get(key);
        // When a binding exists, only its ids are tried; ids with no loaded recipe are skipped,
        // and the id and alias fallbacks below are not reached.
        if (ids != null) for (var id : ids) level.m_7465_().m_44043_(id).ifPresent(recipe -> append(level, recipe, null, out));
        else {
          // Optional.ofNullable absorbs a null parse result, so a key that does not parse moves on
          // to the alias lookup.
          var actual = Optional.ofNullable(ResourceLocation.m_135820_(key)).flatMap(id -> level.m_7465_().m_44043_(id));
          if (actual.isPresent()) {
            append(level, actual.get(), null, out);
            // A live recipe found by id ends this key; the alias table is not consulted.
            continue;
          }
          var alias = ResearchPageRecipes.bundled().entries().get(key);
          // Alias rows are stored under their View id, which replaces any earlier row with the
          // same id.
          if (alias != null) resolveAddonAlias(level, key, type, alias.definition()).forEach(row -> out.put(row.id(), row));
        }
      }
    }
    else if (page instanceof ResearchPage.Arcane arcane) {
      var input = grid();
      int index = 0;
      for (var element : arcane.ingredients().elements()) {
        // Authored ingredients fill the grid row by row using the page width; with width 2 the
        // third ingredient goes to slot 0 + 3 * 1 = 3.
        input.m_6836_(index % arcane.width() + 3 * (index / arcane.width()), sample(element));
        index++;
      }
      // Only the first arcane recipe that accepts the sample grid is shown, and the grid is passed
      // on as the example.
      for (var recipe : level.m_7465_().m_44013_(TCArcane.RECIPE_TYPE.get())) if (recipe.m_5818_(input, level)) {
        append(level, recipe, input, out);
        break;
      }
    }
    else if (page instanceof ResearchPage.RunicExample example) {
      ItemStack center = sample(new ResearchPage.Item(example.input()));
      List<ItemStack> components = example.ingredients().elements().stream().map(LiveBookRecipes::sample).toList();
      for (InfusionRecipe recipe : level.m_7465_().m_44013_(TCArcane.INFUSION_RECIPE_TYPE.get())) {
        // Every non-enchantment infusion recipe tied to the example's research is tried, provided
        // that research is enabled.
        if (!recipe.enchantmentRecipe() && recipe.research().equals(example.research()) && ResearchCategories.enabled(recipe.research())) infusion(level, recipe, center, components, out);
      }
    }
    else if (type == ResearchPage.Type.SMELTING) {
      // Smelting pages are matched by sampling the page's first item and keeping every smelting
      // recipe with an ingredient that accepts it.
      ItemStack input = sample(page);
      for (var recipe : level.m_7465_().m_44013_(RecipeType.f_44108_))
        if (recipe.m_7527_().stream().anyMatch(ingredient -> ingredient.test(input))) append(level, recipe, null, out);
    }
  }

  public static List<View> resolveAddonAlias(Level level, String key, ResearchPage.Type type,
      ResearchPageRecipes.Definition definition) {
    ResearchPage.Recipe output;
    String research;
    if (definition instanceof ResearchPageRecipes.Crafting crafting) {
      output = crafting.output();
      research = crafting.research();
    }
    else if (definition instanceof ResearchPageRecipes.Crucible crucible) {
      output = crucible.output();
      research = crucible.research();
    }
    else if (definition instanceof ResearchPageRecipes.Infusion infusion) {
      output = ResearchInfusionDisplay.output(infusion);
      research = infusion.research();
    }
    else return List.of();

    // The expected output is the first concrete stack of the authored output; when it is empty, no
    // live match is possible and no fallback row is built.
    ItemStack expected = sample(output);
    var found = new LinkedHashMap<String, View>();
    int separator = key.indexOf(':');
    // The owner is the text before the first colon, when the colon is not at position 0; "foo:bar"
    // gives "foo". Otherwise it is the namespace of the expected item, or empty.
    String owner = separator > 0 ? key.substring(0, separator)
        : expected.m_41619_() ? "" : ForgeRegistries.ITEMS.getKey(expected.m_41720_()).m_135827_();
    var id = ResourceLocation.m_135820_(owner + ":display_alias");
    // Aliases owned by minecraft or thaumacontinuum, or whose id does not parse, produce no rows.
    if (id == null || id.m_135827_().equals("minecraft") || id.m_135827_().equals("thaumacontinuum")) return List.of();

    // Only recipes of the owner's namespace whose kind, output and research match the alias are shown.
    for (var recipe : level.m_7465_().m_44051_()) {
      if (!recipe.m_6423_().m_135827_().equals(id.m_135827_())) continue;
      // Smelting and enchantment types match no recipe kind here, so they always skip to the
      // fallback.
      boolean kind = switch (type) {
        case NORMAL_CRAFTING -> recipe instanceof CraftingRecipe;
        case ARCANE_CRAFTING -> recipe instanceof ArcaneRecipe;
        case CRUCIBLE_CRAFTING -> recipe instanceof CrucibleRecipe;
        case INFUSION_CRAFTING -> recipe instanceof InfusionRecipe;
        default -> false;
      };
      if (!kind) continue;
      ItemStack result = recipe.m_8043_(level.m_9598_());
      // An infusion recipe with an empty fixed result derives its output by running its plan on
      // the preview's center, and recipes that refuse that center are skipped.
      if (recipe instanceof InfusionRecipe infusion && result.m_41619_() && definition instanceof ResearchPageRecipes.Infusion preview) {
        ItemStack center = sample(preview.input());
        if (!infusion.acceptsCenter(center)) continue;
        result = infusion.plan(center).output().apply(center);
      }
      // A match needs the same item and tags as the expected output, ignoring count, and the same
      // research; arcane research is read from the display JSON, with "" when absent.
      if (expected.m_41619_() || !ItemStack.m_150942_(expected, result)
          || recipe instanceof InfusionRecipe actual && !actual.research().equals(research)
          || recipe instanceof CrucibleRecipe actual && !actual.research().equals(research)
          || recipe instanceof ArcaneRecipe actual && !GsonHelper.m_13851_(actual.displayDefinition(), "research", "").equals(research)) continue;
      append(level, recipe, null, found);
    }
    // Live matches take precedence; the authored definition is only rendered when none were found.
    if (!found.isEmpty()) return List.copyOf(found.values());

    int width = 0;
    int instability = 0;
    List<List<ItemStack>> inputs;
    Map<String, Integer> aspects;
    if (definition instanceof ResearchPageRecipes.Crafting candidate) {
      inputs = displayInputs(candidate.ingredients());
      aspects = candidate.aspects();
      width = candidate.width();
      if (type == ResearchPage.Type.ARCANE_CRAFTING) {
        // Authored arcane costs are whole units; views carry hundredths.
        var exact = new LinkedHashMap<String, Integer>();
        // A cost of 5 becomes 500; Math.multiplyExact throws ArithmeticException instead of
        // wrapping on overflow.
        aspects.forEach((tag, amount) -> exact.put(tag, Math.multiplyExact(amount, 100)));
        aspects = exact;
      }
    }
    else if (definition instanceof ResearchPageRecipes.Crucible candidate) {
      // Crucible fallbacks show only the catalyst's choices as a single slot.
      inputs = List.of(displayChoices(candidate.catalyst()));
      aspects = candidate.aspects();
    }
    else if (definition instanceof ResearchPageRecipes.Infusion candidate) {
      inputs = new ArrayList<>();
      // The center is placed first so the layout matches live infusion rows, where index 0 is the
      // center.
      inputs.add(displayChoices(candidate.input()));
      inputs.addAll(displayInputs(candidate.ingredients()));
      aspects = candidate.aspects();
      instability = candidate.instability();
    }
    else return List.of();
    // The fallback row uses the alias key as its id and carries no xp or caption.
    return expected.m_41619_() ? List.of() : List.of(new View(type, key, expected, inputs, aspects, width, instability, 0, ""));
  }

  private static List<List<ItemStack>> displayInputs(ResearchPage.Sequence sequence) {
    return sequence.elements().stream().map(LiveBookRecipes::displayChoices).toList();
  }

  private static List<ItemStack> displayChoices(ResearchPage.Recipe recipe) {
    if (recipe instanceof ResearchPage.Ore ore) {
      var values = new ArrayList<ItemStack>();
      for (String name : ore.names()) {
        // Each ore name is read as an item tag id; names that do not parse, or tags that are not
        // present, add nothing.
        var tag = ResourceLocation.m_135820_(name);
        if (tag != null) BuiltInRegistries.f_257033_.m_203431_(TagKey.m_203882_(Registries.f_256913_, tag))
            .ifPresent(items -> items.forEach(item -> values.add(new ItemStack(item.m_203334_()))));
      }
      // When no tag resolves, fall back to the elements listed in the definition.
      return values.isEmpty() ? ore.elements().stream().flatMap(element -> displayChoices(element).stream()).toList() : values;
    }
    if (recipe instanceof ResearchPage.Sequence sequence) return sequence.elements().stream().flatMap(element -> displayChoices(element).stream()).toList();
    ItemStack stack = sample(recipe);
    // A single stack, or no choice at all when the sample is empty.
    return stack.m_41619_() ? List.of() : List.of(stack);
  }

  private static ItemStack sample(ResearchPage.Recipe recipe) {
    // An item is resolved through the bundled display items; the 0L argument is passed as is, and
    // an unresolved item gives an empty stack.
    if (recipe instanceof ResearchPage.Item item) return ResearchDisplayItems.bundled().resolve(item.stack(), 0L).orElse(ItemStack.f_41583_);
    // Ores and sequences sample their first element recursively, so tags named by an ore are never
    // consulted here.
    if (recipe instanceof ResearchPage.Ore ore) return ore.elements().isEmpty() ? ItemStack.f_41583_ : sample(ore.elements().get(0));
    if (recipe instanceof ResearchPage.Sequence sequence) return sequence.elements().isEmpty() ? ItemStack.f_41583_ : sample(sequence.elements().get(0));
    return ItemStack.f_41583_;
  }

  private static TransientCraftingContainer grid() {
    // The grid is a 3 by 3 crafting container backed by a bare menu with a null type and id -1.
    return new TransientCraftingContainer(new AbstractContainerMenu(null, -1) {
      @Override
      public boolean m_6875_(Player player) {
        return true;
      }

      @Override
      public ItemStack m_7648_(Player player, int index) {
        return ItemStack.f_41583_;
      }
    }, 3, 3);
  }

  private static List<List<ItemStack>> ingredients(List<Ingredient> ingredients) {
    // Each ingredient becomes the fixed-size list view of its array of stacks, one list per
    // ingredient in recipe order.
    return ingredients.stream().map(ingredient -> (List<ItemStack>) Arrays.asList(ingredient.m_43908_())).toList();
  }

  private static void append(Level level, Recipe<?> recipe, TransientCraftingContainer example, Map<String, View> out) {
    // The recipe id is the default row key and the View id.
    String id = recipe.m_6423_().toString();
    if (recipe instanceof ArcaneRecipe arcane) {
      JsonObject json = arcane.displayDefinition();
      // A recipe without a research field is checked as research "".
      if (!ResearchCategories.enabled(json.has("research") ? json.get("research").getAsString() : ""))
        return;
      if (json.has("requires_warded_stone") && json.get("requires_warded_stone").getAsBoolean()
          && !TCConfig.SERVER.wardedStone.get()) return;
      // A missing mode is read as shaped.
      String mode = json.has("mode") ? json.get("mode").getAsString() : "shaped";
      // With an example, the caller's grid is used and also filled further below, so the caller's
      // grid is changed.
      TransientCraftingContainer grid = example == null ? grid() : example;
      List<List<ItemStack>> inputs;
      int width;
      // Without an example grid, an authored display snapshot takes precedence over the recipe's ingredients.
      if (example == null && json.has("display_inputs")) {
        width = GsonHelper.m_13824_(json, "display_width", 3);
        // Width must lie in 0 to 3 and the list may hold at most 9 entries; violations throw
        // instead of being skipped.
        if (width < 0 || width > 3) throw new IllegalArgumentException("Invalid arcane display width: " + id);
        JsonArray samples = json.getAsJsonArray("display_inputs");
        if (samples.size() > 9) throw new IllegalArgumentException("Too many arcane display inputs: " + id);
        inputs = new ArrayList<>();
        int w = width == 0 ? 3 : width;
        for (int i = 0; i < samples.size(); i++) {
          // Rows are counted with 0 treated as 3; with width 2, the seventh entry gives row 6 / 2
          // = 3 and throws.
          if (i / w >= 3) throw new IllegalArgumentException("Too many arcane display rows: " + id);
          ItemStack stack;
          try {
            // A JSON null marks an empty slot; other entries are parsed as stack NBT strings, and
            // parse errors become IllegalArgumentException.
            stack = samples.get(i).isJsonNull() ? ItemStack.f_41583_ : ItemStack.m_41712_(TagParser.m_129359_(samples.get(i).getAsString()));
          } catch (CommandSyntaxException exception) {
            throw new IllegalArgumentException("Invalid arcane display stack: " + id, exception);
          }
          inputs.add(stack.m_41619_() ? List.of() : List.of(stack));
          grid.m_6836_(i % w + 3 * (i / w), stack.m_41777_());
        }
      }
      else if (!mode.equals("wand") && !mode.equals("sceptre")) {
        // Non-wand modes reuse the display JSON as a vanilla shaped or shapeless recipe, parsed
        // under the same id, to read width and ingredients.
        CraftingRecipe crafting = mode.equals("shapeless")
            ? RecipeSerializer.f_44077_.m_6729_(recipe.m_6423_(), json)
            : RecipeSerializer.f_44076_.m_6729_(recipe.m_6423_(), json);
        width = crafting instanceof ShapedRecipe shaped ? shaped.m_44220_() : 0;
        inputs = ingredients(crafting.m_7527_());
        int w = width == 0 ? 3 : width;
        // Only the first choice of each ingredient is placed, giving the sample grid used for cost
        // and output.
        for (int i = 0; i < inputs.size(); i++) if (!inputs.get(i).isEmpty()) grid.m_6836_(i % w + 3 * (i / w), inputs.get(i).get(0).m_41777_());
      }
      else {
        // Wand and sceptre recipes are only shown from the slots of a concrete example grid.
        if (example == null) return;
        inputs = new ArrayList<>();
        // All nine slots are copied from the example grid, so the width is always 3.
        for (int i = 0; i < 9; i++) inputs.add(grid.m_8020_(i).m_41619_() ? List.of() : List.of(grid.m_8020_(i).m_41777_()));
        width = 3;
      }
      // A shapeless layout with any empty slot is not shown.
      if (inputs.stream().anyMatch(List::isEmpty) && width == 0) return;
      var costs = new LinkedHashMap<String, Integer>();
      Map<Aspect, Integer> amounts = arcane.visCost(grid);
      // Costs are computed from the filled grid and stored as hundredths keyed by aspect tag.
      amounts.forEach((aspect, amount) -> costs.put(aspect.tag(), ArcaneRecipe.hundredths(amounts, aspect)));
      // The sample grid must still pass the recipe's test, otherwise no row is added.
      if (!arcane.m_5818_(grid, level)) return;
      ItemStack result = arcane.m_5874_(grid, level.m_9598_());
      // Rows built from an example grid add the result and its tag to the key, so different
      // example grids yield separate rows.
      String key = id + (example == null ? "" : "/" + result.toString() + result.m_41783_());
      out.put(key, new View(ResearchPage.Type.ARCANE_CRAFTING, id, result, inputs, costs,
          width, 0, 0, "").markCrafting(arcane, level, true));
    }
    else if (recipe instanceof CrucibleRecipe crucible) {
      // Recipes with disabled research or a catalyst with no display stacks are skipped.
      if (!ResearchCategories.enabled(crucible.research()) || crucible.displayCatalyst().m_43908_().length == 0) return;
      int variant = 0;
      // The first catalyst variant is keyed by the recipe id, later ones by the alternate key.
      for (var group : crucible.costVariants()) {
        List<ItemStack> examples = Arrays.asList(group.ingredient().m_43908_());
        if (examples.isEmpty()) continue;
        // The counter advances only for non-empty groups, so every group after the first uses the
        // same alternate key, and each later one replaces the row before it.
        String key = variant++ == 0 ? id : id + "/alternate_catalyst";
        out.put(key, new View(ResearchPage.Type.CRUCIBLE_CRAFTING, id,
            crucible.m_8043_(level.m_9598_()), List.of(examples),
            BrowserRecipe.amounts(group.costs()), 0, 0, 0, ""));
      }
    }
    else if (recipe instanceof InfusionRecipe infusion) {
      if (!ResearchCategories.enabled(infusion.research())) return;
      if (infusion.enchantmentRecipe()) {
        // One row per enchantment preview, built from its plan.
        for (var preview : infusion.enchantmentPreviews()) {
          var plan = preview.plan();
          // Each preview has its own key from its before and after values, so previews of one
          // recipe become separate rows.
          String key = id + "/" + preview.before() + "/" + preview.after();
          out.put(key, new View(ResearchPage.Type.INFUSION_ENCHANTMENT, id, preview.book(),
              plan.components().stream().map(InfusionIngredient::displayStacks).toList(),
              BrowserRecipe.amounts(plan.aspects()), 0, plan.instability(), plan.xp(),
              preview.before() + " \u2192 " + preview.after()));
        }
      }
      else {
        JsonObject json = infusion.displayDefinition();
        // Without a center object in the display JSON, no row is produced; with one, every display
        // stack of the center is tried as its own row.
        if (json.has("center")) for (ItemStack center : new InfusionIngredient(
            json.getAsJsonObject("center")).displayStacks()) infusion(level, infusion, center, out);
      }
    }
    else if (recipe instanceof CraftingRecipe crafting) {
      List<List<ItemStack>> inputs = ingredients(crafting.m_7527_());
      if (inputs.isEmpty()) return;
      int width = crafting instanceof ShapedRecipe shaped ? shaped.m_44220_() : 0;
      out.put(id, new View(ResearchPage.Type.NORMAL_CRAFTING, id, crafting.m_8043_(level.m_9598_()).m_41777_(),
          inputs, Map.of(), width, 0, 0, "").markCrafting(crafting, level, false));
    }
    else if (recipe instanceof SmeltingRecipe smelting) out.put(id, new View(ResearchPage.Type.SMELTING,
        id, smelting.m_8043_(level.m_9598_()).m_41777_(), ingredients(smelting.m_7527_()), Map.of(), 0, 0, 0, ""));
  }

  private static void infusion(Level level, InfusionRecipe recipe, ItemStack center, Map<String, View> out) {
    // Centers the recipe refuses are dropped before planning.
    if (!recipe.acceptsCenter(center)) return;
    List<List<ItemStack>> ingredients = recipe.plan(center).components().stream().map(InfusionIngredient::displayStacks).toList();
    if (ingredients.stream().anyMatch(List::isEmpty)) return;
    // Each component is shown by its first display stack only; a component with no stacks drops
    // the whole row.
    infusion(level, recipe, center, ingredients.stream().map(choices -> choices.get(0)).toList(), out);
  }

  private static void infusion(Level level, InfusionRecipe recipe, ItemStack center, List<ItemStack> components,
      Map<String, View> out) {
    // The recipe is tested with the given center and components and a predicate that accepts every
    // input; any empty component cancels the row.
    if (!recipe.acceptsCenter(center) || components.stream().anyMatch(ItemStack::m_41619_) || !recipe.m_5818_(
        new InfusionRecipe.Input(center, components, ignored -> true), level)) return;
    var plan = recipe.plan(center);
    // Slot choices come from the plan's components, not from the passed components, which only
    // serve the test above.
    List<List<ItemStack>> ingredients = plan.components().stream().map(InfusionIngredient::displayStacks).toList();
    if (ingredients.stream().anyMatch(List::isEmpty)) return;
    ArrayList<List<ItemStack>> inputs = new ArrayList<>();
    // The center becomes the single choice at index 0, which the default notConsumed predicate
    // treats as never kept.
    inputs.add(List.of(center.m_255036_(1)));
    inputs.addAll(ingredients);
    String recipeId = recipe.m_6423_().toString();
    // The key adds the center's text and tag, so rows for different centers of one recipe stay
    // separate while the View id stays the recipe id.
    out.put(recipeId + "/" + center.toString() + center.m_41783_(), new View(ResearchPage.Type.INFUSION_CRAFTING,
        recipeId, plan.output().apply(center), inputs, BrowserRecipe.amounts(plan.aspects()), 0, plan.instability(), plan.xp(), ""));
  }
}
