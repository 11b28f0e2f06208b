/*
 * A summoned sword: a drive that is spent on the first thing it strikes.
 */
package me.evrimex.thaumacont.heartwork.compat.blade;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class HeartworkSummonedSword extends HeartworkDriveEntity {
    public HeartworkSummonedSword(EntityType<? extends HeartworkSummonedSword> type, Level level) {
        super(type, level);
    }

    @Override
    protected boolean pierces() {
        return false;
    }
}
