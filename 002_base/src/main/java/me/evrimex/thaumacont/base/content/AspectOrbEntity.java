/*
 * An entity that carries an aspect tag and a positive integer value in synched entity data, falls
 * and bounces, homes toward the nearest player within 8 blocks who holds a CastingWandItem able to
 * take it, and hands its value times 100 to that wand in m_6123_. The coordinate constructor sets
 * the data over the defaults from m_8097_; m_8119_ moves the orb, picks a target and ages it out;
 * m_7380_ and m_7378_ write and read the same fields through a CompoundTag.
 */
package me.evrimex.thaumacont.base.content;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public class AspectOrbEntity extends Entity {
    /**
     * Only the tag string is stored; aspect() looks it up in the TCAspects catalog on every call,
     * so the string must name a catalog entry, which m_7378_ checks for values read from a tag.
     */
    private static final EntityDataAccessor<String> ASPECT = SynchedEntityData.m_135353_(AspectOrbEntity.class, EntityDataSerializers.f_135030_);
    private static final EntityDataAccessor<Integer> VALUE = SynchedEntityData.m_135353_(AspectOrbEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Counts m_8119_ calls; the orb is removed once it reaches maxAge().
     */
    private int age;
    private int cooldown;
    /**
     * Lowered by damage in m_6469_; the orb is removed at zero or below.
     */
    private int health = 5;
    /**
     * Cleared in m_8119_ when that player is removed or in another level, so a new search can run.
     */
    private Player target;

    public AspectOrbEntity(EntityType<? extends AspectOrbEntity> type, Level level) {
        super(type, level);
    }

    public AspectOrbEntity(Level level, double x, double y, double z, Aspect aspect, int value) {
        this(TCEntities.ASPECT_ORB.get(), level);
        this.m_6034_(x, y, z);
        this.f_19804_.m_135381_(ASPECT, aspect.tag());
        this.f_19804_.m_135381_(VALUE, value);
        this.m_146922_(this.f_19796_.m_188501_() * 360.0F);
        // Horizontal speeds fall in [-0.2, 0.2): a roll of 0.75 gives (0.15 - 0.1) * 2 = 0.1;
        // vertical speed falls in [0, 0.4).
        this.m_20334_((this.f_19796_.m_188500_() * 0.2F - 0.1F) * 2.0D, this.f_19796_.m_188500_() * 0.4D, (this.f_19796_.m_188500_() * 0.2F - 0.1F) * 2.0D);
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(ASPECT, "aer");
        this.f_19804_.m_135372_(VALUE, 1);
    }

    public Aspect aspect() {
        return TCAspects.catalog().require(this.f_19804_.m_135370_(ASPECT));
    }

    public int value() {
        return this.f_19804_.m_135370_(VALUE);
    }

    public int age() {
        return this.age;
    }

    public int maxAge() {
        return 150;
    }

    /**
     * Returns hotbar slot 0-8, then 40 for the offhand, or -1 if no CastingWandItem there reports
     * more than zero from receiveVis with true. The long multiply with clamp keeps value * 100
     * from overflowing: 30,000,000 * 100 becomes 2147483647.
     */
    private int hotbar(Player player) {
        for (int slot = 0; slot < InventorySize.HOTBAR; slot++) {
            ItemStack stack = player.m_150109_().m_8020_(slot);
            if (stack.m_41720_() instanceof CastingWandItem wand && wand.receiveVis(stack, this.aspect(), (int) Math.min(Integer.MAX_VALUE, this.value() * 100L), true) > 0) {
                return slot;
            }
        }
        ItemStack stack = player.m_21206_();
        if (stack.m_41720_() instanceof CastingWandItem wand && wand.receiveVis(stack, this.aspect(), (int) Math.min(Integer.MAX_VALUE, this.value() * 100L), true) > 0) {
            // 40 is the offhand slot index
            return 40;
        }
        return -1;
    }

    private static class InventorySize {
        static final int HOTBAR = 9;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.cooldown > 0) {
            this.cooldown--;
        }
        this.m_20256_(this.m_20184_().m_82520_(0.0D, -0.03F, 0.0D));
        // In fluid tagged f_13132_, velocity is replaced by an upward 0.2 with horizontal jitter
        // in (-0.2, 0.2), and a sound plays.
        if (this.m_9236_().m_6425_(this.m_20183_()).m_205070_(FluidTags.f_13132_)) {
            this.m_20334_((this.f_19796_.m_188501_() - this.f_19796_.m_188501_()) * 0.2F, 0.2F, (this.f_19796_.m_188501_() - this.f_19796_.m_188501_()) * 0.2F);
            this.m_5496_(SoundEvents.f_11909_, 0.4F, 2.0F + this.f_19796_.m_188501_() * 0.4F);
        }
        // When the bounding box is not free, m_20314_ is called with the box's vertical midpoint.
        if (!this.m_9236_().m_45772_(this.m_20191_())) {
            this.m_20314_(this.m_20185_(), (this.m_20191_().f_82289_ + this.m_20191_().f_82292_) / 2.0D, this.m_20189_());
        }
        if (this.target != null && (this.target.m_213877_() || this.target.m_9236_() != this.m_9236_())) {
            this.target = null;
        }
        // The search runs only every fifth f_19797_ value while there is no target; the box is the
        // orb's point grown by 8 each way, and the player with the smallest m_20280_ whose
        // hotbar() is not -1 wins.
        if (this.target == null && this.f_19797_ % 5 == 0) {
            double closest = Double.MAX_VALUE;
            for (Player player : this.m_9236_().m_45976_(Player.class, new AABB(this.m_20185_(), this.m_20186_(), this.m_20189_(), this.m_20185_(), this.m_20186_(), this.m_20189_()).m_82400_(8.0D))) {
                double distance = this.m_20280_(player);
                if (distance < closest && this.hotbar(player) >= 0) {
                    closest = distance;
                    this.target = player;
                }
            }
        }
        if (this.target != null) {
            // Delta is scaled by 1/8, so strength is positive only under 8 blocks. At 4 blocks:
            // distance 0.5, strength 0.5, and 0.5 * 0.5 * 0.1 = 0.025 is added toward the target's
            // m_146892_ point.
            Vec3 delta = this.target.m_146892_().m_82546_(this.m_20182_()).m_82490_(0.125D);
            double distance = delta.m_82553_();
            double strength = 1.0D - distance;
            if (strength > 0.0D && distance > 0.0D) {
                this.m_20256_(this.m_20184_().m_82549_(delta.m_82490_(strength * strength * 0.1D / distance)));
            }
        }

        this.m_6478_(MoverType.SELF, this.m_20184_());
        // In the air horizontal drag is 0.98; on the ground it is 0.588 when m_60795_ is true for
        // the block below, else that block's friction times 0.98.
        float drag = 0.98F;
        if (this.m_20096_()) {
            BlockPos sinkingPos = BlockPos.m_274561_(this.m_20185_(), this.m_20191_().f_82289_ - 1.0D, this.m_20189_());
            BlockState data = this.m_9236_().m_8055_(sinkingPos);
            drag = data.m_60795_() ? 0.98F * 0.6F : data.getFriction(this.m_9236_(), sinkingPos, this) * 0.98F;
        }
        this.m_20256_(this.m_20184_().m_82542_(drag, 0.98F, drag));
        // Vertical speed on the ground is reversed and cut to 90 percent.
        if (this.m_20096_()) {
            this.m_20256_(this.m_20184_().m_82542_(1.0D, -0.9F, 1.0D));
        }

        this.age++;
        if (this.age >= this.maxAge()) {
            this.m_146870_();
        }
    }

    @Override
    public void m_6123_(Player player) {
        // Acts only when f_46443_ is false, the cooldown is zero, the player's f_36101_ is zero
        // and the aspect is primal; f_36101_ is then set to 2.
        if (!this.m_9236_().f_46443_ && !this.m_213877_() && this.cooldown == 0 && player.f_36101_ == 0 && this.aspect().isPrimal()) {
            int slot = this.hotbar(player);
            if (slot < 0) {
                return;
            }
            ItemStack target = player.m_150109_().m_8020_(slot);
            // The receiveVis call with false decides the outcome: if it returns zero or less, the
            // orb stays.
            int received = ((CastingWandItem) target.m_41720_()).receiveVis(target, this.aspect(), (int) Math.min(Integer.MAX_VALUE, this.value() * 100L), false);
            if (received <= 0) {
                return;
            }
            player.f_36101_ = 2;
            player.m_150109_().m_6596_();
            this.m_5496_(SoundEvents.f_11871_, 0.1F, 0.5F * ((this.f_19796_.m_188501_() - this.f_19796_.m_188501_()) * 0.7F + 1.8F));
            // Whole units the wand could not take stay in the orb.
            long remaining = (this.value() * 100L - received) / 100L;
            if (remaining > 0) {
                this.f_19804_.m_135381_(VALUE, (int) remaining);
            } else {
                this.m_146870_();
            }
        }
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (this.m_6673_(source)) {
            return false;
        }
        this.m_5834_();
        // The float result is narrowed back to int: health 5 with amount 2.5 gives 2.
        this.health -= amount;
        if (this.health <= 0) {
            this.m_146870_();
        }
        // False is returned even when damage was applied.
        return false;
    }

    @Override
    public boolean m_6097_() {
        return false;
    }

    @Override
    protected MovementEmission m_142319_() {
        return MovementEmission.NONE;
    }

    @Override
    public boolean m_6783_(double distance) {
        return distance < 1024.0D;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // Health goes through a byte, so 200 is written as -56; the & 255 in m_7378_ turns it back
        // into 200.
        tag.m_128376_("Health", (short) (byte) this.health);
        tag.m_128376_("Age", (short) this.age);
        tag.m_128405_("Value", this.value());
        tag.m_128359_("Aspect", this.aspect().tag());
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        this.health = tag.m_128448_("Health") & 255;
        this.age = tag.m_128448_("Age");

        String aspect = tag.m_128461_("Aspect");
        int value = tag.m_128451_("Value");
        // An aspect tag not in the catalog, or a value of zero or less, removes the orb and leaves
        // the synched defaults in place.
        if (TCAspects.catalog().all().stream().noneMatch(entry -> entry.tag().equals(aspect)) || value <= 0) {
            this.m_146870_();
            return;
        }

        this.f_19804_.m_135381_(ASPECT, aspect);
        this.f_19804_.m_135381_(VALUE, value);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
