/*
 * The infused wolves (seawolf, lunar wolf, nether hound): they strike hostile creatures nearby,
 * and the nether hound cannot burn.
 */
package me.evrimex.thaumacont.horizons.creature;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.level.Level;

/**
 * A wolf subtype with fixed attribute values. Its m_5825_ answer depends on the path of its
 * registered type, and it calls Guarding.strike once per tick after the inherited tick.
 */
public class InfusedWolf extends Wolf {
    public InfusedWolf(EntityType<? extends InfusedWolf> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder attributes() {
        return Mob.m_21552_().m_22268_(Attributes.f_22276_, 20.0).m_22268_(Attributes.f_22279_, 0.3);
    }

    @Override
    public boolean m_5825_() {
        // Only the path of the type's key is compared, not its namespace, so a type whose path is
        // nether_hound answers true and every other type using this class answers false.
        return EntityType.m_20613_(m_6095_()).m_135815_().equals("nether_hound");
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Called on every tick after the inherited tick, with no f_46443_ check or tick interval
        // in this class.
        Guarding.strike(this, 4.0, 4.0F, false);
    }
}
