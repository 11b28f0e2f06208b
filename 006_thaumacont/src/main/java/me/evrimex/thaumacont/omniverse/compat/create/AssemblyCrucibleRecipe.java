/*
 * An item part-way through an arcane sequenced assembly may finish in a crucible: thrown in, it
 * is matched as the item it started from (kept under "OmniverseAssemblyInput"), so the crucible
 * recipe of that item applies, with the essentia in the crucible and the player's research.
 */
package me.evrimex.thaumacont.omniverse.compat.create;

import java.util.Optional;

import com.simibubi.create.content.processing.sequenced.SequencedAssemblyItem;

import me.evrimex.thaumacont.base.content.CrucibleRecipe;
import me.evrimex.thaumacont.base.content.TCArcane;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class AssemblyCrucibleRecipe
{
    private AssemblyCrucibleRecipe() {}

    public static Optional<CrucibleRecipe> candidate(Level level, CrucibleRecipe.Input input)
    {
        ItemStack catalyst = input.m_8020_(0);
        if (!(catalyst.m_41720_() instanceof SequencedAssemblyItem) || !catalyst.m_41782_() || !catalyst.m_41783_().m_128441_("OmniverseAssemblyInput")) return Optional.empty();
        ItemStack original = ItemStack.m_41712_(catalyst.m_41783_().m_128469_("OmniverseAssemblyInput"));
        CrucibleRecipe.Input unwrapped = new CrucibleRecipe.Input(original, input.aspects(), input::researchKnown);
        return level.m_7465_().m_44013_(TCArcane.CRUCIBLE_RECIPE_TYPE.get()).stream().filter(recipe -> recipe.m_5818_(unwrapped, level)).findFirst();
    }
}
