// Stand-in for Minecraft's ClickType: the kind of click on a menu slot; called members only.
package net.minecraft.world.inventory;

public enum ClickType { PICKUP, QUICK_MOVE, SWAP, CLONE, THROW, QUICK_CRAFT, PICKUP_ALL }
