/*
 * Silver wand caps exist only where another mod supplies silver: their recipes carry a condition
 * on forge:ingots/silver or forge:nuggets/silver, and visible hides both silver cap items while
 * neither tag has an entry. Every other item is visible.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

public final class SilverCaps {
    private SilverCaps() {
    }

    public static boolean visible(Item item) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(item);
        if (id == null || !id.m_135827_().equals("thaumacontinuum") || !id.m_135815_().startsWith("wand_cap_silver")) return true;
        return !ForgeRegistries.ITEMS.tags().getTag(ItemTags.create(ResourceLocation.parse("forge:ingots/silver"))).isEmpty()
                || !ForgeRegistries.ITEMS.tags().getTag(ItemTags.create(ResourceLocation.parse("forge:nuggets/silver"))).isEmpty();
    }
}
