/*
 * Adds Create recipes generated from crucible recipes, turning each essentia cost into spouting
 * steps. apply copies every current recipe except earlier generated ones. It converts each cost
 * variant of an eligible crucible recipe into either one essentia spouting recipe or a
 * create:sequenced_assembly recipe built from JSON. It then lets ClusterMilling add its entries to
 * the same map and hands the whole map back to the manager. stack is the shared helper that writes
 * an item stack in the JSON shape these serializers read.
 */
package me.evrimex.thaumacont.omniverse.compat.create;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.simibubi.create.content.processing.recipe.ProcessingRecipeSerializer;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

import me.evrimex.thaumacont.base.api.research.ResearchCategories;
import me.evrimex.thaumacont.base.content.CrucibleRecipe;
import me.evrimex.thaumacont.base.content.TCArcane;

import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraftforge.registries.ForgeRegistries;

public class ArcaneCreateRecipes {
    private static final String PREFIX = "generated_create/";

    /**
     * Writes the item id and count, plus an nbt string only in the guarded case. The result serves
     * both as a recipe output and as each step's selection_output.
     */
    public static JsonObject stack(ItemStack stack) {
        var result = new JsonObject();
        result.addProperty("item", ForgeRegistries.ITEMS.getKey(stack.m_41720_()).toString());
        result.addProperty("count", stack.m_41613_());
        if (stack.m_41782_()) result.addProperty("nbt", stack.m_41783_().toString());
        return result;
    }

    /**
     * Ids under thaumacont_omniverse:generated_create/ are filtered out first, so calling this
     * again after a reload replaces the generated recipes instead of piling up copies. The map
     * keeps insertion order, and a later put with an equal id replaces the earlier entry.
     */
    public static void apply(RecipeManager manager, RegistryAccess registries) {
        var all = new LinkedHashMap<ResourceLocation, Recipe<?>>();
        // drop previously generated recipes before generating them again
        for (Recipe<?> recipe : manager.m_44051_()) {
            if (recipe.m_6423_().m_135827_().equals("thaumacont_omniverse") && recipe.m_6423_().m_135815_().startsWith(PREFIX)) {
                continue;
            }
            all.put(recipe.m_6423_(), recipe);
        }

        // When contraptions are disabled, the old generated recipes are still dropped and only the
        // copied ones are handed back.
        if (ArcaneContraptions.enabled()) {
            for (CrucibleRecipe recipe : (List<CrucibleRecipe>) (List) manager.m_44013_((RecipeType) TCArcane.CRUCIBLE_RECIPE_TYPE.get())) {
                // A crucible recipe produces nothing when its research is disabled, when its
                // display catalyst passes the m_43947_ check, or when its result passes m_41619_.
                if (!ResearchCategories.enabled(recipe.research())
                    || recipe.displayCatalyst().m_43947_()
                    || recipe.m_8043_(registries).m_41619_()) continue;

                int variant = 0;
                for (var group : recipe.costVariants()) {
                    // The first cost variant keeps the plain id; later variants get the
                    // /alternate_catalyst suffix.
                    var catalyst = variant++ == 0 ? "" : "/alternate_catalyst";
                    var sequence = new JsonArray();
                    // The transitional stack is incomplete_essentia_infusion. When the ingredient
                    // lists any stacks, it carries the first of them under the
                    // OmniverseAssemblyInput key.
                    var transitional = new JsonObject();
                    transitional.addProperty("item", "thaumacont_omniverse:" + "incomplete_essentia_infusion");
                    var inputs = group.ingredient().m_43908_();
                    if (inputs.length > 0) {
                        var tag = new CompoundTag();
                        tag.m_128365_("OmniverseAssemblyInput",
                            inputs[0].m_255036_(1).m_41739_(new CompoundTag()));
                        transitional.addProperty("nbt", tag.toString());
                    }
                    // Aspects are sorted by tag, so the step order, and with it the generated
                    // recipe, is the same on every reload whatever the map order.
                    var costs = group.costs().view().entrySet().stream()
                            .sorted(Comparator.comparing(it -> it.getKey().tag())).toList();
                    // Counts the steps up front with a ceiling division done in long, so huge
                    // costs cannot overflow. For example, 130 of one aspect and 20 of another give
                    // 3 + 1 = 4 steps. A variant over 4096 steps is skipped before any JSON is
                    // built.
                    long steps = costs.stream().mapToLong(it -> (it.getValue() + 63L) / 64L).sum();
                    if (steps > 4096) continue;
                    // one spouting step per 64 essentia of each aspect
                    for (var cost : costs) {
                        int remaining = cost.getValue();
                        while (remaining > 0) {
                            var step = new JsonObject();
                            step.addProperty("type", "thaumacont_omniverse:" + "essentia_spouting");
                            var ingredients = new JsonArray();
                            ingredients.add(transitional.deepCopy());
                            step.add("ingredients", ingredients);
                            var results = new JsonArray();
                            results.add(transitional.deepCopy());
                            step.add("results", results);
                            var aspects = new JsonObject();
                            aspects.addProperty(cost.getKey().tag(), Math.min(64, remaining));
                            step.add("aspects", aspects);
                            sequence.add(step);
                            remaining -= 64;
                        }
                    }
                    // This skips variants whose costs are all zero, since they leave nothing to
                    // spout.
                    if (sequence.isEmpty() || sequence.size() > 4096) continue;
                    for (var element : sequence)
                        element.getAsJsonObject().add("selection_output", stack(recipe.m_8043_(registries)));
                    // Example: the second variant of crucible recipe foo:bar becomes
                    // thaumacont_omniverse:generated_create/spouting/foo/bar/alternate_catalyst.
                    var id = ResourceLocation.parse("thaumacont_omniverse:" + PREFIX
                            + "spouting/" + recipe.m_6423_().m_135827_() + "/" + recipe.m_6423_().m_135815_() + catalyst);
                    var results = new JsonArray();
                    results.add(stack(recipe.m_8043_(registries)));
                    // A single step needs no transitional item. Its ingredients and results are
                    // overwritten with the real ingredient and result, and it is parsed as a plain
                    // essentia spouting recipe.
                    if (sequence.size() == 1) {
                        var single = sequence.get(0).getAsJsonObject();
                        var ingredients = new JsonArray();
                        ingredients.add(group.ingredient().m_43942_());
                        single.add("ingredients", ingredients);
                        single.add("results", results);
                        all.put(id, ((ProcessingRecipeSerializer) ArcaneAssembly.ESSENTIA.serializer.get()).fromJson(id, single));
                    } else {
                        var json = new JsonObject();
                        json.addProperty("type", "create:sequenced_assembly");
                        json.add("ingredient", group.ingredient().m_43942_());
                        json.add("transitionalItem", transitional);
                        json.add("sequence", sequence);
                        json.add("results", results);
                        json.addProperty("loops", 1);
                        all.put(id, ForgeRegistries.RECIPE_SERIALIZERS.getValue(
                                ResourceLocation.parse("create:sequenced_assembly")).m_6729_(id, json));
                    }
                }
            }
            ClusterMilling.append(all, registries);
        }
        // Passes every collected recipe, copied and generated alike, to m_44024_.
        manager.m_44024_(all.values());
    }
}
