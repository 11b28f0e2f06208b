/*
 * Checks the wand foci once common setup has run: every registered focus needs a sort key, and no
 * two foci may share one, because the focus keys and the focus radial list foci by that key. A
 * clash names both foci.
 */
package me.evrimex.thaumacont.base.content;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.registries.ForgeRegistries;

public final class FocusKeyValidation {
    private FocusKeyValidation() {
    }

    public static void setup(FMLCommonSetupEvent event) {
        event.enqueueWork(FocusKeyValidation::validate);
    }

    static void validate() {
        Map<String, ResourceLocation> keys = new HashMap<>();
        for (Item item : ForgeRegistries.ITEMS.getValues()) {
            if (!(item instanceof WandFocusItem focus)) continue;
            ResourceLocation id = ForgeRegistries.ITEMS.getKey(item);
            String key = focus.sortingPrefix();
            if (key == null || key.isBlank()) throw new IllegalStateException("Wand focus without a sort key: " + id);
            ResourceLocation other = keys.putIfAbsent(key, id);
            if (other != null) throw new IllegalStateException("Wand foci " + other + " and " + id + " share the sort key " + key);
        }
    }
}
