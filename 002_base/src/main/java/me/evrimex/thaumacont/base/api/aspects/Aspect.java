/*
 * The legacy-style aspect of the public API. It stands for one base aspect, named by its tag:
 * wrap turns a base aspect into it, unwrap gives the base aspect back from the current catalog,
 * and of/getAspect look a tag up. The legacy constants hold only their tag and are resolved on
 * first use, so they can be named before the aspect registry is filled. Two wrappers are equal
 * when their tags are, so they work as map keys.
 */
package me.evrimex.thaumacont.base.api.aspects;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import me.evrimex.thaumacont.base.aspect.LegacyAspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;

public final class Aspect implements LegacyAspect {
    private static final Map<String, Aspect> BY_TAG = new ConcurrentHashMap<>();

    public static final Aspect AIR = named("aer");
    public static final Aspect FIRE = named("ignis");
    public static final Aspect COLD = named("gelum");
    public static final Aspect ENERGY = named("potentia");
    public static final Aspect METAL = named("metallum");
    public static final Aspect TAINT = named("vitium");
    public static final Aspect MECHANISM = named("machina");

    private final String tag;

    private Aspect(String tag) { this.tag = tag; }

    private static Aspect named(String tag) { return BY_TAG.computeIfAbsent(tag, Aspect::new); }

    /** The wrapper of a base aspect; null stays null. */
    public static Aspect wrap(me.evrimex.thaumacont.base.aspect.Aspect aspect) {
        return aspect == null ? null : named(aspect.tag());
    }

    /** The wrapper of a tag in the current catalog; an unknown tag throws. */
    public static Aspect of(String tag) { return wrap(TCAspects.catalog().require(tag)); }

    /** The legacy lookup: the wrapper of a tag in the current catalog, or null when it is unknown. */
    public static Aspect getAspect(String tag) { return TCAspects.catalog().find(tag).map(Aspect::wrap).orElse(null); }

    /** Every compound aspect of the current catalog, in catalog order. */
    public static List<Aspect> getCompoundAspects() {
        return TCAspects.catalog().compounds().stream().map(Aspect::wrap).toList();
    }

    /** The base aspect of this tag in the current catalog. */
    public me.evrimex.thaumacont.base.aspect.Aspect unwrap() { return TCAspects.catalog().require(tag); }

    @Override public String tag() { return tag; }

    public String getTag() { return tag; }

    public int getColor() { return unwrap().color(); }

    @Override public boolean equals(Object o) { return o instanceof Aspect other && other.tag.equals(tag); }

    @Override public int hashCode() { return Objects.hash(tag); }

    @Override public String toString() { return tag; }
}
