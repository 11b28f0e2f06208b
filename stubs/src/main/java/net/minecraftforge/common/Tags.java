// Stand-in for Forge's Tags: the forge: item and block tag keys that the code names; called members only.
package net.minecraftforge.common;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class Tags {
    public static class Blocks {
        public static final TagKey<net.minecraft.world.level.block.Block> BOOKSHELVES = TagKey.m_203882_(Registries.f_256747_, new ResourceLocation("forge", "bookshelves"));
    }

    public static class Items {
        public static final TagKey<net.minecraft.world.item.Item> DYES_BLACK = tag("dyes/black");
        public static final TagKey<net.minecraft.world.item.Item> INGOTS_COPPER = tag("ingots/copper");
        public static final TagKey<net.minecraft.world.item.Item> RODS_WOODEN = tag("rods/wooden");

        private static TagKey<net.minecraft.world.item.Item> tag(String name) { return TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("forge", name)); }
    }
}
