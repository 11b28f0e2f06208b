/*
 * The thaumic disassembler: a void metal pickaxe that breaks every block at twice its tier's speed.
 */
package me.evrimex.thaumacont.tainted;

import me.evrimex.thaumacont.base.content.VoidToolTier;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.block.state.BlockState;

public class DisassemblerItem extends PickaxeItem {
    public DisassemblerItem() { super(VoidToolTier.INSTANCE, 2, -2.6F, new Properties().m_41497_(Rarity.EPIC)); }

    @Override public float m_8102_(ItemStack stack, BlockState state) { return VoidToolTier.INSTANCE.m_6624_() * 2; }
}
