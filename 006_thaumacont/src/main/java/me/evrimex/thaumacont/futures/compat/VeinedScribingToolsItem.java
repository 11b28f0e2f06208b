/*
 * A single scribing-tools item whose ink is EvilCraft blood held in a 2000 mb fluid tank attached
 * as the stack's capability. Every method builds a fresh FluidHandlerItemStack over the stack, so
 * the fluid lives only in the stack's data and no state is kept on the item. IScribeTools reads
 * and writes ink in points of 10 mb, up to 200, and the durability bar shows the fill level.
 */
package me.evrimex.thaumacont.futures.compat;

import me.evrimex.thaumacont.base.api.IScribeTools;
import me.evrimex.thaumacont.futures.FutureFeatures;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.templates.FluidHandlerItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public final class VeinedScribingToolsItem extends Item implements IScribeTools {

    public static final int CAPACITY = 2000; // mb; 1 ink point = 10 mb
    private static final ResourceLocation BLOOD = new ResourceLocation("evilcraft", "blood");

    public VeinedScribingToolsItem() {
        super(new Item.Properties().m_41487_(1));
    }

    // Accepts only EvilCraft blood, and only while the EvilCraft group is enabled.
    private static FluidHandlerItemStack tank(ItemStack stack) {
        return new FluidHandlerItemStack(stack, CAPACITY) {
            @Override public boolean canFillFluidType(FluidStack fluid) {
                return FutureFeatures.Group.EVILCRAFT.enabled() && BLOOD.equals(ForgeRegistries.FLUIDS.getKey(fluid.getFluid()));
            }
        };
    }

    private static int amount(ItemStack stack) {
        FluidStack fluid = tank(stack).getFluid();
        // Any non-blood fluid counts as 0, and the amount is capped at CAPACITY.
        return BLOOD.equals(ForgeRegistries.FLUIDS.getKey(fluid.getFluid())) ? Math.min(CAPACITY, fluid.getAmount()) : 0;
    }

    @Override public int getInk(ItemStack stack) {
        // Integer division truncates, so 1995 mb reads as 199 ink.
        return FutureFeatures.Group.EVILCRAFT.enabled() ? amount(stack) / 10 : 0;
    }

    @Override public void setInk(ItemStack stack, int ink) {
        if (!FutureFeatures.Group.EVILCRAFT.enabled()) return;
        // Target ink is clamped to 0..200 and the change is applied in mb; for example, setting 50
        // on a tank at 1200 mb (120 ink) drains 700 mb.
        int clamped = Math.max(0, Math.min(200, ink));
        FluidHandlerItemStack tank = tank(stack);
        // Because getInk truncates, leftover mb below one point stays in the tank: 1205 mb set to
        // 120 gives a delta of 0.
        int delta = (clamped - getInk(stack)) * 10;
        if (delta < 0) {
            tank.drain(-delta, IFluidHandler.FluidAction.EXECUTE);
        } else if (delta > 0) {
            Fluid blood = ForgeRegistries.FLUIDS.getValue(BLOOD);
            // Filling goes through canFillFluidType, so it only happens when the blood fluid is
            // registered.
            if (blood != null) tank.fill(new FluidStack(blood, delta), IFluidHandler.FluidAction.EXECUTE);
        }
    }

    @Override public ICapabilityProvider initCapabilities(ItemStack stack, CompoundTag nbt) {
        return tank(stack);
    }

    // The durability bar shows the blood level.
    @Override public boolean m_142522_(ItemStack stack) {
        return amount(stack) < CAPACITY;
    }

    @Override public int m_142158_(ItemStack stack) {
        // Scales the amount onto 0..13; for example, 1000 mb gives 6.5, which Math.round turns
        // into 7.
        return Math.round(13.0F * amount(stack) / CAPACITY);
    }

    @Override public int m_142159_(ItemStack stack) {
        return 0xA20D20;
    }
}
