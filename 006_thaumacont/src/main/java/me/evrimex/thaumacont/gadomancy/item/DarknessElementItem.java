/*
 * Single-stack epic item. m_6883_ calls DarknessElementEntity.affect at the holding entity's
 * position, and when the item is turned into an entity it becomes a DarknessElementEntity carrying
 * a copy of the stack.
 */
package me.evrimex.thaumacont.gadomancy.item;

import me.evrimex.thaumacont.gadomancy.Gadomancy;
import me.evrimex.thaumacont.gadomancy.compressor.DarknessElementEntity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;

public class DarknessElementItem extends Item {
    public DarknessElementItem() {
        super(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC));
    }

    @Override
    public void m_6883_(ItemStack pStack, Level pLevel, Entity pEntity, int pSlotId, boolean pIsSelected) {
        // once every 16 ticks
        if (!pLevel.f_46443_ && (pLevel.m_46467_() & 0xF) == 0) {
            DarknessElementEntity.affect(pLevel, pEntity.m_20182_());
        }
    }

    @Override
    public boolean hasCustomEntity(ItemStack stack) {
        return true;
    }

    @Override
    public Entity createEntity(Level world, Entity location, ItemStack itemstack) {
        var item = new DarknessElementEntity(Gadomancy.DARKNESS_ENTITY.get(), world);
        item.m_32045_(itemstack.m_41777_());
        item.m_146884_(location.m_20182_());
        item.m_20256_(location.m_20184_());
        item.m_32060_();
        return item;
    }
}
