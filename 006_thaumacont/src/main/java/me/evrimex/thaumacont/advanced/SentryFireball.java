/*
 * The burning sentry's shot: a small fireball that sets alight and burns what it hits, except
 * players, whom the sentry guards.
 */
package me.evrimex.thaumacont.advanced;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

public class SentryFireball extends SmallFireball {
    public SentryFireball(EntityType<? extends SentryFireball> type, Level level) { super(type, level); }

    @Override protected void m_5790_(EntityHitResult hit) { if (!(hit.m_82443_() instanceof Player)) super.m_5790_(hit); }
}
