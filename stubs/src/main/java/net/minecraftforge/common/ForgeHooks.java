// Stand-in for Forge's ForgeHooks: only the furnace fuel lookup; called members only.
package net.minecraftforge.common;

import java.util.Map;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeType;

public class ForgeHooks {
    private static final Map<Item, Integer> VANILLA_FUEL = Map.of(Items.f_42413_, 1600, Items.f_42414_, 1600, Items.f_42585_, 2400, Items.f_42448_, 20000, Items.f_42395_, 100, Items.f_41837_, 300);

    /** Ticks the stack burns for: the item's own answer, else the vanilla fuel table, else 0. */
    public static int getBurnTime(ItemStack stack, RecipeType<?> type) {
        if (stack.m_41619_()) return 0;
        int own = stack.m_41720_().getBurnTime(stack, type);
        return own >= 0 ? own : VANILLA_FUEL.getOrDefault(stack.m_41720_(), 0);
    }
}
