/*
 * Registers this addon's hooks into the base mod's research and wand-focus APIs, all under the
 * thaumacont_tinkerer namespace. setup adds six config-gated crop prerequisites, a rule that hides
 * legacy ichor parents, and a focus storage view over the contents of an ichor pouch.
 */
package me.evrimex.thaumacont.tinkerer;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

import me.evrimex.thaumacont.base.api.research.ResearchPrerequisites;
import me.evrimex.thaumacont.base.api.wands.FocusStorageRegistry;
import me.evrimex.thaumacont.base.research.ResearchCatalogs;

import net.minecraft.core.NonNullList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class AddonApiBindings {
    public static void setup() {
        for (String aspect : List.of("AER", "IGNIS", "AQUA", "TERRA", "ORDO", "PERDITIO"))
            ResearchPrerequisites.conditional(id("crop_" + aspect.toLowerCase(Locale.ROOT)),
                "thaumacont_tinkerer:INFUSED_POTIONS", "thaumacont_tinkerer:FIRE_" + aspect,
                () -> (Boolean) TinkererConfig.FIRE.get());
        // Every entry passes through this rule, and any key other than ICHOR gets current back
        // unchanged.
        ResearchPrerequisites.register(id("kami"), (entry, catalog, current) -> {
            if (!entry.key().equals("thaumacont_tinkerer:ICHOR")) return current;
            // The LinkedHashSet keeps the current order and drops a legacy key that is already
            // hidden, and List.copyOf returns an unmodifiable list. Keys missing from the catalog
            // or failing configuredEnabled are skipped.
            LinkedHashSet<String> hidden = new LinkedHashSet<>(current.hidden());
            for (String key : LegacyIchorPrerequisites.KEYS)
                catalog.find(key).filter(ResearchCatalogs::configuredEnabled).ifPresent(candidate -> hidden.add(key));
            return new ResearchPrerequisites.Parents(current.visible(), List.copyOf(hidden));
        });
        // Stacks whose m_41720_ is not an IchorPouchItem get null; pouches get a fixed 117-slot
        // view.
        FocusStorageRegistry.register(id("ichor_pouch"), stack -> stack.m_41720_() instanceof IchorPouchItem ? (FocusStorageRegistry.Storage) new FocusStorageRegistry.Storage() {
            public int slots() { return 117; }
            @Override public ItemStack get(int slot) { return IchorPouchItem.contents(stack).get(slot).m_41777_(); }
            @Override public boolean accepts(int slot, ItemStack value) {
                return FocusStorageRegistry.Storage.super.accepts(slot, value)
                    && (value.m_41619_() || IchorPouchItem.accepts(value));
            }
            @Override public void set(int slot, ItemStack value) {
                // set re-runs accepts, so a caller that skips accepts still cannot store a
                // non-empty stack the pouch rejects. A rejected value throws before anything is
                // saved.
                if (!accepts(slot, value)) throw new IllegalArgumentException("Invalid pouch focus");
                NonNullList<ItemStack> contents = IchorPouchItem.contents(stack);
                // Each set writes the changed list back to the stack through IchorPouchItem.save.
                contents.set(slot, value.m_41777_()); IchorPouchItem.save(stack, contents);
            }
        } : null);
    }
    private static ResourceLocation id(String key) { return ResourceLocation.fromNamespaceAndPath("thaumacont_tinkerer", key); }
    private AddonApiBindings() { }
}
