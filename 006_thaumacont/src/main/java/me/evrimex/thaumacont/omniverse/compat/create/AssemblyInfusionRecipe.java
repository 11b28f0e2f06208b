/*
 * Turns a Create sequenced-assembly step of the arcane infusion type into an InfusionRecipe, so
 * the infusion lookup can offer it. candidates asks Create for the sequenced recipe whose current
 * step is an ArcaneProcessingRecipe for the centre stack. It wraps that step with a JSON
 * definition built from the step's own data. find keeps the first candidate whose matches accepts
 * the input. planForCraft reuses the base plan's components, aspects and instability, but takes
 * its output from the step's rolled results.
 */
package me.evrimex.thaumacont.omniverse.compat.create;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.simibubi.create.content.processing.sequenced.SequencedAssemblyRecipe;

import java.util.List;
import java.util.Optional;

import me.evrimex.thaumacont.base.content.InfusionOutput;
import me.evrimex.thaumacont.base.content.InfusionRecipe;
import me.evrimex.thaumacont.omniverse.RevivalFeatures;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class AssemblyInfusionRecipe extends InfusionRecipe {
    private final ArcaneProcessingRecipe step;

    private AssemblyInfusionRecipe(ArcaneProcessingRecipe step, ItemStack center) {
        super(step.m_6423_(), definition(step, center));
        this.step = step;
    }

    /**
     * Both "center" and "result" name the centre item's registry key, so the JSON result is only
     * the centre item itself. The real output is chosen in planForCraft. Aspect costs are keyed by
     * aspect tag, and each component ingredient is wrapped in its own object.
     */
    private static JsonObject definition(ArcaneProcessingRecipe step, ItemStack center) {
        JsonObject json = new JsonObject();
        json.addProperty("research", step.research());
        json.addProperty("instability", step.instability());
        JsonObject input = new JsonObject();
        JsonObject ingredient = new JsonObject();
        ingredient.addProperty("item", ForgeRegistries.ITEMS.getKey(center.m_41720_()).toString());
        input.add("ingredient", ingredient);
        json.add("center", input);
        JsonObject result = new JsonObject();
        result.addProperty("item", ForgeRegistries.ITEMS.getKey(center.m_41720_()).toString());
        json.add("result", result);
        JsonObject costs = new JsonObject();
        step.aspects().view().forEach((aspect, amount) -> costs.addProperty(aspect.tag(), amount));
        json.add("aspects", costs);
        JsonArray components = new JsonArray();
        step.components().forEach(value -> {
            JsonObject component = new JsonObject();
            component.add("ingredient", value.m_43942_());
            components.add(component);
        });
        json.add("components", components);
        return json;
    }

    public static List<InfusionRecipe> candidates(Level level, ItemStack center) {
        // Returns nothing when the CREATE group is off, or when the centre stack does not hold
        // exactly one item; a stack of 2 gets no assembly candidates.
        if (!RevivalFeatures.Group.CREATE.enabled() || center.m_41613_() != 1) return List.of();
        // getRecipe yields an Optional, so the resulting list has at most one recipe.
        return SequencedAssemblyRecipe.getRecipe(level, center, ArcaneAssembly.INFUSION.type.get(), ArcaneProcessingRecipe.class)
                .map(step -> (InfusionRecipe) new AssemblyInfusionRecipe(step, center))
                .stream().toList();
    }

    public static Optional<InfusionRecipe> find(Level level, Input input) {
        // Slot 0 of the input is always taken as the centre item.
        return candidates(level, input.m_8020_(0)).stream().filter(recipe -> recipe.matches(input, level)).findFirst();
    }

    @Override
    public Plan planForCraft(Input input, Level level) {
        Plan preview = super.plan(input);
        List<ItemStack> results = step.rollResults();
        // Only the first rolled result is used, and any others are dropped. An empty roll list, or
        // an empty first result, makes the output InfusionOutput.consumed().
        ItemStack result = results.isEmpty() ? ItemStack.f_41583_ : results.get(0);
        return new Plan(preview.components(), preview.aspects(), preview.instability(), 0, false,
                result.m_41619_() ? InfusionOutput.consumed() : InfusionOutput.item(result));
    }
}
