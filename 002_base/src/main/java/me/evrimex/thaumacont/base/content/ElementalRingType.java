/*
 * The elemental rings, one per primal aspect: registry path, legacy ItemBaubleBlanks metadata and
 * the aspect whose colour tints the ring. definition() names the aspect; create() builds a fresh
 * copy of its catalog entry (used for the ring's display name).
 */
package me.evrimex.thaumacont.base.content;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;

public enum ElementalRingType {
    AIR(3, "aer"),
    FIRE(4, "ignis"),
    WATER(5, "aqua"),
    EARTH(6, "terra"),
    ORDER(7, "ordo"),
    ENTROPY(8, "perditio");

    private final int metadata;
    private final String aspect;

    ElementalRingType(int metadata, String aspect) {
        this.metadata = metadata;
        this.aspect = aspect;
    }

    public int metadata() { return metadata; }

    public String path() { return "ring_" + name().toLowerCase(java.util.Locale.ROOT); }

    public Aspect aspect() { return TCAspects.catalog().require(aspect); }

    public Definition definition() { return new Definition(aspect); }

    /** The ring's aspect by tag. */
    public record Definition(String tag) {
        public Aspect create() {
            Aspect source = TCAspects.catalog().require(tag);
            return new Aspect(source.tag(), source.color(), source.components(), source.chatColor(), source.blendFactor(), source.icon());
        }
    }
}
