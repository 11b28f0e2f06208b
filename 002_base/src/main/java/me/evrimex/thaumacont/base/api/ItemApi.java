/*
 * Turns string ids into new item stacks through the Forge item registry. getBlock uses the same
 * lookup.
 */
package me.evrimex.thaumacont.base.api;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

public class ItemApi {

    private ItemApi() {
    }

    /**
     * Looks up an item by id; ids without a namespace use thaumacontinuum.
     * Returns an empty stack for unknown ids.
     */
    public static ItemStack getItem(String id) {

        // A bare id gets the thaumacontinuum namespace, so "wand" is looked up as
        // thaumacontinuum:wand, while an id containing a colon is parsed as given.
        ResourceLocation key = ResourceLocation.parse(
                id.contains(":") ? id : "thaumacontinuum:" + id
        );

        if (!ForgeRegistries.ITEMS.containsKey(key)) {
            return ItemStack.f_41583_;
        }

        // Each successful call builds a new stack of count one from the registered item.
        return new ItemStack((ItemLike) ForgeRegistries.ITEMS.getValue(key));
    }

    /**
     * Alias of {@link #getItem(String)}.
     */
    public static ItemStack getBlock(String id) {
        return getItem(id);
    }
}
