// Stand-in for GregTech CEu's PropertyKey: the keys of a material's properties; called members only.
package com.gregtechceu.gtceu.api.data.chemical.material.properties;

public final class PropertyKey<T> {
    public static final PropertyKey<Integer> INGOT = new PropertyKey<>("ingot");
    public static final PropertyKey<Integer> GEM = new PropertyKey<>("gem");
    public static final PropertyKey<Integer> FLUID = new PropertyKey<>("fluid");
    public static final PropertyKey<OreProperty> ORE = new PropertyKey<>("ore");
    public static final PropertyKey<ToolProperty> TOOL = new PropertyKey<>("tool");

    private final String name;

    private PropertyKey(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
