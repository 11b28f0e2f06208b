package me.evrimex.thaumacont.base.api.crafting;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.content.InfusionMatrixBlockEntity;

import net.minecraft.world.item.ItemStack;

/** Provider-neutral ingredient supply for infusion crafting. */
public interface InfusionSupply {
    /** Supplies one unit of the given aspect to the matrix; returns whether it succeeded. */
    boolean supplyOne(InfusionMatrixBlockEntity matrix, Aspect aspect);
    /** Called after the infusion has completed. */
    default void completed(InfusionMatrixBlockEntity matrix, ItemStack stack) {}
}
