/*
 * The crimson blade of the cultist knights: a thaumium-grade sword that also carries one warp.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SwordItem;

public class CrimsonSwordItem extends SwordItem implements WarpingGear {
    public CrimsonSwordItem() {
        super(ThaumiumToolTier.INSTANCE, 4, -2.4F, new Item.Properties().m_41497_(Rarity.UNCOMMON));
    }

    @Override
    public int warp(ItemStack stack, Player wearer) {
        return 1;
    }
}
