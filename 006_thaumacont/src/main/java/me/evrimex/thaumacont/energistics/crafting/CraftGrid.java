/*
 * A free-standing 3x3 crafting grid, tied to no menu: patterns encode, decode and test their
 * arcane recipes against it.
 */
package me.evrimex.thaumacont.energistics.crafting;

import net.minecraft.world.inventory.TransientCraftingContainer;

public final class CraftGrid extends TransientCraftingContainer {
    public CraftGrid() {
        super(null, 3, 3);
    }
}
