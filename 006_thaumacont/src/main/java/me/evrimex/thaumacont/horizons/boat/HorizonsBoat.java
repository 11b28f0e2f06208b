/*
 * A boat of greatwood or thaumium. A player who uses it gets in; while on water (or, for the
 * thaumium boat, lava) it carries its rider the way they look. Struck by a player it breaks back
 * into its item.
 */
package me.evrimex.thaumacont.horizons.boat;

import me.evrimex.thaumacont.horizons.Horizons;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ItemSupplier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class HorizonsBoat extends Entity implements ItemSupplier {
    public static final double SPEED = 0.2;
    private final boolean thaumium;

    public HorizonsBoat(EntityType<? extends HorizonsBoat> type, Level level, boolean thaumium) {
        super(type, level);
        this.thaumium = thaumium;
    }

    public boolean thaumium() { return thaumium; }

    /** Its item, which it breaks back into and which the client draws it as. */
    @Override
    public ItemStack m_7846_() {
        return new ItemStack(thaumium ? Horizons.THAUMIUM_BOAT_ITEM.get() : Horizons.GREATWOOD_BOAT_ITEM.get());
    }

    /** Whether the boat sits on what it can float on. */
    public boolean afloat() {
        return m_20069_() || thaumium && m_20077_();
    }

    /** Players' clicks and blows find it while it stands. */
    @Override
    public boolean m_6087_() { return !m_213877_(); }

    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        if (player.m_6144_() || m_20160_()) return InteractionResult.PASS;
        if (!m_9236_().f_46443_) player.m_20329_(this);
        return InteractionResult.m_19078_(m_9236_().f_46443_);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_9236_().f_46443_ || !(source.m_7639_() instanceof Player player)) return false;
        for (Entity rider : m_20197_()) rider.m_8127_();
        if (!player.m_150110_().f_35937_) m_19983_(m_7846_());
        m_146870_();
        return true;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        Vec3 motion = m_20184_();
        if (afloat()) {
            motion = new Vec3(0, 0, 0);
            if (!m_20197_().isEmpty() && m_20197_().get(0) instanceof Player rider) {
                Vec3 look = rider.m_20154_();
                motion = new Vec3(look.f_82479_, 0, look.f_82481_).m_82541_().m_82490_(SPEED);
            }
        } else motion = motion.m_82520_(0, -0.04, 0);
        m_20256_(motion);
        m_6478_(MoverType.SELF, motion);
        for (Entity rider : m_20197_()) rider.m_6034_(m_20185_(), m_20186_() + 0.5, m_20189_());
    }

    @Override
    protected void m_8097_() {}

    @Override
    public Packet<ClientGamePacketListener> m_5654_() { return new ClientboundAddEntityPacket(this); }

    @Override
    protected void m_7378_(CompoundTag tag) {}

    @Override
    protected void m_7380_(CompoundTag tag) {}
}
