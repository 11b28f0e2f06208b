// Stand-in for Minecraft's MobSpawnSettings: the mobs a biome spawns, by weight and group size.
package net.minecraft.world.level.biome;

import net.minecraft.world.entity.EntityType;

public class MobSpawnSettings {
    public static class SpawnerData {
        public final EntityType<?> f_48404_;
        public final int f_48405_;
        public final int f_48406_;
        private final int weight;

        public SpawnerData(EntityType<?> type, int weight, int min, int max) {
            this.f_48404_ = type;
            this.weight = weight;
            this.f_48405_ = min;
            this.f_48406_ = max;
        }

        public int weight() { return weight; }

        @Override public String toString() { return f_48404_ + "*(" + f_48405_ + "-" + f_48406_ + "):" + weight; }
    }
}
