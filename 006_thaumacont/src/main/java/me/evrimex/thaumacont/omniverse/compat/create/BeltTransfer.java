/*
 * Pushes a stack into the block one step along the travel direction and returns what could not be
 * placed. A Create direct belt input is tried first. Otherwise it uses the item handler capability
 * on the side that faces back toward the source.
 */
package me.evrimex.thaumacont.omniverse.compat.create;

import com.simibubi.create.content.kinetics.belt.behaviour.DirectBeltInputBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.ItemHandlerHelper;

public class BeltTransfer {
    public static ItemStack export(Level level, BlockPos source, Direction travel, ItemStack stack) {
        // A null direction or an empty stack is returned unchanged.
        if (travel == null || stack.m_41619_()) return stack;
        BlockPos pos = source.m_121945_(travel);
        if (!level.m_46805_(pos)) return stack;
        DirectBeltInputBehaviour direct = BlockEntityBehaviour.get(level, pos, DirectBeltInputBehaviour.TYPE);
        // The belt input is used only if it accepts from that side and is not occupied. Otherwise
        // control falls through to the capability path.
        if (direct != null && direct.canInsertFromSide(travel) && !direct.isOccupied(travel)) {
            // A copy is handed over, so the caller's stack is never changed; the remainder comes
            // back.
            return direct.handleInsertion(stack.m_41777_(), travel, false);
        }
        BlockEntity target = level.m_7702_(pos);
        if (target == null) return stack;
        // With no item handler on that side, the whole original stack is returned.
        return target.getCapability(ForgeCapabilities.ITEM_HANDLER, travel.m_122424_()).resolve()
                .map(handler -> ItemHandlerHelper.insertItemStacked(handler, stack.m_41777_(), false)).orElse(stack);
    }
}
