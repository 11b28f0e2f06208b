/*
 * The taint pickaxe and shovel: tools of tainted thaumium whose blows leave flux taint in what
 * they strike.
 */
package me.evrimex.thaumacont.forbidden;

import me.evrimex.thaumacont.base.content.TCEffects;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.Tiers;

/**
 * Both tools share taint and differ only in their tool base class and stats.
 */
public final class TaintTools {
    private TaintTools() {
    }

    /**
     * Applies FLUX_TAINT for 100 ticks at amplifier 0, only when the target's level has f_46443_
     * false.
     */
    static void taint(LivingEntity target) {
        if (!target.m_9236_().f_46443_) target.m_7292_(new MobEffectInstance(TCEffects.FLUX_TAINT.get(), 100, 0));
    }

    public static class Pick extends PickaxeItem {
        public Pick() { super(Tiers.DIAMOND, 1, -2.8F, new Properties()); }
        /**
         * Taint is applied before super runs, and super's boolean is returned unchanged, so
         * durability and other hit handling stay as in PickaxeItem.
         */
        @Override public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) { taint(target); return super.m_7579_(stack, target, attacker); }
    }

    public static class Spade extends ShovelItem {
        public Spade() { super(Tiers.DIAMOND, 1.5F, -3.0F, new Properties()); }
        /**
         * The spade does the same with a float attack bonus of 1.5F and speed -3.0F.
         */
        @Override public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) { taint(target); return super.m_7579_(stack, target, attacker); }
    }
}
