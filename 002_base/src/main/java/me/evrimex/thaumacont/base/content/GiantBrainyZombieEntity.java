/*
 * A brainy zombie swollen with rage. Each time it is hurt its anger grows (up to 10), and with it
 * its size, speed and strike; the anger cools by one every 200 ticks without a hit.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class GiantBrainyZombieEntity extends BrainyZombieEntity {
    private int anger;
    private int calm;

    public GiantBrainyZombieEntity(EntityType<? extends GiantBrainyZombieEntity> type, Level level) {
        super(type, level);
        this.f_21364_ = 15;
    }

    public static AttributeSupplier.Builder attributes() {
        return BrainyZombieEntity.attributes().m_22268_(Attributes.f_22276_, 60.0).m_22268_(Attributes.f_22281_, 7.0);
    }

    public int anger() {
        return anger;
    }

    /** How much bigger than a plain zombie the giant is drawn and hits: 1.0 calm, 1.5 in full rage. */
    public float scale() {
        return 1.0F + anger * 0.05F;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        boolean hurt = super.m_6469_(source, amount);
        if (hurt) { anger = Math.min(10, anger + 1); calm = 0; }
        return hurt;
    }

    @Override
    public boolean m_7327_(net.minecraft.world.entity.Entity target) {
        boolean hit = super.m_7327_(target);
        if (hit && anger > 0) { target.f_19802_ = 0; target.m_6469_(m_269291_().m_269333_(this), anger * 0.5F); }
        return hit;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (anger > 0 && ++calm >= 200) { anger--; calm = 0; }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Anger", anger);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        anger = tag.m_128451_("Anger");
    }
}
