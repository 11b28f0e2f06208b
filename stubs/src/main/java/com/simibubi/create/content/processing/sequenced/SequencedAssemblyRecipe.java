// Stand-in for Create's SequencedAssemblyRecipe: a chain of processing steps an item goes through, one per pass; called members only.
package com.simibubi.create.content.processing.sequenced;

import java.util.List;
import java.util.Optional;

import com.simibubi.create.content.processing.recipe.ProcessingRecipe;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

public class SequencedAssemblyRecipe {
    private final List<SequencedRecipe<?>> sequence;

    public SequencedAssemblyRecipe(List<SequencedRecipe<?>> sequence) { this.sequence = sequence; }

    public List<SequencedRecipe<?>> getSequence() { return sequence; }

    /** Moves the item one step on; the sequence progress is not tracked here, so the item stays as it is. */
    public ItemStack advance(ItemStack input) { return input; }

    /** The first recipe of that type whose first ingredient takes the item. */
    public static <C extends net.minecraft.world.Container, R extends ProcessingRecipe<C>> Optional<R> getRecipe(Level level, ItemStack item, RecipeType<R> type, Class<R> recipeClass) {
        return level.m_7465_().m_44013_(type).stream().filter(recipeClass::isInstance).filter(recipe -> !recipe.m_7527_().isEmpty() && recipe.m_7527_().get(0).test(item)).findFirst();
    }
}
