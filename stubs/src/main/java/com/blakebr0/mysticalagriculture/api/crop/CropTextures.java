// Stand-in for Mystical Agriculture's CropTextures: the flower and essence textures of a crop; called members only.
package com.blakebr0.mysticalagriculture.api.crop;

import net.minecraft.resources.ResourceLocation;

public class CropTextures {
    public static final ResourceLocation FLOWER_INGOT_BLANK = new ResourceLocation("mysticalagriculture", "block/flower_ingot");
    public static final ResourceLocation ESSENCE_GEM_BLANK = new ResourceLocation("mysticalagriculture", "item/essence_gem");

    private final ResourceLocation flower, essence;

    public CropTextures(ResourceLocation flower, ResourceLocation essence) { this.flower = flower; this.essence = essence; }
}
