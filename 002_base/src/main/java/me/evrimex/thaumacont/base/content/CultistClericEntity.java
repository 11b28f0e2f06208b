/*
 * Robed ranged cultist that can stand in a ritual facing a home block, tracked by a synced
 * ritualist bit and a synced HOME position. While the bit is set, a top-priority goal holds
 * movement and checks every 40 ticks whether the ritual should end, and the client turns the head
 * toward home each tick. Being hurt or failing the home check clears the bit. Otherwise the cleric
 * attacks from range with either a GolemOrbEntity or a spread of three small fireballs.
 */
package me.evrimex.thaumacont.base.content;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.RangedAttackGoal;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class CultistClericEntity extends CultistEntity implements RangedAttackMob {
    /**
     * Bit 1 is the ritualist flag, and setRitualist preserves the other bits.
     */
    private static final EntityDataAccessor<Byte> FLAGS = SynchedEntityData.m_135353_(
        CultistClericEntity.class,
        EntityDataSerializers.f_135027_
    );
    /**
     * Synced so the client can aim the head in the tick method without needing server data.
     */
    private static final EntityDataAccessor<BlockPos> HOME = SynchedEntityData.m_135353_(
        CultistClericEntity.class,
        EntityDataSerializers.f_135038_
    );

    public CultistClericEntity(final EntityType<? extends CultistClericEntity> type, final Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder attributes() {
        return cultistAttributes().m_22268_(Attributes.f_22276_, 30.0);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        f_19804_.m_135372_(FLAGS, (byte) 0);
        f_19804_.m_135372_(HOME, BlockPos.f_121853_);
    }

    public boolean ritualist() {
        return (f_19804_.m_135370_(FLAGS) & 1) != 0;
    }

    public BlockPos ritualHome() {
        return f_19804_.m_135370_(HOME);
    }

    public void setRitualist(final boolean value) {
        // Rewrites only bit 1: flags 6 become 7 when set, and 7 become 6 when cleared.
        f_19804_.m_135381_(FLAGS, (byte) (value ? f_19804_.m_135370_(FLAGS) | 1 : f_19804_.m_135370_(FLAGS) & ~1));
    }

    @Override
    public void m_21446_(final BlockPos pos, final int limit) {
        super.m_21446_(pos, limit);
        // Mirrors the home position into HOME so the client and the ritual goal use the same
        // point.
        f_19804_.m_135381_(HOME, pos.m_7949_());
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        f_21345_.m_25352_(1, new Goal() {
            {
                // Claiming move, look and jump at priority 1 keeps the lower-priority ranged goal
                // from running while the ritual lasts.
                m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK, Goal.Flag.JUMP));
            }

            @Override
            public boolean m_8036_() {
                return ritualist();
            }

            @Override
            public boolean m_8045_() {
                return ritualist();
            }

            @Override
            public boolean m_183429_() {
                return true;
            }

            @Override
            public void m_8037_() {
                final var home = CultistClericEntity.this.m_21534_();
                // Every 40 ticks the ritual ends if either of two tests fails. The first fails
                // when m_123331_ between home and the current position, each axis truncated toward
                // zero, exceeds 16.0. The second fails when the block at home is not a device per
                // TCEldritch.isDevice. Clearing the flag makes m_8045_ false, so the goal stops.
                if (CultistClericEntity.this.f_19797_ % 40 == 0
                    && (home.m_123331_(new BlockPos(
                    (int) CultistClericEntity.this.m_20185_(),
                    (int) CultistClericEntity.this.m_20186_(),
                    (int) CultistClericEntity.this.m_20189_()
                )) > 16.0
                    || !TCEldritch.isDevice(CultistClericEntity.this.m_9236_().m_8055_(home).m_60734_()))) {
                    setRitualist(false);
                }
            }
        });
        // Adds extra conditions to the parent's: a target must exist, must pass m_6084_(), and
        // must be at least 4.0 by m_20280_. A target closer than that gets no shots from this
        // goal.
        f_21345_.m_25352_(2, new RangedAttackGoal(this, 1.0, 20, 40, 24.0F) {
            @Override
            public boolean m_8036_() {
                return super.m_8036_()
                    && CultistClericEntity.this.m_5448_() != null
                    && CultistClericEntity.this.m_5448_().m_6084_()
                    && CultistClericEntity.this.m_20280_(CultistClericEntity.this.m_5448_()) >= 4.0;
            }
        });
    }

    @Override
    protected void m_213945_(final RandomSource random, final DifficultyInstance difficulty) {
        // Robe helmet, chest and legs are always equipped; boots come with probability 0.3 on HARD
        // and 0.1 on other difficulties.
        for (final var piece : new CultistEquipment.Armor[] {CultistEquipment.Armor.ROBE_HELMET,
            CultistEquipment.Armor.ROBE_CHEST, CultistEquipment.Armor.ROBE_LEGS}) {
            m_8061_(piece.slot.m_266308_(), new ItemStack(TCEldritch.armor(piece)));
        }
        if (random.m_188501_() < (m_9236_().m_46791_() == Difficulty.HARD ? 0.3F : 0.1F)) {
            m_8061_(EquipmentSlot.FEET, new ItemStack(TCEldritch.armor(CultistEquipment.Armor.BOOTS)));
        }
    }

    @Override
    public boolean m_6785_(final double distance) {
        // Depends only on the ritual flag, so ritualists give false at any distance.
        return !ritualist();
    }

    @Override
    public boolean m_6469_(final DamageSource source, final float amount) {
        if (m_6673_(source)) {
            return false;
        }
        // Any damage that gets past the m_6673_ check ends the ritual, even if super then rejects
        // it.
        setRitualist(false);
        return super.m_6469_(source, amount);
    }

    @Override
    public void m_6504_(final LivingEntity target, final float power) {
        // Projectiles are only created on the server.
        if (m_9236_().f_46443_) {
            return;
        }
        m_6674_(InteractionHand.MAIN_HAND);
        final var dx = target.m_20185_() - m_20185_();
        // The vertical offset runs between the two bodies' midpoints.
        final var dy = target.m_20186_() + target.m_20206_() / 2.0F - (m_20186_() + m_20206_() / 2.0F);
        final var dz = target.m_20189_() - m_20189_();
        // About one shot in three is an orb aimed 2.0 above the target; the rest are fireball
        // volleys.
        if (f_19796_.m_188501_() > 0.66F) {
            final var orb = new GolemOrbEntity(m_9236_(), this, target, true);
            orb.advanceCultistLaunch();
            orb.m_6686_(dx, dy + 2.0, dz, 0.66F, 3.0F);
            m_9236_().m_7967_(orb);
            m_5496_(TCSounds.ELDRITCH_ATTACK.get(), 1.0F, 1.0F + f_19796_.m_188501_() * 0.1F);
        } else {
            // Horizontal scatter grows with power through Mth.m_14116_, then is halved, and each
            // fireball gets its own random offset on x and z.
            final var spread = Mth.m_14116_(power) * 0.5F;
            m_9236_().m_5898_(null, 1018, m_20183_(), 0);
            for (var i = 0; i < 3; ++i) {
                final var fireball = new SmallFireball(
                    m_9236_(),
                    this,
                    dx + f_19796_.m_188583_() * spread,
                    dy,
                    dz + f_19796_.m_188583_() * spread
                );
                // Fireballs start 0.5 above the cleric's mid-height.
                fireball.m_6034_(m_20185_(), m_20186_() + m_20206_() / 2.0F + 0.5, m_20189_());
                m_9236_().m_7967_(fireball);
            }
        }
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Client-side only: while the ritual lasts, each tick turns the head from the eyes toward
        // the point 1.5 above the centre of the home block.
        if (m_9236_().f_46443_ && ritualist()) {
            final var home = f_19804_.m_135370_(HOME);
            final var dx = home.m_123341_() + 0.5 - m_20185_();
            final var dy = home.m_123342_() + 1.5 - m_20188_();
            final var dz = home.m_123343_() + 0.5 - m_20189_();
            // atan2 measures from +x, so 90 is subtracted. A home straight along +z gives atan2(1,
            // 0)=90 and therefore yaw 0.
            final var yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
            final var pitch = (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
            // Pitch moves by at most 10 degrees per tick and head yaw by at most m_8132_(), so the
            // turn is gradual. A home above the eyes gives a negative pitch.
            m_146926_(m_146909_() + Mth.m_14036_(Mth.m_14177_(pitch - m_146909_()), -10.0F, 10.0F));
            f_20885_ += Mth.m_14036_(Mth.m_14177_(yaw - f_20885_), -m_8132_(), m_8132_());
        }
    }

    @Override
    protected SoundEvent m_7515_() {
        return TCSounds.CHANT.get();
    }

    @Override
    public int m_8100_() {
        return 500;
    }

    @Override
    public void m_7380_(final CompoundTag tag) {
        super.m_7380_(tag);
        // The flag byte and the home with its radius are written here. Loading puts them back
        // into the synced data, so clients see the ritual state and the ritual goal its home.
        tag.m_128344_("Flags", f_19804_.m_135370_(FLAGS));
        if (m_21536_()) {
            tag.m_128356_("Home", m_21534_().m_121878_());
            tag.m_128405_("HomeRadius", (int) m_21535_());
        }
    }

    @Override
    public void m_7378_(final CompoundTag tag) {
        super.m_7378_(tag);
        f_19804_.m_135381_(FLAGS, tag.m_128445_("Flags"));
        if (tag.m_128441_("Home")) {
            m_21446_(BlockPos.m_122022_(tag.m_128454_("Home")), tag.m_128451_("HomeRadius"));
        }
    }
}
