// Stand-in for Minecraft's ProjectileWeaponItem: bows and crossbows.
package net.minecraft.world.item;

public abstract class ProjectileWeaponItem extends Item {
    public ProjectileWeaponItem(Properties properties) { super(properties); }
}
