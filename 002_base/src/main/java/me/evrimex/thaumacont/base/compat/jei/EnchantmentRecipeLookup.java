/*
 * Plugs into JEI's simple recipe-manager hook for browser recipes. Given an ingredient, it reads
 * the enchantment set from the stack and keeps the infusion_enchantment recipes whose output
 * shares any of those enchantments. isHandledOutput just runs the full lookup and checks for a
 * non-empty result, and the plugin adds nothing to input lookups or to the full recipe list.
 */
package me.evrimex.thaumacont.base.compat.jei;

import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import me.evrimex.thaumacont.base.research.BrowserRecipe;

import mezz.jei.api.ingredients.ITypedIngredient;
import mezz.jei.api.recipe.advanced.ISimpleRecipeManagerPlugin;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

/**
 * Resolves an enchanted book to the infusion enchantment recipes whose output
 * carries at least one of its enchantments.
 *
 * Output lookup reads the supplied recipe list on every call. Inputs are not handled.
 */
final class EnchantmentRecipeLookup implements ISimpleRecipeManagerPlugin<BrowserRecipe> {
    private final Supplier<List<BrowserRecipe>> recipes;

    EnchantmentRecipeLookup(Supplier<List<BrowserRecipe>> recipes) { this.recipes = recipes; }

    /**
     * Gives an empty set for non-item ingredients and for stacks that fail m_150930_ against
     * Items.f_42690_, which makes the output lookup return nothing.
     */
    private static Set<Enchantment> enchantments(ITypedIngredient<?> ingredient) {
        return ingredient.getItemStack()
                .filter(stack -> stack.m_150930_(Items.f_42690_))
                .map(stack -> (Set<Enchantment>) EnchantmentHelper.m_44831_(stack).keySet())
                .orElse(Set.of());
    }

    @Override
    public boolean isHandledInput(ITypedIngredient<?> ingredient) { return false; }

    @Override
    public boolean isHandledOutput(ITypedIngredient<?> ingredient) {
        // Repeats the whole scan, so each call costs as much as getRecipesForOutput.
        return !getRecipesForOutput(ingredient).isEmpty();
    }

    @Override
    public List<BrowserRecipe> getRecipesForInput(ITypedIngredient<?> ingredient) {
        return List.of();
    }

    @Override
    public List<BrowserRecipe> getRecipesForOutput(ITypedIngredient<?> ingredient) {
        Set<Enchantment> enchantments = enchantments(ingredient);
        if (enchantments.isEmpty()) return List.of();
        // Example: a stack holding enchantments A and B matches a recipe whose output holds only
        // B, while a recipe of any other kind is skipped whatever its output.
        return recipes.get().stream()
                .filter(r -> r.kind().equals("infusion_enchantment"))
                .filter(r -> EnchantmentHelper.m_44831_(r.output()).keySet().stream()
                        .anyMatch(enchantments::contains))
                .toList();
    }

    /**
     * With this empty, these recipes are reached only through output lookup from this plugin.
     */
    @Override
    public List<BrowserRecipe> getAllRecipes() { return List.of(); }

}
