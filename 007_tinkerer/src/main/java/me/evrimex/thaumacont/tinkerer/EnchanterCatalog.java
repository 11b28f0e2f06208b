/*
 * The osmotic enchanter's catalog: an entry per enchantment it can apply, with the research that
 * unlocks it (empty for none), the icon drawn in the enchanter and the base vis cost per level.
 */
package me.evrimex.thaumacont.tinkerer;

import net.minecraft.resources.ResourceLocation;

public final class EnchanterCatalog {
    public record Entry(ResourceLocation enchantment, String research, ResourceLocation icon, int baseVis) {}

    private EnchanterCatalog() {}
}
