// Stand-in for Forge's CompoundIngredient: an ingredient that accepts what any of its children accepts.
package net.minecraftforge.common.crafting;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import java.util.List;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

public class CompoundIngredient extends Ingredient {
    private final List<Ingredient> children;

    private CompoundIngredient(List<Ingredient> children) {
        super(children.stream().flatMap(child -> java.util.Arrays.stream(child.m_43908_())).toArray(ItemStack[]::new));
        this.children = children;
    }

    public static Ingredient of(Ingredient... children) {
        return children.length == 1 ? children[0] : new CompoundIngredient(List.of(children));
    }

    @Override
    public boolean test(ItemStack stack) {
        return children.stream().anyMatch(child -> child.test(stack));
    }

    /** Written as the array of the children, which vanilla reads as any of them. */
    @Override
    public JsonElement m_43942_() {
        JsonArray array = new JsonArray();
        for (Ingredient child : children) array.add(child.m_43942_());
        return array;
    }
}
