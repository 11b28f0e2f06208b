// Stand-in for KubeJS's ReplacementMatch: what a recipe replacement looks for.
package dev.latvian.mods.kubejs.recipe;

public interface ReplacementMatch {
    /** Whether an item stack is matched. */
    boolean matches(net.minecraft.world.item.ItemStack stack);
}
