/*
 * Checks wand and focus-upgrade definitions once common setup has run, then records a fingerprint
 * of them. Rod and cap items must exist in the item registry and must not repeat. A rod that
 * regenerates must name a primal aspect. Every focus-upgrade aspect goes through the catalog's
 * require lookup. The fingerprint is taken last, so it is reached only when none of the earlier
 * checks throws.
 */
package me.evrimex.thaumacont.base.data;

import java.util.HashSet;
import java.util.Set;

import me.evrimex.thaumacont.base.aspect.AspectCatalog;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.FocusUpgrade;
import me.evrimex.thaumacont.base.content.WandParts;
import me.evrimex.thaumacont.base.network.AddonDefinitionsPacket;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class AddonDefinitionValidation {
    public static void setup(FMLCommonSetupEvent event) {
        // The checks are deferred through enqueueWork, so they run after the item registry is
        // filled rather than during parallel mod setup.
        event.enqueueWork(() -> {
            AspectCatalog aspects = TCAspects.catalog();
            // One set is shared across rods and caps, so an item used by both a rod and a cap is
            // rejected as a duplicate, not only repeats within one kind.
            HashSet<String> items = new HashSet<>();
            for (WandParts.Rod rod : WandParts.Rod.values()) validateItem(rod.item, items);
            for (WandParts.Cap cap : WandParts.Cap.values()) validateItem(cap.item, items);
            for (WandParts.Rod rod : WandParts.Rod.values()) if (rod.regenerates != null && !aspects.require(rod.regenerates).isPrimal()) throw new IllegalArgumentException("Rod regeneration requires a primal aspect: " + rod.tag);
            for (FocusUpgrade upgrade : FocusUpgrade.values()) upgrade.aspects.forEach(aspects::require);
            AddonDefinitionsPacket.fingerprintNow();
        });
    }

    /**
     * A null item means the part has no ingredient and is skipped. Otherwise the item fails if it
     * is missing from the registry, is minecraft:air, or was already added to used. Set.add
     * returns false on a repeat, which marks the second use.
     */
    private static void validateItem(String item, Set<String> used) {
        if (item == null) return;
        if (!ForgeRegistries.ITEMS.containsKey(ResourceLocation.parse(item)) || item.equals("minecraft:air") || !used.add(item))
            throw new IllegalArgumentException("Unknown or ambiguous wand ingredient " + item);
    }
}
