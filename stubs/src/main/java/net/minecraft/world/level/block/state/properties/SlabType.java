// Stand-in for Minecraft's SlabType: a bottom, top or double slab; called members only.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.util.StringRepresentable;

public enum SlabType implements StringRepresentable {
    TOP, BOTTOM, DOUBLE;
    @Override public String m_7912_() { return name().toLowerCase(java.util.Locale.ROOT); }
}
