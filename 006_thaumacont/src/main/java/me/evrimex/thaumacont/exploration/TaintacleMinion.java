/*
 * A small taintacle that serves: called up by the tentacle ring, it fights monsters, never
 * players or other tainted creatures, and withers like any young taintacle.
 */
package me.evrimex.thaumacont.exploration;

import me.evrimex.thaumacont.base.content.SmallTaintacleEntity;
import me.evrimex.thaumacont.base.content.TaintedMob;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class TaintacleMinion extends SmallTaintacleEntity {
    public TaintacleMinion(EntityType<? extends TaintacleMinion> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8099_() {
        f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, Monster.class, 10, false, false, e -> !(e instanceof TaintedMob)));
    }

    @Override
    public boolean m_6779_(LivingEntity target) {
        return !(target instanceof Player) && !(target instanceof TaintedMob) && super.m_6779_(target);
    }
}
