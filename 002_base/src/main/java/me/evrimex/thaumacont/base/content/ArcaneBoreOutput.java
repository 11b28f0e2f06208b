/*
 * What an arcane bore gets from a block it digs: the block's drops as its pickaxe would take them
 * (silk touch and fortune included, none where it is not the tool or tier the block needs), with
 * ores turned into native clusters when the focus dowses.
 */
package me.evrimex.thaumacont.base.content;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public final class ArcaneBoreOutput {
    /** The drops of the block at pos; the block itself is left in place. */
    public static List<ItemStack> collect(ServerLevel level, BlockPos pos, Player player, ArcaneBoreEquipment equipment, ItemStack pick) {
        BlockState state = level.m_8055_(pos);
        ItemStack tool = pick.m_41777_();
        if (equipment.silk()) EnchantmentHelper.m_44865_(Map.of(Enchantments.f_44985_, 1), tool);
        else if (equipment.fortune() > 0) EnchantmentHelper.m_44865_(Map.of(Enchantments.f_44987_, equipment.fortune()), tool);
        List<ItemStack> drops = new ArrayList<>();
        if (state.m_60834_() && !tool.m_41735_(state)) return drops;
        for (ItemStack drop : Block.m_49874_(state, level, pos, level.m_7702_(pos), player, tool))
            // Dowsing finds the vein in every ore, so the cluster chance is made certain.
            drops.add(equipment.dowsing() && !equipment.silk() ? SpecialMining.apply(drop, 100, level.f_46441_) : drop);
        return drops;
    }

    /** One use of the bore's pickaxe; a worn-out pickaxe is used up. */
    public static void damagePick(ItemStack pick, ServerLevel level) {
        if (!pick.m_41763_()) return;
        pick.m_41721_(pick.m_41773_() + 1);
        if (pick.m_41773_() >= pick.m_41776_()) pick.m_41774_(1);
    }

    private ArcaneBoreOutput() {
    }
}
