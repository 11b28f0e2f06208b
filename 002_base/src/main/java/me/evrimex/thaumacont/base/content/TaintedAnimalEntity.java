/*
 * A farm animal or villager twisted by taint. One class serves every kind; the kind chosen at
 * registration fixes the size, the health, the strike and the name. Tainted animals hunt players
 * and untainted creatures, and their strikes carry flux taint. When one dies it bursts into
 * tainted goo, and on tainted ground it slowly heals.
 */
package me.evrimex.thaumacont.base.content;

import java.util.Locale;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LeapAtTargetGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Monster built from a Kind: the attribute values and extra leap goal come from it, its bites
 * infect, it heals on tainted ground and drops goo.
 */
public class TaintedAnimalEntity extends Monster implements TaintedMob {
    private final Kind kind;

    public TaintedAnimalEntity(EntityType<? extends TaintedAnimalEntity> type, Level level, Kind kind) {
        super(type, level);
        this.kind = kind;
        // The superclass constructor registers goals before kind is assigned, so the leap for
        // chickens and sheep is added here, once kind is known and only on the server.
        if (!level.f_46443_ && (kind == Kind.CHICKEN || kind == Kind.SHEEP)) f_21345_.m_25352_(1, new LeapAtTargetGoal(this, 0.4F));
    }

    public Kind kind() {
        return kind;
    }

    public static AttributeSupplier.Builder attributes(Kind kind) {
        // Each kind's table values plus a 24-block follow range; a COW gets 40 health, 5 attack
        // damage and 0.25 speed.
        return Monster.m_33035_().m_22268_(Attributes.f_22276_, kind.health).m_22268_(Attributes.f_22281_, kind.damage)
                .m_22268_(Attributes.f_22279_, kind.speed).m_22268_(Attributes.f_22277_, 24.0);
    }

    @Override
    protected void m_8099_() {
        // Goals run by priority: float, leap, chase and bite, stroll, watch players; targets are
        // first whatever hurt it, then players, then animals.
        f_21345_.m_25352_(0, new FloatGoal(this));
        if (kind == Kind.CHICKEN || kind == Kind.SHEEP) f_21345_.m_25352_(1, new LeapAtTargetGoal(this, 0.4F));
        f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.0, false));
        f_21345_.m_25352_(6, new RandomStrollGoal(this, 0.8));
        f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 8.0F));
        f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
        f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(this, Animal.class, true));
    }

    @Override
    public boolean m_6779_(LivingEntity target) {
        // Excludes taint creatures from every target goal, including retaliation.
        return !(target instanceof TaintedMob) && super.m_6779_(target);
    }

    @Override
    public boolean m_7327_(Entity target) {
        boolean hit = super.m_7327_(target);
        // A landed strike gives 100 ticks of flux taint half the time.
        if (hit) TaintedMob.infect(target, 100);
        return hit;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Once every 40 ticks on the server, on tainted ground, it heals 1 point, about half a
        // point per second.
        if (!m_9236_().f_46443_ && f_19797_ % 40 == 0 && TCBiomes.isTainted(m_9236_(), m_20183_())) m_5634_(1.0F);
    }

    @Override
    protected void m_7472_(DamageSource source, int looting, boolean playerKill) {
        super.m_7472_(source, looting, playerKill);
        // nextInt(2 + looting) is exclusive: no looting gives 0 or 1 goo, looting II gives 0 to 3.
        int goo = f_19796_.m_188503_(2 + looting);
        for (int i = 0; i < goo; i++) m_19998_(TCItems.TAINTED_GOO.get());
    }

    /** The taintable kinds: registry id, name in the legacy language files, size and fighting values. */
    public enum Kind {
        /**
         * Columns: legacy name, width, height, health, attack damage, movement speed.
         */
        CHICKEN("TaintedChicken", 0.4F, 0.7F, 8.0, 2.0, 0.3),
        COW("TaintedCow", 0.9F, 1.4F, 40.0, 5.0, 0.25),
        PIG("TaintedPig", 0.9F, 0.9F, 20.0, 4.0, 0.3),
        SHEEP("TaintedSheep", 0.9F, 1.3F, 20.0, 3.0, 0.28),
        VILLAGER("TaintedVillager", 0.6F, 1.95F, 30.0, 4.0, 0.3),
        CREEPER("TaintedCreeper", 0.6F, 1.7F, 20.0, 2.0, 0.25);

        public final String legacy;
        public final float width;
        public final float height;
        /**
         * Read only through attributes(Kind) in this package.
         */
        final double health;
        final double damage;
        final double speed;

        Kind(String legacy, float width, float height, double health, double damage, double speed) {
            this.legacy = legacy;
            this.width = width;
            this.height = height;
            this.health = health;
            this.damage = damage;
            this.speed = speed;
        }

        public String id() {
            // Registry path from the constant's name, lower-cased with the root locale so it does
            // not vary by system language: COW gives tainted_cow.
            return "tainted_" + name().toLowerCase(Locale.ROOT);
        }
    }
}
