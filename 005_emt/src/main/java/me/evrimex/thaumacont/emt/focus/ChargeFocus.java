/*
 * The charge focus: a cast puts the configured EU into each electric item the caster carries or
 * wears, for ten centivis each of potentia and ordo; it costs nothing when nothing takes charge.
 */
package me.evrimex.thaumacont.emt.focus;

import ic2.api.item.ElectricItem;

import java.util.Map;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.WandFocusItem;
import me.evrimex.thaumacont.emt.energy.EmtFocusConfig;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A cast first checks whether any inventory item would take charge, then pays the focus's vis, and
 * only then charges for real.
 */
public class ChargeFocus extends WandFocusItem {
    @Override
    public int color(ItemStack focus) {
        return 0x40FF40;
    }

    @Override
    public Map<Aspect, Integer> costs(ItemStack focus) {
        return Map.of(TCAspects.catalog().require("potentia"), 10, TCAspects.catalog().require("ordo"), 10);
    }

    @Override
    public InteractionResultHolder<ItemStack> cast(ItemStack wand, Level level, Player player, InteractionHand hand, BlockHitResult block) {
        // On the client, the cast returns at once without paying or charging.
        if (level.f_46443_) return InteractionResultHolder.m_19090_(wand);
        int amount = EmtFocusConfig.CHARGE_EU.get();
        boolean any = false;
        // This is a simulated pass: any tier is allowed and the transfer limit is ignored. It
        // stops at the first item that would take any charge, so an inventory full of charged
        // items costs nothing.
        for (int slot = 0; slot < player.m_150109_().m_6643_() && !any; slot++)
            any = ElectricItem.manager.charge(player.m_150109_().m_8020_(slot), amount, Integer.MAX_VALUE, true, true) > 0;
        // Payment fails, and nothing is charged, when no item takes charge or the wand lacks the
        // ten potentia and ordo.
        if (!any || !EmtFoci.pay(wand, player)) return InteractionResultHolder.m_19100_(wand);
        // The real pass offers up to the configured amount to every slot, not just the one found
        // above.
        for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++)
            ElectricItem.manager.charge(player.m_150109_().m_8020_(slot), amount, Integer.MAX_VALUE, true, false);
        return InteractionResultHolder.m_19096_(wand);
    }
}
