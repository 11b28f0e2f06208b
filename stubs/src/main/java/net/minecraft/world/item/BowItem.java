// Stand-in for Minecraft's BowItem: a bow the player draws and shoots; drawing is the game's client and player code, which the host has not.
package net.minecraft.world.item;

public class BowItem extends ProjectileWeaponItem {
    public BowItem(Properties properties) { super(properties); }
}
