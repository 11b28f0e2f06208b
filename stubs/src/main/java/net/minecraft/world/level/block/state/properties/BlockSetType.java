// Stand-in for Minecraft's BlockSetType: the family of doors, trapdoors, buttons and plates of one material, by name.
package net.minecraft.world.level.block.state.properties;

import java.util.LinkedHashSet;
import java.util.Set;

public record BlockSetType(String f_271253_) {
    private static final Set<BlockSetType> VALUES = new LinkedHashSet<>();

    public static BlockSetType m_272115_(BlockSetType type) { VALUES.add(type); return type; }
}
