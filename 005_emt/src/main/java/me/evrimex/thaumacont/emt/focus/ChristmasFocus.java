/*
 * The Christmas focus: cast at a block, it lays snow on the free space above it, for five
 * centivis each of aqua and ordo.
 */
package me.evrimex.thaumacont.emt.focus;

import java.util.Map;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.WandFocusItem;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The focus puts one snow layer on top of the aimed block.
 */
public class ChristmasFocus extends WandFocusItem {
    @Override
    public int color(ItemStack focus) {
        return 0xFFFFFF;
    }

    @Override
    public Map<Aspect, Integer> costs(ItemStack focus) {
        return Map.of(TCAspects.catalog().require("aqua"), 5, TCAspects.catalog().require("ordo"), 5);
    }

    @Override
    public InteractionResultHolder<ItemStack> cast(ItemStack wand, Level level, Player player, InteractionHand hand, BlockHitResult block) {
        if (level.f_46443_) return InteractionResultHolder.m_19090_(wand);
        // A cast not aimed at a block fails without payment.
        if (block == null) return InteractionResultHolder.m_19100_(wand);
        BlockPos above = block.m_82425_().m_7494_();
        // The space is checked before paying, so a blocked spot costs no vis. If the space is free
        // but the vis is short, nothing is placed.
        if (!level.m_46859_(above) || !EmtFoci.pay(wand, player)) return InteractionResultHolder.m_19100_(wand);
        // Snow is placed only after payment succeeds.
        level.m_46597_(above, Blocks.f_50125_.m_49966_());
        return InteractionResultHolder.m_19096_(wand);
    }
}
