/*
 * The advanced robes woven from bewitched cloth: dyeable like the base robes and lowering the vis
 * their wearer pays further (a chest piece by 8%, the leggings by 6%).
 */
package me.evrimex.thaumacont.gadgets;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.content.RobeArmorItem;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class AdvancedRobe extends RobeArmorItem {
    public AdvancedRobe(Type type) { super(type); }

    @Override
    public int visDiscount(ItemStack stack, Player player, Aspect aspect) {
        return m_266204_() == Type.CHESTPLATE ? 8 : 6;
    }

    public int getColor(ItemStack stack) { return m_41121_(stack); }
}
