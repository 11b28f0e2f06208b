/*
 * The armour disguise infusion: a piece of armour in the middle and, among the components, the
 * armour (or potion of invisibility) whose look it takes. The craft's output patches the centre
 * with that look.
 */
package me.evrimex.thaumacont.gadomancy.disguise;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import me.evrimex.thaumacont.base.content.InfusionOutput;
import me.evrimex.thaumacont.base.content.InfusionRecipe;
import me.evrimex.thaumacont.gadomancy.Gadomancy;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

/**
 * Infusion recipe whose output keeps the centre armour and attaches the first suitable component
 * as its disguise.
 */
public class DisguiseInfusion extends InfusionRecipe {
    /**
     * Holds the recipe JSON so the serializer can send it to clients as text; the deep copy keeps
     * later edits to the passed object from reaching it.
     */
    private final JsonObject definition;

    public DisguiseInfusion(ResourceLocation id, JsonObject json) {
        super(id, json);
        this.definition = json.deepCopy();
    }

    @Override public Plan planForCraft(Input input, Level level) {
        // Builds the normal plan for the centre first; only its output may be replaced below.
        Plan plan = plan(input.center());
        for (ItemStack component : input.components()) {
            // Takes the first component that is a different item from the centre and a valid
            // disguise; a second copy of the centre item, such as another iron chestplate, is
            // skipped.
            if (component.m_41720_() != input.center().m_41720_() && ArmorDisguise.valid(input.center(), component)) {
                // Builds text NBT of the form {disguise:...}, where the inner tag is the component
                // saved with a count of 1.
                String patch = "{" + ArmorDisguise.TAG + ":" + ArmorDisguise.apply(input.center(), component).m_41783_().m_128469_(ArmorDisguise.TAG) + "}";
                // Keeps the plan's components, aspects, instability, xp and enchanting, and
                // replaces only the output with the patch.
                return new Plan(plan.components(), plan.aspects(), plan.instability(), plan.xp(), plan.enchanting(), InfusionOutput.patch(patch));
            }
        }
        // With no usable disguise among the components, the normal plan is returned unchanged.
        return plan;
    }
    @Override public RecipeSerializer<?> m_7707_() { return Gadomancy.DISGUISE_RECIPE.get(); }

    public static class Serializer implements RecipeSerializer<DisguiseInfusion> {
        @Override public DisguiseInfusion m_6729_(ResourceLocation id, JsonObject json) { return new DisguiseInfusion(id, json); }
        /**
         * Reads the JSON text written by the method below, with the same limit of 1,048,576
         * characters, and builds the recipe from it.
         */
        @Override public DisguiseInfusion m_8005_(ResourceLocation id, FriendlyByteBuf buffer) { return new DisguiseInfusion(id, JsonParser.parseString(buffer.m_130136_(1_048_576)).getAsJsonObject()); }
        @Override public void m_6178_(FriendlyByteBuf buffer, DisguiseInfusion recipe) { buffer.m_130072_(recipe.definition.toString(), 1_048_576); }
    }
}
