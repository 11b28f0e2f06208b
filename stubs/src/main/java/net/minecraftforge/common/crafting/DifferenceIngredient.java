// Stand-in for Forge's DifferenceIngredient: what one ingredient matches minus what another matches; called members only.
package net.minecraftforge.common.crafting;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

public class DifferenceIngredient extends Ingredient {
    private final Ingredient base;
    private final Ingredient subtracted;

    protected DifferenceIngredient(Ingredient base, Ingredient subtracted) {
        super(new ItemStack[0]);
        this.base = base;
        this.subtracted = subtracted;
    }

    public static DifferenceIngredient of(Ingredient base, Ingredient subtracted) { return new DifferenceIngredient(base, subtracted); }

    /**
     * Builds a new filtered array on every call, where Forge filters the base's stacks once and
     * caches the result.
     */
    @Override
    public ItemStack[] m_43908_() {
        return Arrays.stream(base.m_43908_()).filter(stack -> !subtracted.test(stack)).toArray(ItemStack[]::new);
    }

    @Override
    public boolean m_43947_() { return m_43908_().length == 0; }

    @Override
    public boolean test(ItemStack input) { return input != null && base.test(input) && !subtracted.test(input); }
}
