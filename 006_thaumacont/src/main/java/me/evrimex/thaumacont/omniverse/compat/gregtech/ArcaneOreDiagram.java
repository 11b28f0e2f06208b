/*
 * The ore processing diagram of a thaumic GregTech material shows the washing recipe the add-on
 * actually adds (gt/bathe_<material>_*): its fluid at the chemical bath step and its chanced
 * outputs with their chances. True when such a recipe was found.
 */
package me.evrimex.thaumacont.omniverse.compat.gregtech;

import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.gregtechceu.gtceu.api.data.chemical.material.Material;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.gregtechceu.gtceu.api.recipe.content.Content;
import com.gregtechceu.gtceu.integration.xei.entry.fluid.FluidEntryList;
import com.gregtechceu.gtceu.integration.xei.entry.item.ItemEntryList;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import net.minecraft.core.NonNullList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Scans every loaded recipe for the material's washing recipes and appends what their raw JSON
 * lists to the caller's diagram lists: fluids to the fluid inputs, and chanced items to the
 * outputs with a matching chance entry. The lists are filled in place and are not cleared first.
 */
public final class ArcaneOreDiagram
{
    private ArcaneOreDiagram() {}

    public static boolean apply(Material material, RecipeManager recipes, List<ItemEntryList> itemInputs, NonNullList<ItemStack> itemOutputs,
            List<FluidEntryList> fluidInputs, Int2ObjectMap<Content> chances)
    {
        // The trailing underscore keeps a material named iron from matching recipes of one named
        // ironwood.
        String prefix = "gt/bathe_" + material.getName() + "_";
        boolean found = false;
        for (Recipe<?> recipe : recipes.m_44051_())
        {
            if (!(recipe instanceof GTRecipe gt) || !gt.m_6423_().m_135827_().equals("thaumacont_omniverse") || !gt.m_6423_().m_135815_().startsWith(prefix)) continue;
            for (JsonElement fluid : gt.json.getAsJsonArray("fluid_inputs"))
            {
                FluidStack stack = new FluidStack(ForgeRegistries.FLUIDS.getValue(new ResourceLocation(fluid.getAsJsonObject().get("fluid").getAsString())), fluid.getAsJsonObject().get("amount").getAsInt());
                // Each fluid becomes its own one-stack entry list.
                fluidInputs.add(() -> List.of(stack));
            }
            for (JsonElement output : gt.json.getAsJsonArray("chanced_outputs"))
            {
                JsonObject row = output.getAsJsonObject();
                if (!row.has("item")) continue;
                ItemStack stack = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(row.get("item").getAsString())), row.get("count").getAsInt());
                // The key is the index the stack is about to take, so the chance entry must be put
                // before the add; with two outputs already present, the first chanced stack is
                // keyed 2. Chances are out of 10000, so 2500 means a quarter.
                chances.put(itemOutputs.size(), new Content(stack, row.get("chance").getAsInt(), 10000, 0));
                itemOutputs.add(stack);
            }
            // Several matching recipes all append, and found is true if at least one matched.
            found = true;
        }
        return found;
    }
}
