// Stand-in for Minecraft's PistonType: the head of a normal or a sticky piston; called members only.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.util.StringRepresentable;

public enum PistonType implements StringRepresentable {
    NORMAL, STICKY;
    @Override public String m_7912_() { return name().toLowerCase(java.util.Locale.ROOT); }
}
