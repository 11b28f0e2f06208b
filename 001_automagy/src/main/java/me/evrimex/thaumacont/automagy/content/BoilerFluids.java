/*
 * The essentia one boiler portion of a fluid gives, whatever the amount in the stack: the aspects
 * of the item that stands for the fluid. That item is the stew for the two soups, else the item
 * the block scan mapping names for the fluid's block, else the filled bucket less the empty
 * bucket's own aspects. No aspect data, an empty stack or an item without aspects gives none.
 */
package me.evrimex.thaumacont.automagy.content;

import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.item.BlockScanMapping;
import me.evrimex.thaumacont.base.aspect.item.BlockScanTargets;
import me.evrimex.thaumacont.base.aspect.item.ItemStackAspects;
import me.evrimex.thaumacont.base.aspect.sync.AspectCalculationData;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidUtil;
import net.minecraftforge.registries.ForgeRegistries;

public final class BoilerFluids {
    private BoilerFluids() {
    }

    /** With the server's aspect data. */
    public static AspectAmounts aspects(FluidStack fluid) {
        return ItemStackAspects.calculation().map(calc -> aspects(fluid, calc, calc.blocks())).orElseGet(AspectAmounts::new);
    }

    public static AspectAmounts aspects(FluidStack fluid, AspectCalculationData calc, BlockScanMapping blocks) {
        if (fluid.isEmpty()) return new AspectAmounts();
        if (SoupFluids.MUSHROOM.source.get().m_6212_(fluid.getFluid())) return of(new ItemStack(Items.f_42400_), calc);
        if (SoupFluids.VISHROOM.source.get().m_6212_(fluid.getFluid())) return of(new ItemStack(Content.VISHROOM_STEW.get()), calc);
        var state = fluid.getFluid().m_76145_().m_76188_();
        var target = blocks.resolve(ForgeRegistries.BLOCKS.getKey(state.m_60734_()).toString(), BlockScanTargets.properties(state));
        if (target.isPresent() && target.get().item() != null) {
            var item = ForgeRegistries.ITEMS.getValue(ResourceLocation.parse(target.get().item()));
            if (item != null && item != Items.f_41852_) return of(new ItemStack(item), calc);
        }
        AspectAmounts filled = of(FluidUtil.getFilledBucket(fluid), calc);
        of(new ItemStack(Items.f_42446_), calc).view().forEach(filled::reduce);
        return filled;
    }

    private static AspectAmounts of(ItemStack stack, AspectCalculationData calc) {
        return ItemStackAspects.resolve(stack, calc).map(AspectAmounts::copy).orElseGet(AspectAmounts::new);
    }
}
