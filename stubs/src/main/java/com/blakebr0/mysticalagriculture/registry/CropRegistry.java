// Stand-in for Mystical Agriculture's CropRegistry: the crops the plugins register, by name, and the crop tiers; called
// members only (the crop blocks, seeds and essences Mystical Agriculture makes from them are not built).
package com.blakebr0.mysticalagriculture.registry;

import com.blakebr0.mysticalagriculture.api.crop.Crop;
import com.blakebr0.mysticalagriculture.api.crop.CropTier;
import com.blakebr0.mysticalagriculture.api.registry.ICropRegistry;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public final class CropRegistry implements ICropRegistry {
    private static final CropRegistry INSTANCE = new CropRegistry();
    private final Map<String, Crop> crops = new LinkedHashMap<>();
    private final List<CropTier> tiers = List.of(CropTier.ONE, CropTier.TWO, CropTier.THREE, CropTier.FOUR, CropTier.FIVE);

    public static CropRegistry getInstance() { return INSTANCE; }

    @Override
    public void register(Crop crop) {
        if (crops.putIfAbsent(crop.getName(), crop) != null) throw new IllegalStateException("Crop already registered: " + crop.getName());
    }

    @Override
    public Crop getCropByName(String name) { return crops.get(name); }

    @Override
    public CropTier getTierById(ResourceLocation id) {
        return tiers.stream().filter(tier -> tier.getId().equals(id)).findFirst().orElse(null);
    }
}
