/*
 * The drainage syringe's drawing: the colour of each essentia kind it holds (index 0 empty), and its liquid model.
 */
package me.evrimex.thaumacont.concilium;

import net.minecraft.resources.ResourceLocation;

public final class DrainageSyringeRenderer {
    public static final int[] COLORS = {0xFFFFFF, 0x8B0000, 0x4B0082, 0x228B22, 0x1E90FF};
    public static final ResourceLocation LIQUID = ResourceLocation.parse("thaumacont_concilium:item/drainage_syringe_liquid");

    /** Nothing is cached from resources, so a reload has nothing to refresh. */
    public static void reload() {}
    private DrainageSyringeRenderer() {}
}
