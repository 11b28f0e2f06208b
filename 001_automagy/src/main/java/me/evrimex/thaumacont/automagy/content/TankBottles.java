/*
 * Glass bottles at the thirsty tank: an empty bottle takes 250 mB of water out as a water bottle,
 * and a water bottle pours its 250 mB in. Creative players keep what they hold.
 */
package me.evrimex.thaumacont.automagy.content;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;

final class TankBottles {
    static final int BOTTLE = 250;

    private TankBottles() {
    }

    /** True when a bottle was filled or emptied. */
    static boolean interact(ThirstyTankBlockEntity tank, Player player, InteractionHand hand) {
        ItemStack held = player.m_21120_(hand);
        FluidStack water = new FluidStack(Fluids.f_76193_, BOTTLE);
        ItemStack result;
        if (held.m_150930_(Items.f_42590_)) {
            if (tank.tank.drain(water, IFluidHandler.FluidAction.SIMULATE).getAmount() != BOTTLE) return false;
            tank.tank.drain(water, IFluidHandler.FluidAction.EXECUTE);
            result = PotionUtils.m_43549_(new ItemStack(Items.f_42589_), Potions.f_43599_);
        } else if (held.m_150930_(Items.f_42589_) && PotionUtils.m_43579_(held) == Potions.f_43599_) {
            if (tank.tank.fill(water, IFluidHandler.FluidAction.SIMULATE) != BOTTLE) return false;
            tank.tank.fill(water, IFluidHandler.FluidAction.EXECUTE);
            result = new ItemStack(Items.f_42590_);
        } else {
            return false;
        }
        if (!player.m_150110_().f_35937_) {
            held.m_41774_(1);
            if (!player.m_150109_().m_36054_(result)) player.m_36176_(result, false);
        }
        return true;
    }
}
