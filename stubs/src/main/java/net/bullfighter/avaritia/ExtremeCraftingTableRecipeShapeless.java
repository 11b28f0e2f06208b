// Stand-in for Avaritia Lite's shapeless extreme crafting recipe; the stand-in table crafts nothing; called members only.
package net.bullfighter.avaritia;

import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

public class ExtremeCraftingTableRecipeShapeless {
    public static void execute(Entity player, List<ItemStack> required, ItemStack result) {}
}
