/*
 * The item of a greatwood or thaumium boat: used on a block it sets the boat on the struck face.
 */
package me.evrimex.thaumacont.horizons.boat;

import me.evrimex.thaumacont.horizons.Horizons;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;

/**
 * Which boat is built is fixed when the item is made: true takes its type from
 * Horizons.THAUMIUM_BOAT, false from GREATWOOD_BOAT, and both go through the same placement code.
 */
public final class HorizonsBoatItem extends Item {
    private final boolean thaumium;

    public HorizonsBoatItem(boolean thaumium) {
        super(new Properties().m_41487_(1));
        this.thaumium = thaumium;
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        if (context.m_43725_().f_46443_) return InteractionResult.SUCCESS;
        // The boat goes into the block next to the clicked one on the clicked face and is centred
        // on it. For example, block (10, 64, -3) gives (10.5, 64, -2.5), with y left at the
        // block's floor.
        BlockPos at = context.m_8083_().m_121945_(context.m_43719_());
        HorizonsBoat boat = (thaumium ? Horizons.THAUMIUM_BOAT : Horizons.GREATWOOD_BOAT).get().m_20615_(context.m_43725_());
        // A null from the type's factory stops here with FAIL, before anything is added to the
        // level or taken from the stack.
        if (boat == null) return InteractionResult.FAIL;
        boat.m_7678_(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5, context.m_43723_() == null ? 0 : context.m_43723_().m_146908_(), 0);
        context.m_43725_().m_7967_(boat);
        // A use with no player always costs one item.
        if (context.m_43723_() == null || !context.m_43723_().m_150110_().f_35937_) context.m_43722_().m_41774_(1);
        return InteractionResult.CONSUME;
    }
}
