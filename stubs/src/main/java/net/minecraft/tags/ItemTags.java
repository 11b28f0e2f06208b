// Stand-in for Minecraft's ItemTags: the vanilla Item tags that the code names, and create; called members only.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ItemTags {
    /** PLANKS */
    public static final TagKey<Item> f_13168_ = bind("planks");
    /** WOODEN_SLABS */
    public static final TagKey<Item> f_13175_ = bind("wooden_slabs");

    /** create (Forge): a tag of any namespace. */
    public static TagKey<Item> create(ResourceLocation name) { return TagKey.m_203882_(Registries.f_256913_, name); }

    private static TagKey<Item> bind(String name) { return TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("minecraft", name)); }
}
