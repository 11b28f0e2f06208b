/*
 * A piece of void metal armour: it repairs itself while worn or carried (VoidEquipment.repair),
 * takes void ingots for anvil repair, and carries one warp.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;

public class VoidArmorItem extends ArmorItem implements RepairableItem, WarpingGear {
    public VoidArmorItem(ArmorMaterial material, Type type) {
        super(material, type, new Properties().m_41497_(Rarity.UNCOMMON));
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        if (!level.f_46443_) VoidEquipment.repair(stack, entity);
    }

    @Override
    public int warp(ItemStack stack, Player player) { return 1; }
}
