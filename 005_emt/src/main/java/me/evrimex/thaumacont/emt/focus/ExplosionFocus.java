/*
 * The explosion focus: a cast sends a shot along the caster's look that blows up where it hits,
 * for twenty centivis each of ignis and perditio.
 */
package me.evrimex.thaumacont.emt.focus;

import java.util.Map;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.WandFocusItem;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class ExplosionFocus extends WandFocusItem {
    @Override
    public int color(ItemStack focus) {
        return 0xFF4000;
    }

    @Override
    public Map<Aspect, Integer> costs(ItemStack focus) {
        return Map.of(TCAspects.catalog().require("ignis"), 20, TCAspects.catalog().require("perditio"), 20);
    }

    @Override
    public InteractionResultHolder<ItemStack> cast(ItemStack wand, Level level, Player player, InteractionHand hand, BlockHitResult block) {
        if (level.f_46443_) return InteractionResultHolder.m_19090_(wand);
        if (!EmtFoci.pay(wand, player)) return InteractionResultHolder.m_19100_(wand);
        EmtFoci.shoot(player, new LaserEntity(level, player), 2.0F);
        return InteractionResultHolder.m_19096_(wand);
    }
}
