/*
 * Static entry points: an item-keyed table of crafting warp, pass-throughs to the aspect and
 * research catalogs, and a casting wand factory.
 */
package me.evrimex.thaumacont.base.api;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.OptionalInt;

import me.evrimex.thaumacont.base.aspect.AspectCatalog;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.base.content.WandParts;
import me.evrimex.thaumacont.base.research.ResearchCatalog;
import me.evrimex.thaumacont.base.research.ResearchCatalogs;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class ThaumaContinuumApi {

    public static final int API_VERSION = 1;

    /**
     * Keeps insertion order. Writes go through the synchronized addWarpToItem, and a second call
     * for the same item replaces its amount.
     */
    private static final Map<ResourceLocation, Integer> CRAFTING_WARP =
            new LinkedHashMap<>();

    private ThaumaContinuumApi() {
    }

    /**
     * Zero is stored like any other amount, so craftingWarp then returns OptionalInt.of(0) rather
     * than empty.
     */
    public static synchronized void addWarpToItem(ResourceLocation item, int amount) {

        if (amount < 0) {
            throw new IllegalArgumentException("Negative crafting warp");
        }

        CRAFTING_WARP.put(item, amount);
    }

    public static OptionalInt craftingWarp(ItemStack stack) {

        Integer value = CRAFTING_WARP.get(
                ForgeRegistries.ITEMS.getKey(stack.m_41720_())
        );

        // An item never passed to addWarpToItem gives empty. After addWarpToItem(id, 3), a stack
        // of that item gives 3.
        return value == null ? OptionalInt.empty() : OptionalInt.of(value);
    }

    public static AspectCatalog aspects() {
        return TCAspects.catalog();
    }

    public static ResearchCatalog research() {
        return ResearchCatalogs.catalog();
    }

    public static ItemStack createWand(
            String rod,
            String cap, boolean sceptre,
            boolean charged
    ) {

        // Rod and cap ids are checked through WandParts require before create runs on the
        // registered casting wand item.
        return ((CastingWandItem) TCItems.CASTING_WAND.get()).create(
                WandParts.Rod.require(rod),
                WandParts.Cap.require(cap),
                sceptre,
                charged
        );
    }
}
