// Stand-in for Minecraft's AbstractProjectileDispenseBehavior: a dispenser behaviour that shoots the projectile its subclass makes; called members only.
package net.minecraft.core.dispenser;

import net.minecraft.core.Position;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class AbstractProjectileDispenseBehavior {
    /** getProjectile */
    protected abstract Projectile m_6895_(Level level, Position position, ItemStack stack);
}
