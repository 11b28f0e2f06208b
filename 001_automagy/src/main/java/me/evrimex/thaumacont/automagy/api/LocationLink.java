/*
 * Contract for items that may resolve a stack to a linked global position.
 */
package me.evrimex.thaumacont.automagy.api;

import java.util.Optional;

import net.minecraft.core.GlobalPos;
import net.minecraft.world.item.ItemStack;

public interface LocationLink {
    Optional<GlobalPos> linkedPosition(ItemStack stack);
}
