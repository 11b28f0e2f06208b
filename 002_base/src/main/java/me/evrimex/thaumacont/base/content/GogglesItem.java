/*
 * The goggles of revealing: worn on the head (as armour or in the curio head slot) they reveal
 * aura nodes and aspects, lower the vis their wearer pays by 5%, and can take runic shielding.
 */
package me.evrimex.thaumacont.base.content;

import me.evrimex.thaumacont.base.aspect.Aspect;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

public class GogglesItem extends ArmorItem implements RevealingGear, VisDiscountGear, RunicGear, RepairableItem, ICurioItem {
    public GogglesItem() {
        super(ArmorMaterials.IRON, Type.HELMET, new Properties().m_41497_(Rarity.RARE));
    }

    @Override
    public int visDiscount(ItemStack stack, Player player, Aspect aspect) {
        return 5;
    }

    /** The curio head slot takes goggles only while no other revealing head piece is worn. */
    @Override
    public boolean canEquip(SlotContext context, ItemStack stack) {
        return context.identifier().equals("head")
                && !(context.entity().m_6844_(net.minecraft.world.entity.EquipmentSlot.HEAD).m_41720_() instanceof RevealingGear);
    }
}
