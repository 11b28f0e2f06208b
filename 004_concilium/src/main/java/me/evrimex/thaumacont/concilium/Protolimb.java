/*
 * A protolimb: a crawling limb of a void body that leaps at players. Its goals are the shared hostile set (ConciliumHostile.basicGoals).
 */
package me.evrimex.thaumacont.concilium;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class Protolimb extends ConciliumHostile {
    public Protolimb(EntityType<? extends Protolimb> type, Level level) { super(type, level); }

    public static AttributeSupplier.Builder attributes() {
        return Monster.m_33035_().m_22268_(Attributes.f_22276_, 20).m_22268_(Attributes.f_22281_, 4).m_22268_(Attributes.f_22279_, 0.3);
    }

    @Override protected void m_8099_() { basicGoals(1.0D, true); }
}
