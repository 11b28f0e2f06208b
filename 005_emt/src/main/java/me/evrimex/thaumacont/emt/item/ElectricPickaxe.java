/*
 * An electric drill or omnitool: a diamond-tier pickaxe that runs on EU as ElectricTool says. It
 * digs what a pickaxe or shovel digs, and an omnitool wood as well.
 */
package me.evrimex.thaumacont.emt.item;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ElectricPickaxe extends PickaxeItem implements ElectricTool {
    protected final ToolProfile profile;

    public ElectricPickaxe(ToolProfile profile) {
        // PickaxeItem is given the diamond tier with 1 attack damage and -2.8 attack speed.
        super(Tiers.DIAMOND, 1, -2.8F, new Item.Properties().m_41487_(1));
        this.profile = profile;
    }

    @Override public ToolProfile profile() { return profile; }

    @Override
    public float m_8102_(ItemStack stack, BlockState state) {
        // Because && binds tighter than ||, the omnitool flag gates only the third tag; the first
        // two count for every profile, and speed() still returns 1 when the charge is below one
        // breakCost.
        return speed(stack, state.m_204336_(BlockTags.f_144282_) || state.m_204336_(BlockTags.f_144283_) || profile.omnitool() && state.m_204336_(BlockTags.f_144280_));
    }

    @Override
    public boolean m_6813_(ItemStack stack, Level level, BlockState state, BlockPos pos, LivingEntity miner) {
        // Digging costs EU through ElectricTool.mined, only on the server and only for blocks with
        // nonzero hardness.
        mined(stack, state, level, pos, miner);
        return true;
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // The override replaces the superclass's hit handling, so a hit spends no EU and does no
        // wear here.
        return true;
    }

    /**
     * As with the chainsaw, durability and all enchanting hooks come from ElectricTool's shared
     * options.
     */
    @Override public int getMaxDamage(ItemStack stack) { return durability(); }
    @Override public boolean isDamageable(ItemStack stack) { return true; }
    @Override public int m_6473_() { return enchantable() ? 4 : 0; }
    @Override public boolean m_8120_(ItemStack stack) { return enchantable(); }
    @Override public boolean isBookEnchantable(ItemStack stack, ItemStack book) { return enchantable(); }
    @Override public boolean canApplyAtEnchantingTable(ItemStack stack, Enchantment enchantment) { return takes(enchantment); }
}
