// Stand-in for GregTech CEu's GTRecipeBuilder: collects a machine recipe's inputs, outputs, time and power and saves it as JSON; called members only.
package com.gregtechceu.gtceu.data.recipe.builder;

import java.util.function.Consumer;
import java.util.function.Supplier;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gregtechceu.gtceu.api.capability.recipe.RecipeCapability;
import com.gregtechceu.gtceu.api.data.chemical.material.Material;
import com.gregtechceu.gtceu.api.data.tag.TagPrefix;
import com.gregtechceu.gtceu.api.recipe.GTRecipeSerializer;
import com.gregtechceu.gtceu.api.recipe.GTRecipeType;
import com.gregtechceu.gtceu.api.recipe.category.GTRecipeCategory;
import com.gregtechceu.gtceu.api.recipe.ingredient.FluidIngredient;
import net.minecraft.data.recipes.FinishedRecipe;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.registries.ForgeRegistries;

public class GTRecipeBuilder {
    private final ResourceLocation id;
    private final GTRecipeType type;
    private final JsonArray inputs = new JsonArray(), outputs = new JsonArray(), chanced = new JsonArray(), fluidInputs = new JsonArray(), fluidOutputs = new JsonArray();
    private int duration;
    private long eut;
    private String category;

    public GTRecipeBuilder(ResourceLocation id, GTRecipeType type) { this.id = id; this.type = type; }

    private static JsonObject item(ItemStack stack) {
        JsonObject json = new JsonObject();
        json.addProperty("item", String.valueOf(ForgeRegistries.ITEMS.getKey(stack.m_41720_())));
        json.addProperty("count", stack.m_41613_());
        return json;
    }

    private static JsonObject form(TagPrefix prefix, Material material, int count) {
        JsonObject json = new JsonObject();
        json.addProperty("prefix", prefix.name);
        json.addProperty("material", material.getResourceLocation().toString());
        json.addProperty("count", count);
        return json;
    }

    private static JsonObject fluid(FluidStack stack) {
        JsonObject json = new JsonObject();
        json.addProperty("fluid", String.valueOf(ForgeRegistries.FLUIDS.getKey(stack.getFluid())));
        json.addProperty("amount", stack.getAmount());
        return json;
    }

    public GTRecipeBuilder inputItems(ItemStack stack) { inputs.add(item(stack)); return this; }
    public GTRecipeBuilder inputItems(ItemLike item) { return inputItems(new ItemStack(item)); }
    public GTRecipeBuilder inputItems(ItemLike item, int count) { return inputItems(new ItemStack(item, count)); }
    public GTRecipeBuilder inputItems(TagKey<Item> tag, int count) { JsonObject json = new JsonObject(); json.addProperty("tag", tag.f_203868_().toString()); json.addProperty("count", count); inputs.add(json); return this; }
    public GTRecipeBuilder inputItems(TagPrefix prefix, Material material) { return inputItems(prefix, material, 1); }
    public GTRecipeBuilder inputItems(TagPrefix prefix, Material material, int count) { inputs.add(form(prefix, material, count)); return this; }
    public GTRecipeBuilder notConsumable(Supplier<? extends ItemLike> item) { JsonObject json = item(new ItemStack(item.get())); json.addProperty("chance", 0); inputs.add(json); return this; }
    /**
     * The value is stored as its string form, whereas GregTech CEu writes it through the
     * capability's own serializer.
     */
    public <T> GTRecipeBuilder input(RecipeCapability<T> capability, T value) { JsonObject json = new JsonObject(); json.addProperty("capability", capability.name); json.addProperty("value", String.valueOf(value)); inputs.add(json); return this; }
    public GTRecipeBuilder inputFluids(FluidStack stack) { fluidInputs.add(fluid(stack)); return this; }
    public GTRecipeBuilder inputFluids(FluidIngredient ingredient) { fluidInputs.add(fluid(ingredient.stack())); return this; }
    public GTRecipeBuilder outputItems(ItemStack stack) { outputs.add(item(stack)); return this; }
    public GTRecipeBuilder outputItems(ItemLike item) { return outputItems(new ItemStack(item)); }
    public GTRecipeBuilder outputItems(TagPrefix prefix, Material material) { outputs.add(form(prefix, material, 1)); return this; }
    public GTRecipeBuilder outputFluids(FluidStack stack) { fluidOutputs.add(fluid(stack)); return this; }
    /**
     * tierBoost is dropped in this stub, so boosted chances are not saved; GregTech CEu stores it
     * with the chance.
     */
    public GTRecipeBuilder chancedOutput(ItemStack stack, int chance, int tierBoost) { JsonObject json = item(stack); json.addProperty("chance", chance); chanced.add(json); return this; }
    public GTRecipeBuilder chancedOutput(TagPrefix prefix, Material material, int chance, int tierBoost) { JsonObject json = form(prefix, material, 1); json.addProperty("chance", chance); chanced.add(json); return this; }
    public GTRecipeBuilder duration(int ticks) { duration = ticks; return this; }
    public GTRecipeBuilder EUt(long eut) { this.eut = eut; return this; }
    public GTRecipeBuilder category(GTRecipeCategory category) { this.category = category.name(); return this; }

    public void save(Consumer<FinishedRecipe> provider) {
        provider.accept(new FinishedRecipe() {
            // The JSON laid out here is this stub's own flat shape, which does not match GregTech
            // CEu's, where inputs and outputs are grouped by recipe capability.
            @Override public void m_7917_(JsonObject json) {
                json.addProperty("recipe_type", type.toString());
                if (category != null) json.addProperty("category", category);
                json.add("inputs", inputs); json.add("outputs", outputs); json.add("chanced_outputs", chanced);
                json.add("fluid_inputs", fluidInputs); json.add("fluid_outputs", fluidOutputs);
                json.addProperty("duration", duration); json.addProperty("EUt", eut);
            }
            @Override public ResourceLocation m_6445_() { return id; }
            @Override public RecipeSerializer<?> m_6637_() { return GTRecipeSerializer.SERIALIZER; }
            @Override public JsonObject m_5860_() { return null; }
            @Override public ResourceLocation m_6448_() { return null; }
        });
    }
}
