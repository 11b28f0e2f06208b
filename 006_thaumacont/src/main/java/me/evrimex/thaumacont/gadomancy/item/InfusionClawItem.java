/*
 * The infusion claw's item, rare.
 */
package me.evrimex.thaumacont.gadomancy.item;

import me.evrimex.thaumacont.gadomancy.Gadomancy;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Rarity;

/**
 * Places the block held in Gadomancy.CLAW; only rarity is set, other item properties stay default.
 */
public class InfusionClawItem extends BlockItem {
    public InfusionClawItem() { super(Gadomancy.CLAW.get(), new Properties().m_41497_(Rarity.RARE)); }
}
