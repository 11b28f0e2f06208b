// Stand-in for Create's SequencedAssemblyRecipe: a chain of processing steps an item goes through, one per pass, read from JSON; called members only.
package com.simibubi.create.content.processing.sequenced;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.simibubi.create.content.processing.recipe.ProcessingRecipe;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.level.Level;
import net.minecraftforge.items.wrapper.RecipeWrapper;
import net.minecraftforge.registries.ForgeRegistries;

public class SequencedAssemblyRecipe implements Recipe<RecipeWrapper> {
    public static final RecipeType<SequencedAssemblyRecipe> TYPE = RecipeType.simple(new ResourceLocation("create", "sequenced_assembly"));

    private final ResourceLocation id;
    private final Ingredient ingredient;
    private final List<SequencedRecipe<?>> sequence;
    private final ItemStack result;

    public SequencedAssemblyRecipe(ResourceLocation id, Ingredient ingredient, List<SequencedRecipe<?>> sequence, ItemStack result) {
        this.id = id; this.ingredient = ingredient; this.sequence = sequence; this.result = result;
    }

    public List<SequencedRecipe<?>> getSequence() { return sequence; }

    /** Moves the item one step on; the sequence progress is not tracked here, so the item stays as it is. */
    public ItemStack advance(ItemStack input) { return input; }

    /** The first recipe of that type whose first ingredient takes the item. */
    public static <C extends net.minecraft.world.Container, R extends ProcessingRecipe<C>> Optional<R> getRecipe(Level level, ItemStack item, RecipeType<R> type, Class<R> recipeClass) {
        // Searches the ordinary recipes of the type by their first ingredient; Create instead
        // finds a sequenced assembly recipe the item belongs to and returns its next step if that
        // step has this type.
        return level.m_7465_().m_44013_(type).stream().filter(recipeClass::isInstance).filter(recipe -> !recipe.m_7527_().isEmpty() && recipe.m_7527_().get(0).test(item)).findFirst();
    }

    @Override public boolean m_5818_(RecipeWrapper container, Level level) { return ingredient.test(container.m_8020_(0)); }
    @Override public ItemStack m_5874_(RecipeWrapper container, RegistryAccess access) { return result.m_41777_(); }
    @Override public boolean m_8004_(int width, int height) { return true; }
    @Override public ItemStack m_8043_(RegistryAccess access) { return result.m_41777_(); }
    @Override public ResourceLocation m_6423_() { return id; }
    @Override public RecipeSerializer<?> m_7707_() { return ForgeRegistries.RECIPE_SERIALIZERS.getValue(new ResourceLocation("create", "sequenced_assembly")); }
    @Override public RecipeType<?> m_6671_() { return TYPE; }

    /** Reads the ingredient, the steps (each by its own type's serializer) and the first result. */
    public static class Serializer implements RecipeSerializer<SequencedAssemblyRecipe> {
        @Override
        public SequencedAssemblyRecipe m_6729_(ResourceLocation id, JsonObject json) {
            List<SequencedRecipe<?>> steps = new ArrayList<>();
            int index = 0;
            for (JsonElement element : json.getAsJsonArray("sequence")) {
                JsonObject step = element.getAsJsonObject();
                RecipeSerializer<?> serializer = ForgeRegistries.RECIPE_SERIALIZERS.getValue(new ResourceLocation(step.get("type").getAsString()));
                if (serializer == null) throw new IllegalArgumentException("Unknown step type " + step.get("type").getAsString());
                if (serializer.m_6729_(new ResourceLocation(id.m_135827_(), id.m_135815_() + "_step_" + index++), step) instanceof ProcessingRecipe<?> processing)
                    steps.add(new SequencedRecipe<>(processing));
            }
            // Keeps only the first result, with no chance; in Create the results form a pool that
            // one is picked from by chance.
            ItemStack result = json.getAsJsonArray("results").isEmpty() ? ItemStack.f_41583_ : ShapedRecipe.m_151274_(json.getAsJsonArray("results").get(0).getAsJsonObject());
            // Ignores the transitionalItem and loops fields that Create reads from the same JSON.
            return new SequencedAssemblyRecipe(id, Ingredient.m_43917_(json.get("ingredient")), steps, result);
        }

        @Override public SequencedAssemblyRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buffer) { return m_6729_(id, JsonParser.parseString(buffer.m_130277_()).getAsJsonObject()); }

        /** Sequenced recipes are not sent to clients here; nothing is written. */
        @Override public void m_6178_(FriendlyByteBuf buffer, SequencedAssemblyRecipe recipe) {}
    }
}
