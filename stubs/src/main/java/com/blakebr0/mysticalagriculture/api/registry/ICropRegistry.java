// Stand-in for Mystical Agriculture's ICropRegistry: the crops and tiers plugins register; called members only.
package com.blakebr0.mysticalagriculture.api.registry;

import com.blakebr0.mysticalagriculture.api.crop.Crop;
import com.blakebr0.mysticalagriculture.api.crop.CropTier;
import net.minecraft.resources.ResourceLocation;

public interface ICropRegistry {
    void register(Crop crop);

    Crop getCropByName(String name);

    CropTier getTierById(ResourceLocation id);
}
