// Stand-in for Minecraft's FluidTags: the vanilla Fluid tags that the code names, and create; called members only.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;

public final class FluidTags {
    /** WATER */
    public static final TagKey<Fluid> f_13131_ = bind("water");
    /** LAVA */
    public static final TagKey<Fluid> f_13132_ = bind("lava");

    private static TagKey<Fluid> bind(String name) { return TagKey.m_203882_(Registries.f_256808_, new ResourceLocation("minecraft", name)); }
}
