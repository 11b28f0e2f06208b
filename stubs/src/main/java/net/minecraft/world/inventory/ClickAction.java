// Stand-in for Minecraft's ClickAction: a primary or secondary click; called members only.
package net.minecraft.world.inventory;

public enum ClickAction { PRIMARY, SECONDARY }
