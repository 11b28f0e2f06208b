/*
 * The void robe: void metal armour under dyeable cloth. It repairs itself like all void gear,
 * lowers the vis its wearer pays by 5%, gives two points of runic shielding and carries one warp.
 * Its cloth takes a dye colour.
 */
package me.evrimex.thaumacont.base.content;

import me.evrimex.thaumacont.base.aspect.Aspect;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.DyeableLeatherItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;

public class VoidRobeArmorItem extends ArmorItem implements DyeableLeatherItem, RepairableItem, VisDiscountGear, RunicGear, WarpingGear {
    public VoidRobeArmorItem(Type type) {
        super(VoidEquipment.MATERIAL, type, new Properties().m_41497_(Rarity.EPIC));
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        if (!level.f_46443_) VoidEquipment.repair(stack, entity);
    }

    @Override
    public int visDiscount(ItemStack stack, Player player, Aspect aspect) {
        return 5;
    }

    @Override
    public int intrinsicRunicCharge(ItemStack stack) {
        return 2;
    }

    @Override
    public int warp(ItemStack stack, Player wearer) {
        return 1;
    }
}
