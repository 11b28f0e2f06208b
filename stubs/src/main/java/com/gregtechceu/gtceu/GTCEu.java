// Stand-in for GregTech CEu's GTCEu: the mod's id helper; called members only.
package com.gregtechceu.gtceu;

import net.minecraft.resources.ResourceLocation;

public final class GTCEu {
    public static ResourceLocation id(String path) { return new ResourceLocation("gtceu", path); }

    private GTCEu() {}
}
