// Stand-in for Minecraft's Biomes: the keys of the vanilla biomes that the code names; called members only.
package net.minecraft.world.level.biome;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class Biomes {
    public static final ResourceKey<Biome> f_48202_ = key("plains"), f_48203_ = key("desert");
    /** The vanilla biomes that the code names, by path. */
    public static final java.util.List<String> VANILLA = java.util.List.of("plains", "desert", "snowy_taiga", "jungle", "nether_wastes", "mushroom_fields");
    private static ResourceKey<Biome> key(String name) { return ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation(name)); }
}
