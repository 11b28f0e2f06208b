// Stand-in for GregTech CEu's GTItems: its items that add-ons name, looked up in the item registry; called members only.
package com.gregtechceu.gtceu.common.data;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

public final class GTItems {
    public static final Supplier<Item> SHAPE_MOLD_BALL = () -> ForgeRegistries.ITEMS.getValue(new ResourceLocation("gtceu", "ball_casting_mold"));

    private GTItems() {}
}
