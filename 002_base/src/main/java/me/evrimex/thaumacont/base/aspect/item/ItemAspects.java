/*
 * The item aspect tables of the data packs: item_aspects (direct values), item_bonus_aspects
 * (extras), and the editor's aspect_editor and aspect_overrides, all handed to ServerAspectData.
 * direct answers from the server's direct table; inference holds the item rules that advanced
 * inference worked out, consulted after every authored value.
 */
package me.evrimex.thaumacont.base.aspect.item;

import java.util.List;
import java.util.Optional;

import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.aspect.sync.ServerAspectData;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemAspects {
    private static volatile ItemAspectResolver inferred;

    private ItemAspects() {}

    public static void addReloadListener(AddReloadListenerEvent event) {
        event.addListener(ServerAspectData.listener("item_aspects", "item_bonus_aspects", "aspect_editor", "aspect_overrides"));
    }

    public static void stopped(ServerStoppedEvent event) { inferred = null; }

    /** Replaces the inferred item rules; an empty list clears them. */
    public static void inference(List<ItemAspectRule> rules) {
        inferred = rules.isEmpty() ? null : new ItemAspectResolver(rules, TCAspects.catalog());
    }

    static Optional<ItemAspectResolver> inferred() { return Optional.ofNullable(inferred); }

    /** The server's direct table. */
    public static ItemAspectResolver directResolver() {
        return ItemStackAspects.calculation().orElseThrow(() -> new IllegalStateException("Aspect resources not ready")).direct();
    }

    /** A stack's value in the direct table alone. */
    public static Optional<AspectAmounts> direct(ItemStack stack) {
        if (stack.m_41619_()) return Optional.empty();
        String id = String.valueOf(ForgeRegistries.ITEMS.getKey(stack.m_41720_()));
        return directResolver().resolve(id, tag -> {
            ResourceLocation name = ResourceLocation.m_135820_(tag);
            return name != null && stack.m_204117_(ItemTags.create(name));
        }, stack.m_41783_());
    }
}
