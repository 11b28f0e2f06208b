// Stand-in for Minecraft's CraftingBookCategory: a crafting recipe's book tab; called members only.
package net.minecraft.world.item.crafting;

import net.minecraft.util.StringRepresentable;

public enum CraftingBookCategory implements StringRepresentable {
    BUILDING, REDSTONE, EQUIPMENT, MISC;
    @Override public String m_7912_() { return name().toLowerCase(java.util.Locale.ROOT); }
    static CraftingBookCategory read(String name) { for (CraftingBookCategory c : values()) if (c.m_7912_().equals(name)) return c; return MISC; }
}
