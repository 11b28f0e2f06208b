// Stand-in for Minecraft's AbstractProjectileDispenseBehavior: a dispenser behaviour that shoots the projectile its subclass makes; called members only.
package net.minecraft.core.dispenser;

import net.minecraft.core.BlockSource;
import net.minecraft.core.Position;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class AbstractProjectileDispenseBehavior extends DefaultDispenseItemBehavior {
    /** execute: the projectile of one item leaves the dispenser. */
    @Override protected ItemStack m_7498_(BlockSource source, ItemStack stack) {
        source.m_7727_().m_7967_(m_6895_(source.m_7727_(), net.minecraft.world.phys.Vec3.m_82512_(source.m_7961_()), stack.m_41620_(1)));
        return stack;
    }

    /** getProjectile */
    protected abstract Projectile m_6895_(Level level, Position position, ItemStack stack);
}
