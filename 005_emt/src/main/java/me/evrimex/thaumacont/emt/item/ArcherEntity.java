/*
 * The archer: a skeleton-like monster that keeps its distance and shoots at the nearest player,
 * four points a shot. Its attributes are given to its type on the mod bus.
 */
package me.evrimex.thaumacont.emt.item;

import me.evrimex.thaumacont.emt.ElectroMagicTools;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RangedAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The subscription puts the class on the mod bus, where the static attributes method below
 * receives the attribute creation event.
 */
@Mod.EventBusSubscriber(modid = ElectroMagicTools.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD)
public class ArcherEntity extends AbstractSkeleton implements RangedAttackMob {
    public ArcherEntity(EntityType<ArcherEntity> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8099_() {
        // Lower numbers take priority: floating comes first, then the ranged attack at normal
        // speed every 20 ticks within 15 blocks, then wandering and looking at players within 8
        // blocks.
        f_21345_.m_25352_(0, new FloatGoal(this));
        f_21345_.m_25352_(2, new RangedAttackGoal(this, 1.0D, 20, 15.0F));
        f_21345_.m_25352_(5, new RandomStrollGoal(this, 1.0D));
        f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
        // Target choice prefers whatever hurt the archer and otherwise takes the nearest player it
        // can see.
        f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public void m_6504_(LivingEntity target, float power) {
        if (m_142582_(target)) target.m_6469_(m_269291_().m_269333_(this), 4.0F);
    }

    @Override
    protected SoundEvent m_7878_() {
        return SoundEvents.f_12423_;
    }

    @SubscribeEvent
    public static void attributes(EntityAttributeCreationEvent event) {
        event.put(ElectroMagicTools.ARCHER_ENTITY.get(), Monster.m_33035_().m_22268_(Attributes.f_22276_, 20.0D).m_22268_(Attributes.f_22279_, 0.25D).m_22265_());
    }
}
