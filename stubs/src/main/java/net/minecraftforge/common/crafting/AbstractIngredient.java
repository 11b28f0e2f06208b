// Stand-in for Forge's AbstractIngredient: a custom ingredient that matches by its own test and names its serializer; called members only.
package net.minecraftforge.common.crafting;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

public abstract class AbstractIngredient extends Ingredient {
    protected AbstractIngredient() { super(new ItemStack[0]); }

    /** Whether matching may go by the listed stacks alone. */
    public abstract boolean isSimple();

    public abstract IIngredientSerializer<? extends Ingredient> getSerializer();

    /** toJson: the ingredient as its serializer reads it. */
    @Override public abstract com.google.gson.JsonElement m_43942_();
}
