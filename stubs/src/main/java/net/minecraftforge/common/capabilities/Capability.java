// Stand-in for Forge's Capability: a named kind of interface that providers may expose; called members only.
package net.minecraftforge.common.capabilities;

import net.minecraftforge.common.util.LazyOptional;

public class Capability<T> {
    private final String name;
    public Capability(String name) { this.name = name; }
    public String getName() { return name; }
    /** Narrows a provider's value to what the asker expects; the same capability on both sides. */
    public <R> LazyOptional<R> orEmpty(Capability<R> asked, LazyOptional<T> instance) { return this == asked ? instance.cast() : LazyOptional.empty(); }
    @Override public String toString() { return name; }
}
