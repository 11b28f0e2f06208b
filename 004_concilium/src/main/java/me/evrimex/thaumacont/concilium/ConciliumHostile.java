/*
 * Base class for hostile mobs in this module, giving them a standard melee goal set and a
 * configurable target list. basicGoals adds the movement and attack goals and then calls targets.
 * Subclasses can override targets to change who is attacked while keeping the movement goals.
 */
package me.evrimex.thaumacont.concilium;

import me.evrimex.thaumacont.base.content.CultistEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LeapAtTargetGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.MoveTowardsRestrictionGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * legacyTargets numbers its optional entries one after another. Without mad thaumaturges,
 * Thaumaturge gets 3 and Cultist 4. With them, MadThaumaturge gets 3, Thaumaturge 4 and Cultist 5.
 */
public abstract class ConciliumHostile extends Monster {
    protected ConciliumHostile(EntityType<? extends Monster> t,Level l){super(t,l);m_21553_(false);}
    /**
     * Goal priorities are float 0, leap 2 (only when leap is true), melee 3, restriction 5, stroll
     * 6 and looking 7 to 8, and lower numbers run first. One speed value drives the melee,
     * restriction and stroll goals. The call to targets comes last, so subclass overrides take
     * effect here.
     */
    protected void basicGoals(double speed,boolean leap){f_21345_.m_25352_(0,new FloatGoal(this));if(leap)f_21345_.m_25352_(2,new LeapAtTargetGoal(this,.63f));f_21345_.m_25352_(3,new MeleeAttackGoal(this,speed,false));f_21345_.m_25352_(5,new MoveTowardsRestrictionGoal(this,speed));f_21345_.m_25352_(6,new RandomStrollGoal(this,speed));f_21345_.m_25352_(7,new LookAtPlayerGoal(this,Player.class,8f));f_21345_.m_25352_(8,new RandomLookAroundGoal(this));targets();}
    /**
     * By default the mob retaliates without alerting others, needs line of sight to pick
     * thaumaturges and cultists, and skips mad thaumaturges.
     */
    protected void targets(){legacyTargets(true,false,true,false);}
    // Players come first, then optionally mad thaumaturges, then thaumaturges and cultists
    protected void legacyTargets(boolean retaliate,boolean alert,boolean sight,boolean madThaumaturge){if(retaliate){var h=new HurtByTargetGoal(this); if(alert)h.m_26044_(); f_21346_.m_25352_(1,h);} f_21346_.m_25352_(2,new NearestAttackableTargetGoal<>(this,Player.class,true)); int p=3; if(madThaumaturge)f_21346_.m_25352_(p++,new NearestAttackableTargetGoal<>(this,MadThaumaturge.class,true)); f_21346_.m_25352_(p++,new NearestAttackableTargetGoal<Thaumaturge>(this,Thaumaturge.class,sight)); f_21346_.m_25352_(p,new NearestAttackableTargetGoal<>(this,CultistEntity.class,sight));}
}
