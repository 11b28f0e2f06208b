/*
 * The drainage syringe: draws essentia of one kind from its target; type is which kind the stack
 * holds (0 when empty), the index of its tint. Its research needs Thaumic Horizons.
 */
package me.evrimex.thaumacont.concilium;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;

public class DrainageSyringe extends Item {
    public DrainageSyringe() { super(new Item.Properties().m_41487_(1)); }

    public static int type(ItemStack stack) { return stack.m_41782_() ? Math.max(0, Math.min(DrainageSyringeRenderer.COLORS.length - 1, stack.m_41783_().m_128451_("Type"))) : 0; }

    public static boolean available() { return ModList.get().isLoaded("thaumacont_horizons"); }
}
