/*
 * The thaumaturge's robes: dyeable cloth armour that lowers the vis its wearer pays (a chest piece
 * by 5%, the rest by 3%).
 */
package me.evrimex.thaumacont.base.content;

import me.evrimex.thaumacont.base.aspect.Aspect;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.DyeableLeatherItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;

public class RobeArmorItem extends ArmorItem implements DyeableLeatherItem, VisDiscountGear {
    public RobeArmorItem(Type type) {
        super(ArmorMaterials.LEATHER, type, new Properties().m_41497_(Rarity.UNCOMMON));
    }

    @Override
    public int visDiscount(ItemStack stack, Player player, Aspect aspect) {
        return m_266204_() == Type.CHESTPLATE ? 5 : 3;
    }
}
