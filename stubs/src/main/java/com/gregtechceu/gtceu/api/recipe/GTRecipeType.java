// Stand-in for GregTech CEu's GTRecipeType: a kind of machine recipe with its slot limits and energy direction; called members only.
package com.gregtechceu.gtceu.api.recipe;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import com.gregtechceu.gtceu.api.capability.recipe.IO;
import com.gregtechceu.gtceu.api.capability.recipe.RecipeCapability;
import com.gregtechceu.gtceu.data.recipe.builder.GTRecipeBuilder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;

public class GTRecipeType implements RecipeType<GTRecipe> {
    private static final Map<String, GTRecipeType> TYPES = new HashMap<>();

    public final ResourceLocation registryName;
    public final String group;
    private final Map<RecipeCapability<?>, Integer> maxInputs = new HashMap<>();
    private int maxItemInputs, maxItemOutputs, maxFluidInputs, maxFluidOutputs;
    private IO energyIO = IO.IN;
    private Object recipeUI;
    private Supplier<ItemStack> icon = () -> ItemStack.f_41583_;

    public GTRecipeType(ResourceLocation registryName, String group) {
        this.registryName = registryName; this.group = group;
        TYPES.put(registryName.toString(), this);
    }

    static GTRecipeType byId(String id) { return TYPES.get(id); }

    public GTRecipeType setMaxIOSize(int itemInputs, int itemOutputs, int fluidInputs, int fluidOutputs) {
        maxItemInputs = itemInputs; maxItemOutputs = itemOutputs; maxFluidInputs = fluidInputs; maxFluidOutputs = fluidOutputs; return this;
    }
    /**
     * Output limits are dropped here; the library records a limit for either direction.
     */
    public GTRecipeType setMaxSize(IO io, RecipeCapability<?> capability, int max) { if (io == IO.IN) maxInputs.put(capability, max); return this; }
    public GTRecipeType setEUIO(IO io) { energyIO = io; return this; }
    public GTRecipeType setRecipeUI(Object ui) { recipeUI = ui; return this; }
    public GTRecipeType setIconSupplier(Supplier<ItemStack> icon) { this.icon = icon; return this; }

    public GTRecipeBuilder recipeBuilder(ResourceLocation id) { return new GTRecipeBuilder(id, this); }

    @Override public String toString() { return registryName.toString(); }
}
