// Stand-in for KubeJS's InputItem: an ingredient and a count; called members only.
package dev.latvian.mods.kubejs.item;

import net.minecraft.world.item.crafting.Ingredient;

public class InputItem {
    public final Ingredient ingredient;
    public final int count;

    public InputItem(Ingredient ingredient, int count) { this.ingredient = ingredient; this.count = count; }

    public boolean isEmpty() { return count <= 0 || ingredient == Ingredient.f_43901_; }
}
