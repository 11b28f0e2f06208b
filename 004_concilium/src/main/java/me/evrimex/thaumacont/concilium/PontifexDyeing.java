/*
 * Lets the pontifex's robe be dyed in the crafting grid as the base mod's robes are: setup
 * registers its pieces with RobeDyeing, each dye's colour averaged with the robe's.
 */
package me.evrimex.thaumacont.concilium;

import java.util.List;

import me.evrimex.thaumacont.base.api.crafting.RobeDyeing;

import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.ItemStack;

/**
 * Registers the pontifex robe with the base RobeDyeing system through an adapter. The adapter
 * reads a robe's colour, turns a dye into a packed RGB int, averages colours channel by channel,
 * and writes the blend into a copy of the robe's display tag, where PontifexRobe reads it back.
 */
public final class PontifexDyeing {
    public static void setup() {
        RobeDyeing.registerRobe("thaumacont_concilium:pontifex_robe", 0, stack -> stack.m_41720_() instanceof PontifexRobe, new RobeDyeing.RobeDyeAdapter() {
            @Override public int color(ItemStack robe) { return ((PontifexRobe) robe.m_41720_()).m_41121_(robe); }
            @Override public Integer dyeColor(ItemStack dye) {
                // Returns null for any stack that is not a DyeItem, marking it as no dye.
                if (!(dye.m_41720_() instanceof DyeItem item)) return null;
                float[] c = item.m_41089_().m_41068_();
                // Each float channel from 0 to 1 is scaled to 0–255 and packed as 0xRRGGBB. For
                // example, 1.0, 0.5 and 0.0 give 255, 127 and 0, that is 0xFF7F00.
                return (int) (c[0] * 255) << 16 | (int) (c[1] * 255) << 8 | (int) (c[2] * 255);
            }
            @Override public int blend(List<Integer> colors) {
                int r = 0, g = 0, b = 0;
                for (int c : colors) { r += c >> 16 & 255; g += c >> 8 & 255; b += c & 255; }
                // Each channel is averaged with integer division. Blending 0xFF0000 and 0x0000FF
                // gives 127, 0 and 127, that is 0x7F007F.
                return r / colors.size() << 16 | g / colors.size() << 8 | b / colors.size();
            }
            @Override public ItemStack withColor(ItemStack robe, int rgb) {
                // Works on a copy, so the input robe stack is left unchanged.
                ItemStack result = robe.m_41777_();
                result.m_41698_("display").m_128405_("color", rgb);
                return result;
            }
        });
    }

    private PontifexDyeing() {}
}
