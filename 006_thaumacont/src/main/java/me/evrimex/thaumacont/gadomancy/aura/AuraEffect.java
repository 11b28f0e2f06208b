/*
 * What an aura pylon does with one aspect's essentia: to each block and each living entity in its
 * reach. Either may be left as it is.
 */
package me.evrimex.thaumacont.gadomancy.aura;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

public interface AuraEffect {
    default void block(ServerLevel level, BlockPos pylon, BlockPos target) {
    }

    default void entity(ServerLevel level, BlockPos pylon, LivingEntity target) {
    }
}
