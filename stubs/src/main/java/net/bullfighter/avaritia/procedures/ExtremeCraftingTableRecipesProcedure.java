// Stand-in for Avaritia Lite's extreme crafting procedure; the stand-in table has no recipes; called members only.
package net.bullfighter.avaritia.procedures;

import net.minecraft.world.entity.Entity;

public class ExtremeCraftingTableRecipesProcedure {
    public static void execute(Entity player) {}
}
