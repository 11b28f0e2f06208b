/*
 * Exposes MetalAlchemy's purification and transmutation ownership checks as static queries,
 * passing the material string through unchanged.
 */
package me.evrimex.thaumacont.base.api.crafting;

import me.evrimex.thaumacont.base.content.MetalAlchemy;

/** Read-only ownership lookup for metal alchemy. */
public final class MetalPurification {
    private MetalPurification() {}

    /** Whether metal alchemy provides purification for this material. */
    public static boolean provided(String material) {
        return MetalAlchemy.ownsPurification(material);
    }

    /** Whether metal alchemy owns a transmutation for this material. */
    public static boolean hasTransmutation(String material) {
        return MetalAlchemy.ownsTransmutation(material);
    }
}
