/*
 * Farmer's Delight integration: thaumium and void metal knives, cutting-board knives of the two
 * thaumic tool tiers.
 */
package me.evrimex.thaumacont.omniverse.compat;

import me.evrimex.thaumacont.base.content.ThaumiumToolTier;
import me.evrimex.thaumacont.base.content.VoidToolTier;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import vectorwing.farmersdelight.common.item.KnifeItem;

public final class FarmersDelightCompat
{
    private FarmersDelightCompat() {}

    public static void register(DeferredRegister<Item> items)
    {
        items.register("thaumium_knife", () -> new KnifeItem(ThaumiumToolTier.INSTANCE, 0.5F, -2.0F, new Item.Properties()));
        items.register("void_knife", () -> new KnifeItem(VoidToolTier.INSTANCE, 0.5F, -2.0F, new Item.Properties()));
    }
}
