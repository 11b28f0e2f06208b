// Stand-in for forgespi's ILifecycleEvent: a loading step handed to language providers.
package net.minecraftforge.forgespi.language;

public interface ILifecycleEvent<R extends ILifecycleEvent<?>> {}
