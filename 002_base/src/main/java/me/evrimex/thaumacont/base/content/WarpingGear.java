/*
 * Lets an item report a warp amount through warp(stack, wearer); contribution returns 0 for items
 * that do not implement the interface. The default slot rule limits tools and weapons to the main
 * hand. equipped reads the player's warp attribute rather than summing contributions.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.item.ShearsItem;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.item.TridentItem;

/**
 * Lets ordinary items declare a flat warp contribution.
 */
public interface WarpingGear {
    int warp(ItemStack stack,Player wearer);

    /**
     * Tools and weapons only count in the main hand; other gear counts in any slot.
     */
    default boolean warpAppliesInSlot(ItemStack stack,EquipmentSlot slot){
        Item item=stack.m_41720_();
        // Besides the listed item classes, any item with a main-hand modifier for the checked
        // attribute counts as a tool, so weapons without a special class are caught too.
        boolean tool=item instanceof TieredItem||item instanceof ProjectileWeaponItem||
                item instanceof TridentItem||item instanceof ShearsItem||
                !item.getAttributeModifiers(EquipmentSlot.MAINHAND,stack).get(Attributes.f_22281_).isEmpty();
        return !tool||slot==EquipmentSlot.MAINHAND;
    }

    static int contribution(ItemStack stack,Player wearer){
        return stack.m_41720_() instanceof WarpingGear gear?gear.warp(stack,wearer):0;
    }

    static int equipped(Player wearer){
        // The int cast truncates the attribute value, so 3.7 becomes 3.
        return (int)wearer.m_21133_(TCAttributes.WARP.get());
    }
}
