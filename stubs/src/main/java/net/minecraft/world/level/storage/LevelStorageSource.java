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

        @Override public void close() {}
    }
}
