/*
 * The automated crossbow's item: used on a block's top face it sets a crossbow there, owned by the
 * player and facing the way the player looks, and spends the item outside creative.
 */
package me.evrimex.thaumacont.futures.devices;

import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;

public class CrossbowPlacer extends Item {
    public CrossbowPlacer() {
        super(new Item.Properties().m_41487_(16));
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        var level = context.m_43725_();
        if (context.m_43719_() != Direction.UP) return InteractionResult.FAIL;
        var pos = context.m_8083_().m_7494_();
        if (!level.m_46859_(pos)) return InteractionResult.FAIL;
        if (!level.f_46443_) {
            AutomatedCrossbow crossbow = new AutomatedCrossbow(Devices.CROSSBOW.get(), level);
            crossbow.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, context.m_7074_(), 0);
            if (context.m_43723_() != null) crossbow.setOwner(context.m_43723_().m_20148_());
            level.m_7967_(crossbow);
            if (context.m_43723_() == null || !context.m_43723_().m_7500_()) context.m_43722_().m_41774_(1);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
