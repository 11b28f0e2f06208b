// Stand-in for GregTech CEu's TooltipsHandler: adds the fluid a bucket holds to the bucket's tooltip; called members only.
package com.gregtechceu.gtceu.client;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.registries.ForgeRegistries;

public final class TooltipsHandler {
    private TooltipsHandler() {}

    public static void appendTooltips(ItemStack stack, TooltipFlag flag, List<Component> tooltips) {
        if (!(stack.m_41720_() instanceof BucketItem bucket)) return;
        Fluid fluid = bucket.getFluid();
        var id = ForgeRegistries.FLUIDS.getKey(fluid);
        if (id != null) tooltips.add(Component.m_237113_(id.toString()));
    }
}
