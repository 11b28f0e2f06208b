/*
 * The traveling trunk in item form: used on a block, it sets a trunk down on the clicked side,
 * owned by the player who placed it.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class TravelingTrunkItem extends Item {
    public TravelingTrunkItem() {
        super(new Item.Properties().m_41487_(1));
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        if (level.f_46443_) return InteractionResult.SUCCESS;
        BlockPos at = context.m_8083_().m_121945_(context.m_43719_());
        TravelingTrunkEntity trunk = TCEntities.TRAVELING_TRUNK.get().m_20615_(level);
        if (trunk == null) return InteractionResult.FAIL;
        trunk.m_7678_(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5, 0.0F, 0.0F);
        if (context.m_43723_() != null) trunk.owner(context.m_43723_().m_20148_());
        level.m_7967_(trunk);
        if (context.m_43723_() == null || !context.m_43723_().m_150110_().f_35937_) context.m_43722_().m_41774_(1);
        return InteractionResult.CONSUME;
    }
}
