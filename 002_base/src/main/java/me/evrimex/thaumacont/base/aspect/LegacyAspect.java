/*
 * An aspect named the legacy way, by its tag alone. TCAspects.get looks such a name up among the
 * bundled definitions; the api Aspect wrapper is one.
 */
package me.evrimex.thaumacont.base.aspect;

public interface LegacyAspect {
    /** The tag as the bundled definitions write it, e.g. {@code aer}. */
    String tag();
}
