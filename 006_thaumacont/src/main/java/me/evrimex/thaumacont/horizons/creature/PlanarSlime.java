/*
 * A slime of the pocket plane; its kind is the last part of its type's name
 * (planar_slime_<kind>).
 */
package me.evrimex.thaumacont.horizons.creature;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.level.Level;

public class PlanarSlime extends Slime {
    public PlanarSlime(EntityType<? extends PlanarSlime> type, Level level) {
        super(type, level);
    }

    public String kind() {
        return EntityType.m_20613_(m_6095_()).m_135815_().substring("planar_slime_".length());
    }
}
