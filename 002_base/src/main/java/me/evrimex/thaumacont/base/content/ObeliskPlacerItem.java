/*
 * Builds an eldritch obelisk for creative building: used on a block, it sets the obelisk base
 * above it, two segments and the cap, if that column is free.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class ObeliskPlacerItem extends Item {
    public ObeliskPlacerItem() {
        super(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC));
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        BlockPos base = context.m_8083_().m_7494_();
        Block[] column = {TCEldritch.OBELISK.get(), TCEldritch.OBELISK_SEGMENT.get(), TCEldritch.OBELISK_SEGMENT.get(), TCEldritch.CAP.get()};
        for (int i = 0; i < column.length; i++) if (!level.m_46859_(base.m_6630_(i))) return InteractionResult.FAIL;
        if (level.f_46443_) return InteractionResult.SUCCESS;
        for (int i = 0; i < column.length; i++) level.m_7731_(base.m_6630_(i), column[i].m_49966_(), 3);
        return InteractionResult.CONSUME;
    }
}
