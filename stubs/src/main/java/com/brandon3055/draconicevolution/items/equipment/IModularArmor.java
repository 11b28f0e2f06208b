// Stand-in for Draconic Evolution's IModularArmor: modular chest armour; called members only.
package com.brandon3055.draconicevolution.items.equipment;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public interface IModularArmor {
    /** The modular armour the entity wears on its chest, or the empty stack. */
    static ItemStack getArmor(LivingEntity entity) {
        ItemStack chest = entity.m_6844_(EquipmentSlot.CHEST);
        return chest.m_41720_() instanceof IModularArmor ? chest : ItemStack.f_41583_;
    }
}
