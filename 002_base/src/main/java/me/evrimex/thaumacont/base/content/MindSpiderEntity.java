/*
 * A spider born of a warped mind. It hunts its target with leaps and bites; a spider that exists
 * only in one player's mind has that player's name as its viewer (synced, so only that player's
 * screen shows it) and is harmless: its bites hurt no one. It fades after 1200 ticks, or once it
 * has no target left.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LeapAtTargetGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class MindSpiderEntity extends Monster {
    private static final EntityDataAccessor<String> VIEWER = SynchedEntityData.m_135353_(MindSpiderEntity.class, EntityDataSerializers.f_135030_);
    private boolean harmless;
    private int lifetime = 1200;

    public MindSpiderEntity(EntityType<? extends MindSpiderEntity> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder attributes() {
        return Monster.m_33035_().m_22268_(Attributes.f_22276_, 1.0).m_22268_(Attributes.f_22281_, 1.0).m_22268_(Attributes.f_22279_, 0.35);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        f_19804_.m_135372_(VIEWER, "");
    }

    /** Ties the spider to one player's mind by name; an empty name makes it visible to all. */
    public void setViewer(String name) {
        f_19804_.m_135381_(VIEWER, name == null ? "" : name);
    }

    public String viewer() {
        return f_19804_.m_135370_(VIEWER);
    }

    public void setHarmless(boolean harmless) {
        this.harmless = harmless;
    }

    public boolean harmless() {
        return harmless;
    }

    @Override
    protected void m_8099_() {
        f_21345_.m_25352_(1, new LeapAtTargetGoal(this, 0.3F));
        f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.0, true));
    }

    @Override
    public boolean m_7327_(Entity target) {
        return !harmless && super.m_7327_(target);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_) return;
        if (--lifetime <= 0 || m_5448_() == null || !m_5448_().m_6084_()) m_146870_();
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128359_("Viewer", viewer());
        tag.m_128379_("Harmless", harmless);
        tag.m_128405_("Lifetime", lifetime);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        setViewer(tag.m_128461_("Viewer"));
        harmless = tag.m_128471_("Harmless");
        if (tag.m_128441_("Lifetime")) lifetime = tag.m_128451_("Lifetime");
    }
}
