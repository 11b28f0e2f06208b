// Stand-in for Minecraft's DamageTypeTags: the vanilla DamageType tags that the code names, and create; called members only.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public final class DamageTypeTags {
    /** IS_FIRE */
    public static final TagKey<DamageType> f_268745_ = bind("is_fire");

    private static TagKey<DamageType> bind(String name) { return TagKey.m_203882_(Registries.f_268580_, new ResourceLocation("minecraft", name)); }
}
