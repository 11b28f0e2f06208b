// Stand-in for Mystical Agriculture's Crop: a resource crop with its tier, colour, ingredient and seeds; called members only.
package com.blakebr0.mysticalagriculture.api.crop;

import com.blakebr0.mysticalagriculture.api.lib.LazyIngredient;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

public class Crop {
    private final ResourceLocation id;
    private final CropType type;
    private final CropTextures textures;
    private final int color;
    private final LazyIngredient ingredient;
    private CropTier tier;
    private double baseSecondaryChance = 0.1;
    private boolean hasEffect;

    public Crop(ResourceLocation id, CropTier tier, CropType type, CropTextures textures, int color, LazyIngredient ingredient) {
        this.id = id; this.tier = tier; this.type = type; this.textures = textures; this.color = color; this.ingredient = ingredient;
    }

    public ResourceLocation getId() { return id; }
    public String getName() { return id.m_135815_(); }
    public CropTier getTier() { return tier; }
    public Crop setTier(CropTier tier) { this.tier = tier; return this; }
    public Crop setBaseSecondaryChance(double chance) { this.baseSecondaryChance = chance; return this; }
    public Crop setHasEffect(boolean hasEffect) { this.hasEffect = hasEffect; return this; }
    public boolean isEnabled() { return true; }

    /** The seeds item, registered by Mystical Agriculture as <path>_seeds in the crop's namespace. */
    public Item getSeedsItem() { return ForgeRegistries.ITEMS.getValue(new ResourceLocation(id.m_135827_(), id.m_135815_() + "_seeds")); }
}
