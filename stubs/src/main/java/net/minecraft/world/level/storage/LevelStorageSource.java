// Stand-in for Minecraft's LevelStorageSource: the saves folder and access to one world in it; called members only.
package net.minecraft.world.level.storage;

import java.nio.file.Path;

public class LevelStorageSource {
    private final Path baseDir;

    public LevelStorageSource(Path baseDir) { this.baseDir = baseDir; }

    /** createAccess: opens the world folder of that name. */
    public LevelStorageAccess m_78260_(String levelId) { return new LevelStorageAccess(levelId); }

    /** One world's folder. */
    public class LevelStorageAccess implements AutoCloseable {
        private final Path levelDirectory;

        LevelStorageAccess(String levelId) { this.levelDirectory = baseDir.resolve(levelId); }

        /** getLevelPath. */
        public Path m_78283_(LevelResource resource) { return levelDirectory.resolve(resource.m_78187_()).normalize(); }

        /** getDataConfiguration: the data packs and features level.dat enables; the stand-in decodes none, so null. */
        public Object m_247706_() { return null; }

        /** getDataTag: the world's settings from level.dat; the stand-in decodes none, so null. */
        public WorldData m_246049_() { return null; }

        /** Forge: reads the mods' own part of level.dat; the stand-in keeps none. */
        public void readAdditionalLevelSaveData() {}

        @Override public void close() {}
    }
}
