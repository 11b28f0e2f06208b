// Stand-in for Forge's RegistryBuilder: the settings of a custom registry (DeferredRegister#makeRegistry).
package net.minecraftforge.registries;

public class RegistryBuilder<T> {
    public RegistryBuilder() {}
}
