/*
 * A lesser portal of the crimson cult: it stands still and, every thirty seconds while a player is
 * within sixteen blocks, lets a crimson brigade paladin through, at most four around it at once.
 */
package me.evrimex.thaumacont.concilium;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class LesserPortal extends Monster {
    public LesserPortal(EntityType<? extends LesserPortal> type, Level level) { super(type, level); }

    public static AttributeSupplier.Builder attributes() {
        return Mob.m_21552_().m_22268_(Attributes.f_22276_, 100).m_22268_(Attributes.f_22279_, 0).m_22268_(Attributes.f_22278_, 1);
    }

    @Override public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_ || f_19797_ % 600 != 0 || m_9236_().m_45924_(m_20185_(), m_20186_(), m_20189_(), 16, false) == null) return;
        if (m_9236_().m_6443_(CrimsonBrigade.class, m_20191_().m_82400_(16), e -> true).size() >= 4) return;
        CrimsonBrigade paladin = CrimsonContent.PALADIN.get().m_20615_(m_9236_());
        if (paladin == null) return;
        paladin.m_7678_(m_20185_(), m_20186_(), m_20189_(), m_146908_(), 0);
        m_9236_().m_7967_(paladin);
    }
}
