// Stand-in for Industrial Foregoing's MobImprisonmentToolItem: a tool that holds a captured mob in its tag; called members only.
package com.buuz135.industrial.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class MobImprisonmentToolItem extends Item {
    public MobImprisonmentToolItem() { super(new Item.Properties().m_41487_(1)); }

    /** The captured mob rebuilt from the stack's tag; null when the tool holds none. */
    public Entity getEntityFromStack(ItemStack stack, Level level, boolean withBaby, boolean copy) {
        if (stack.m_41783_() == null || !stack.m_41783_().m_128441_("entity")) return null;
        EntityType<?> type = net.minecraftforge.registries.ForgeRegistries.ENTITY_TYPES.getValue(net.minecraft.resources.ResourceLocation.parse(stack.m_41783_().m_128461_("entity")));
        if (type == null) return null;
        Entity entity = type.m_20615_(level);
        if (entity != null) entity.m_20258_(stack.m_41783_());
        return entity;
    }
}
