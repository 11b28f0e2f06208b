// Stand-in for Minecraft's LazyLoadedValue: a value made by its supplier on the first get and kept; called members only.
package net.minecraft.util;

import java.util.function.Supplier;

public class LazyLoadedValue<T> {
    private Supplier<T> factory;
    private T value;

    public LazyLoadedValue(Supplier<T> factory) { this.factory = factory; }

    public T m_13971_() {
        if (factory != null) { value = factory.get(); factory = null; }
        return value;
    }
}
