/*
 * Alchemistry integration. Alchemistry's own data decomposes and synthesises thaumic materials;
 * while the chemistry group is off, every Alchemistry recipe whose result is a thaumic item (an
 * item of this project) is taken out of the recipe manager, and it returns with the next reload
 * once the group is on again.
 */
package me.evrimex.thaumacont.omniverse.compat;

import java.util.List;

import me.evrimex.thaumacont.omniverse.RevivalFeatures;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraftforge.registries.ForgeRegistries;

public final class ChemistryRecipes
{
    private ChemistryRecipes() {}

    /** True for an item id of this project's namespaces. */
    static boolean thaumic(ResourceLocation item)
    {
        return item != null && (item.m_135827_().equals("thaumacontinuum") || item.m_135827_().startsWith("thaumacont_"));
    }

    public static void apply(RecipeManager manager)
    {
        if (RevivalFeatures.Group.CHEMISTRY.enabled()) return;
        java.util.Collection<Recipe<?>> all = manager.m_44051_();
        List<Recipe<?>> kept = all.stream().filter(recipe -> !recipe.m_6423_().m_135827_().equals("alchemistry")
                || !thaumic(ForgeRegistries.ITEMS.getKey(recipe.m_8043_(null).m_41720_()))).toList();
        if (kept.size() != all.size()) manager.m_44024_(kept);
    }
}
