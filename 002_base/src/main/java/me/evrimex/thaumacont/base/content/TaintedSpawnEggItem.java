/*
 * A spawn egg for a tainted creature: used on a block it spawns the creature on the clicked side.
 * color gives the egg's two colours by layer.
 */
package me.evrimex.thaumacont.base.content;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class TaintedSpawnEggItem extends Item {
    private final Supplier<? extends EntityType<?>> type;
    private final int background;
    private final int highlight;

    public TaintedSpawnEggItem(Supplier<? extends EntityType<?>> type, int background, int highlight) {
        super(new Item.Properties());
        this.type = type;
        this.background = background;
        this.highlight = highlight;
    }

    public int color(int layer) {
        return layer == 0 ? background : highlight;
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        if (level.f_46443_) return InteractionResult.SUCCESS;
        BlockPos at = context.m_8083_().m_121945_(context.m_43719_());
        Entity entity = type.get().m_20615_(level);
        if (entity == null) return InteractionResult.FAIL;
        entity.m_7678_(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5, 0.0F, 0.0F);
        level.m_7967_(entity);
        if (context.m_43723_() == null || !context.m_43723_().m_150110_().f_35937_) context.m_43722_().m_41774_(1);
        return InteractionResult.CONSUME;
    }
}
