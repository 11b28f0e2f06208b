// Stand-in for Minecraft's WoodType: a wood family's name and block set, as signs and gates use it.
package net.minecraft.world.level.block.state.properties;

import java.util.LinkedHashSet;
import java.util.Set;

public record WoodType(String f_61839_, BlockSetType f_271340_) {
    private static final Set<WoodType> VALUES = new LinkedHashSet<>();

    public static WoodType m_61844_(WoodType type) { VALUES.add(type); return type; }
}
