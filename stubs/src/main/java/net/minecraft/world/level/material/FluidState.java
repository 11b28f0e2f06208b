// Stand-in for Minecraft's FluidState: a fluid with one value for each of its properties, or, for the stand-ins' own fluids, its amount (8 for a source); called members only.
package net.minecraft.world.level.material;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public final class FluidState {
    private final Fluid fluid; final int amount; final boolean source;
    private final Map<Property<?>, Comparable<?>> values; private final Map<Map<Property<?>, Comparable<?>>, FluidState> table;
    FluidState(Fluid fluid, int amount, boolean source) { this.fluid = fluid; this.amount = amount; this.source = source; values = Map.of(); table = Map.of(); }
    FluidState(Fluid fluid, Map<Property<?>, Comparable<?>> values, Map<Map<Property<?>, Comparable<?>>, FluidState> table) { this.fluid = fluid; amount = 0; source = false; this.values = values; this.table = table; }
    public Fluid m_76152_() { return fluid; }
    public boolean m_76178_() { return fluid == Fluids.f_76191_; }
    public boolean m_76170_() { return !m_76178_() && fluid.m_7444_(this); }
    public int m_76186_() { return m_76178_() ? 0 : fluid.m_7430_(this); }
    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        Comparable<?> v = values.get(property);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + fluid);
        return property.m_61709_().cast(v);
    }
    public <T extends Comparable<T>, V extends T> FluidState m_61124_(Property<T> property, V value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + fluid);
        if (!property.m_6908_().contains(value)) throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + fluid);
        Map<Property<?>, Comparable<?>> next = new LinkedHashMap<>(values); next.put(property, value);
        return table.get(next);
    }
    public float m_76182_() { return m_76186_() / 9f; }
    public boolean m_192917_(Fluid other) { return fluid == other; }
    /** The block that holds this fluid in the world, air for none. */
    public BlockState m_76188_() { return m_76178_() ? Blocks.f_50016_.m_49966_() : fluid.m_5804_(this); }
    /**
     * Always false in this stub, unlike Minecraft, where a state is in a tag whenever its fluid
     * is.
     */
    public boolean m_205070_(net.minecraft.tags.TagKey<Fluid> tag) { return false; }
    public net.minecraftforge.fluids.FluidType getFluidType() { return fluid.getFluidType(); }
}
