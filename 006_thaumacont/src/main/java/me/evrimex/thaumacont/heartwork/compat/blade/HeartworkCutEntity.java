/*
 * The sanhua cut: a wide slash that stays where it was made, striking everything in its 4 by 4
 * reach once before it fades.
 */
package me.evrimex.thaumacont.heartwork.compat.blade;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class HeartworkCutEntity extends HeartworkDriveEntity {
    public HeartworkCutEntity(EntityType<? extends HeartworkCutEntity> type, Level level) {
        super(type, level);
    }

    @Override
    protected boolean moves() {
        return false;
    }
}
