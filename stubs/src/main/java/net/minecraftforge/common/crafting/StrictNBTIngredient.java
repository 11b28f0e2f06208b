// Stand-in for Forge's StrictNBTIngredient: matches one item with exactly the same tag; called members only.
package net.minecraftforge.common.crafting;

import java.util.Objects;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

public class StrictNBTIngredient extends Ingredient {
    private final ItemStack stack;

    protected StrictNBTIngredient(ItemStack stack) {
        super(new ItemStack[] {stack});
        this.stack = stack;
    }

    public static StrictNBTIngredient of(ItemStack stack) { return new StrictNBTIngredient(stack.m_41777_()); }

    @Override
    public boolean test(ItemStack input) {
        return input != null && input.m_150930_(stack.m_41720_()) && Objects.equals(stack.m_41783_(), input.m_41783_());
    }
}
