/*
 * Holds a fixed map from Supplementaries sign post item ids named with a former owner namespace to
 * the same ids with the current owner. addItemAliases uses it to register old ids as aliases in
 * the unlocked item registry. remapMissingItems uses it to remap missing Supplementaries item
 * mappings, and findReference uses it to retry failed item lookups. Each of these only points to a
 * new id that is present.
 */
package me.evrimex.thaumacont.base.migration;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.MissingMappingsEvent;

/** Maps Supplementaries sign post ids from former namespaces to the current ones. */
public final class LegacySignPosts {
    private static final String SUPPLEMENTARIES = "supplementaries";
    private static final ResourceLocation ITEMS = new ResourceLocation("minecraft", "item");
    /**
     * Built once when the class loads and made immutable by Map.copyOf.
     */
    private static final Map<ResourceLocation, ResourceLocation> MOVED = moved();

    private LegacySignPosts() {
    }

    private static Map<ResourceLocation, ResourceLocation> moved() {
        var ids = new HashMap<ResourceLocation, ResourceLocation>();
        add(ids, "thaumacontinuum", "greatwood");
        add(ids, "thaumacontinuum", "silverwood");
        add(ids, "thaumacont_forbidden", "taint");
        add(ids, "thaumacont_tainted", "warpwood");
        add(ids, "thaumacont_bases", "ender");
        return Map.copyOf(ids);
    }

    private static void add(Map<ResourceLocation, ResourceLocation> ids, String owner, String wood) {
        // Owner thaumacont_tainted with wood warpwood maps supplementaries:<former
        // owner>/sign_post_warpwood to supplementaries:thaumacont_tainted/sign_post_warpwood.
        var suffix = "/sign_post_" + wood;
        ids.put(new ResourceLocation(SUPPLEMENTARIES, SeriesNamespaces.former(owner) + suffix),
            new ResourceLocation(SUPPLEMENTARIES, owner + suffix));
    }

    public static ResourceLocation replacement(ResourceLocation id) {
        return id == null ? null : MOVED.get(id);
    }

    /** Registers former sign post ids as item aliases while the registry is still unlocked. */
    public static void addItemAliases(ForgeRegistry<?> registry) {
        // Only the registry named minecraft:item is touched, and it is skipped once locked.
        if (!ITEMS.equals(registry.getRegistryName()) || registry.isLocked()) return;
        MOVED.forEach((oldId, newId) -> {
            // An alias is added only when the old id is not registered itself and the new one is.
            if (!registry.containsKey(oldId) && registry.containsKey(newId))
                registry.addAlias(oldId, newId);
        });
    }

    public static void remapMissingItems(MissingMappingsEvent event) {
        for (var mapping : event.getMappings(
            Registries.f_256913_, SUPPLEMENTARIES)) {
            var target = replacement(mapping.getKey());
            // Mappings with no moved id, or whose target item is not registered, are left
            // unchanged.
            if (target != null && ForgeRegistries.ITEMS.containsKey(target))
                mapping.remap(ForgeRegistries.ITEMS.getValue(target));
        }
    }

    /** Item lookups that miss fall back to the moved sign post id. */
    public static <T> T findReference(ResourceLocation registryName, Map<?, T> entries, Object key) {
        var exact = entries.get(key);
        // A hit, another registry or a key that is not a ResourceLocation returns the direct
        // result; only item misses are retried.
        if (exact != null || !ITEMS.equals(registryName) || !(key instanceof ResourceLocation id))
            return exact;
        var target = replacement(id);
        return target == null ? null : entries.get(target);
    }
}
