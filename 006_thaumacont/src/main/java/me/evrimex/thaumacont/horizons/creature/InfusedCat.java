/*
 * The infused cats: the guardian panther strikes hostile creatures nearby hard, the gravekeeper
 * strikes only the undead, and the familiar strikes lightly.
 */
package me.evrimex.thaumacont.horizons.creature;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Cat;
import net.minecraft.world.level.Level;

public class InfusedCat extends Cat {
    public InfusedCat(EntityType<? extends InfusedCat> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder attributes() {
        return Mob.m_21552_().m_22268_(Attributes.f_22276_, 20.0).m_22268_(Attributes.f_22279_, 0.3);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        String kind = net.minecraft.world.entity.EntityType.m_20613_(m_6095_()).m_135815_();
        Guarding.strike(this, 4.0, kind.equals("guardian_panther") ? 6.0F : 3.0F, kind.equals("gravekeeper"));
    }
}
