/*
 * Animating powder: sprinkled on a block that has a golem profile it brings the block to life and
 * is used up.
 */
package me.evrimex.thaumacont.horizons.golem;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;

public final class GolemPowderItem extends Item {
    public GolemPowderItem() {
        super(new Properties());
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        if (GolemProfiles.profile(context.m_43725_().m_8055_(context.m_8083_())).isEmpty()) return InteractionResult.PASS;
        if (context.m_43725_().f_46443_) return InteractionResult.SUCCESS;
        if (GolemProfiles.animate(context.m_43725_(), context.m_8083_(), context.m_43723_()) == null) return InteractionResult.FAIL;
        context.m_43722_().m_41774_(1);
        return InteractionResult.CONSUME;
    }
}
