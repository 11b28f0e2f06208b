// Stand-in for Minecraft's ChestType: a single chest or the left or right half of a double chest; called members only.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.util.StringRepresentable;

public enum ChestType implements StringRepresentable {
    SINGLE, LEFT, RIGHT;
    public ChestType m_61486_() { return this == SINGLE ? SINGLE : this == LEFT ? RIGHT : LEFT; }
    @Override public String m_7912_() { return name().toLowerCase(java.util.Locale.ROOT); }
}
