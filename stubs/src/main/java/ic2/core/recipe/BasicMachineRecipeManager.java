// Stand-in for IndustrialCraft 2's basic machine recipe manager: recipes in the order they were added, matched on
// the input item and its count.
package ic2.core.recipe;

import ic2.api.recipe.IBasicMachineRecipeManager;
import ic2.api.recipe.IRecipeInput;
import ic2.api.recipe.MachineRecipe;
import ic2.api.recipe.MachineRecipeResult;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public class BasicMachineRecipeManager implements IBasicMachineRecipeManager {
    private final List<MachineRecipe<IRecipeInput, Collection<ItemStack>>> recipes = new ArrayList<>();

    @Override
    public boolean addRecipe(IRecipeInput input, Collection<ItemStack> output, CompoundTag metadata, boolean replace) {
        recipes.removeIf(recipe -> replace && recipe.getInput() == input);
        if (recipes.stream().anyMatch(recipe -> recipe.getInput() == input)) return false;
        recipes.add(new MachineRecipe<>(input, List.copyOf(output), metadata));
        return true;
    }

    @Override
    public MachineRecipeResult<IRecipeInput, Collection<ItemStack>, ItemStack> apply(ItemStack input, boolean acceptTest) {
        for (MachineRecipe<IRecipeInput, Collection<ItemStack>> recipe : recipes) {
            if (!recipe.getInput().matches(input) || (!acceptTest && input.m_41613_() < recipe.getInput().getAmount())) continue;
            ItemStack left = input.m_41777_();
            left.m_41774_(recipe.getInput().getAmount());
            return new MachineRecipeResult<>(recipe, left);
        }
        return null;
    }
}
