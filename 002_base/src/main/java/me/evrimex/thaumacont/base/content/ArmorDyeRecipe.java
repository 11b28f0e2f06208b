/*
 * Dyeing in the crafting grid, in place of vanilla's armor_dye: one dyeable item (leather armour
 * or a thaumaturge's robe, anything that is a DyeableLeatherItem) with one or more dyes and
 * nothing else. The new colour averages the item's present colour with the dyes' colours and
 * keeps the brightness of the brightest channel on average, as vanilla's dyeing does. A robe that an
 * addon registers with RobeDyeing is dyed as its adapter plans instead.
 */
package me.evrimex.thaumacont.base.content;

import java.util.ArrayList;
import java.util.List;

import me.evrimex.thaumacont.base.api.crafting.RobeDyeing;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.DyeableLeatherItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

public class ArmorDyeRecipe extends CustomRecipe {
    public ArmorDyeRecipe(ResourceLocation id, CraftingBookCategory category) { super(id, category); }

    /** The one dyeable stack and the dyes, or null when the grid holds anything else. */
    private static Parts parts(CraftingContainer grid) {
        ItemStack armour = ItemStack.f_41583_;
        List<DyeItem> dyes = new ArrayList<>();
        for (int slot = 0; slot < grid.m_6643_(); slot++) {
            ItemStack stack = grid.m_8020_(slot);
            if (stack.m_41619_()) continue;
            if (stack.m_41720_() instanceof DyeableLeatherItem) { if (!armour.m_41619_()) return null; armour = stack; }
            else if (stack.m_41720_() instanceof DyeItem dye) dyes.add(dye);
            else return null;
        }
        return armour.m_41619_() || dyes.isEmpty() ? null : new Parts(armour, dyes);
    }
    private record Parts(ItemStack armour, List<DyeItem> dyes) {}

    @Override public boolean m_5818_(CraftingContainer grid, Level level) {
        return RobeDyeing.planDye(RobeDyeing.CraftingGridSnapshot.of(grid)).map(RobeDyeing.DyePlan::matches).orElseGet(() -> parts(grid) != null);
    }

    @Override public ItemStack m_5874_(CraftingContainer grid, RegistryAccess registries) {
        var plan = RobeDyeing.planDye(RobeDyeing.CraftingGridSnapshot.of(grid));
        if (plan.isPresent()) return plan.get().output();
        Parts parts = parts(grid);
        if (parts == null) return ItemStack.f_41583_;
        ItemStack result = parts.armour().m_255036_(1);
        int red = 0, green = 0, blue = 0, brightest = 0, count = 0;
        var display = result.m_41737_("display");
        if (display != null && display.m_128441_("color")) {
            int colour = ((DyeableLeatherItem) result.m_41720_()).m_41121_(result);
            int r = colour >> 16 & 255, g = colour >> 8 & 255, b = colour & 255;
            brightest += Math.max(r, Math.max(g, b)); red += r; green += g; blue += b; count++;
        }
        for (DyeItem dye : parts.dyes()) {
            float[] rgb = dye.m_41089_().m_41068_();
            int r = (int) (rgb[0] * 255), g = (int) (rgb[1] * 255), b = (int) (rgb[2] * 255);
            brightest += Math.max(r, Math.max(g, b)); red += r; green += g; blue += b; count++;
        }
        red /= count; green /= count; blue /= count;
        float averageBrightest = (float) brightest / count, top = Math.max(red, Math.max(green, blue));
        if (top > 0) { red = (int) (red * averageBrightest / top); green = (int) (green * averageBrightest / top); blue = (int) (blue * averageBrightest / top); }
        result.m_41698_("display").m_128405_("color", (red << 16) + (green << 8) + blue);
        return result;
    }

    @Override public boolean m_8004_(int width, int height) { return width * height >= 2; }
    @Override public RecipeSerializer<?> m_7707_() { return TCArcane.ARMOR_DYE_SERIALIZER.get(); }
}
