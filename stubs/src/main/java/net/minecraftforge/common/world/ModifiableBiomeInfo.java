// Stand-in for Forge's ModifiableBiomeInfo: a biome's settings as the biome modifiers build them; called members only.
package net.minecraftforge.common.world;

import net.minecraft.world.level.biome.MobSpawnSettings;

public class ModifiableBiomeInfo {
    /** A biome's settings. */
    public record BiomeInfo(MobSpawnSettings mobSettings) {
        /** The settings being changed. */
        public static class Builder {
            private final MobSpawnSettings.Builder mobSpawnSettings = new MobSpawnSettings.Builder();

            public MobSpawnSettings.Builder getMobSpawnSettings() { return mobSpawnSettings; }
        }
    }
}
