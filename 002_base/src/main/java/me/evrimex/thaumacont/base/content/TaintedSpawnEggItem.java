/*
 * A spawn egg for one of the mod's creatures (the tainted ones first, which gave it its name):
 * used on a block it spawns the creature on the clicked side. color gives the egg's two colours by
 * layer.
 */
package me.evrimex.thaumacont.base.content;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class TaintedSpawnEggItem extends SpawnEggItem {
    private final Supplier<? extends EntityType<?>> type;

    public TaintedSpawnEggItem(Supplier<? extends EntityType<?>> type, int background, int highlight) {
        super(null, background, highlight, new Item.Properties());
        this.type = type;
    }

    public int color(int layer) {
        return m_43211_(layer);
    }

    /** The creature this egg spawns; resolved late, as entity types register after items. */
    @Override
    public EntityType<?> m_43228_(CompoundTag tag) {
        return type.get();
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        if (level.f_46443_) return InteractionResult.SUCCESS;
        BlockPos at = context.m_8083_().m_121945_(context.m_43719_());
        Entity entity = m_43228_(context.m_43722_().m_41783_()).m_20615_(level);
        if (entity == null) return InteractionResult.FAIL;
        entity.m_7678_(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5, 0.0F, 0.0F);
        level.m_7967_(entity);
        if (context.m_43723_() == null || !context.m_43723_().m_150110_().f_35937_) context.m_43722_().m_41774_(1);
        return InteractionResult.CONSUME;
    }
}
