/*
 * The shield focus: a cast raises a shield around the caster for five centivis of ordo, and every
 * tick the wand is held after that costs as much again and clears the caster's effects. When the
 * wand can no longer pay, the caster stops using it and the shield goes.
 */
package me.evrimex.thaumacont.emt.focus;

import java.util.Map;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.WandFocusItem;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class ShieldFocus extends WandFocusItem {
    @Override
    public int color(ItemStack focus) {
        return 0x00C0FF;
    }

    @Override
    public Map<Aspect, Integer> costs(ItemStack focus) {
        return Map.of(TCAspects.catalog().require("ordo"), 5);
    }

    @Override
    public boolean costPerTick(ItemStack focus) {
        return true;
    }

    @Override
    public InteractionResultHolder<ItemStack> cast(ItemStack wand, Level level, Player player, InteractionHand hand, BlockHitResult block) {
        if (level.f_46443_) return InteractionResultHolder.m_19090_(wand);
        if (!(wand.m_41720_() instanceof CastingWandItem casting) || !casting.consumeForPlayer(wand, player, costs(attached(wand)), false, false, true))
            return InteractionResultHolder.m_19100_(wand);
        level.m_7967_(new ShieldEntity(level, player));
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(wand);
    }

    @Override
    public void usingTick(ItemStack wand, Player player, int remaining) {
        if (!(wand.m_41720_() instanceof CastingWandItem casting) || !casting.consumeForPlayer(wand, player, costs(attached(wand)), false, false, true)) {
            player.m_5810_();
            return;
        }
        player.m_21219_();
    }
}
