/*
 * The tainted feather: carried by a living creature that is not undead, it may give the carrier
 * flux taint. Each tick a roll from 0 to 1999 is made, and a roll no greater than the feathers in
 * the stack poisons the carrier for 120 ticks and uses up one feather; one who already has flux
 * taint is passed over.
 */
package me.evrimex.thaumacont.emt.item;

import me.evrimex.thaumacont.base.content.TCEffects;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class TaintedFeather extends Item {
    public TaintedFeather() {
        super(new Item.Properties());
    }

    /** Whether a roll poisons the carrier: not undead, not tainted yet, and the roll within the stack's count. */
    public static boolean shouldPoison(LivingEntity carrier, ItemStack feather, int roll) {
        return carrier.m_6336_() != MobType.f_21641_ && !carrier.m_21023_(TCEffects.FLUX_TAINT.get()) && roll <= feather.m_41613_();
    }

    /** Gives the carrier flux taint for 120 ticks and uses up one feather of this stack in its inventory. */
    public void poison(Player carrier) {
        carrier.m_7292_(new MobEffectInstance(TCEffects.FLUX_TAINT.get(), 120));
        for (ItemStack stack : carrier.m_150109_().f_35974_) {
            if (stack.m_41720_() == this) {
                stack.m_41774_(1);
                return;
            }
        }
    }

    /** Gives the carrier flux taint for 120 ticks and uses up one feather of the given stack. */
    private void poison(Player carrier, ItemStack feather) {
        carrier.m_7292_(new MobEffectInstance(TCEffects.FLUX_TAINT.get(), 120));
        feather.m_41774_(1);
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        if (!level.f_46443_ && entity instanceof Player player && shouldPoison(player, stack, level.f_46441_.m_188503_(2000))) poison(player, stack);
    }
}
