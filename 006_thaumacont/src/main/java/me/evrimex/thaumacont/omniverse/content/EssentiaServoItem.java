/*
 * The essentia servo: used on a face of a convenient tube it fits a servo there, or takes off the
 * one already fitted. A servo pulls from the container on its side (ConvenientTubeBlockEntity).
 */
package me.evrimex.thaumacont.omniverse.content;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;

public class EssentiaServoItem extends Item
{
    public EssentiaServoItem()
    {
        super(new Item.Properties());
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context)
    {
        if (!(context.m_43725_().m_7702_(context.m_8083_()) instanceof ConvenientTubeBlockEntity tube)) return InteractionResult.PASS;
        if (context.m_43725_().f_46443_) return InteractionResult.SUCCESS;
        boolean fitted = tube.servo(context.m_43719_());
        tube.setServo(context.m_43719_(), !fitted);
        if (!fitted && context.m_43723_() != null && !context.m_43723_().m_150110_().f_35937_) context.m_43722_().m_41774_(1);
        return InteractionResult.CONSUME;
    }
}
