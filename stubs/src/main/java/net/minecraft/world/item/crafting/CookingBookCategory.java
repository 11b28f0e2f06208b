// Stand-in for Minecraft's CookingBookCategory: a cooking recipe's book tab; called members only.
package net.minecraft.world.item.crafting;

import net.minecraft.util.StringRepresentable;

public enum CookingBookCategory implements StringRepresentable {
    FOOD, BLOCKS, MISC;
    @Override public String m_7912_() { return name().toLowerCase(java.util.Locale.ROOT); }
}
