// Stand-in for Minecraft's LevelResource: a named place inside the world folder; called members only.
package net.minecraft.world.level.storage;

public final class LevelResource {
    /** The world's datapacks folder. */
    public static final LevelResource f_78180_ = new LevelResource("datapacks");
    /** The world folder itself. */
    public static final LevelResource f_78182_ = new LevelResource(".");
    private final String id;

    private LevelResource(String id) { this.id = id; }

    /** getId: the path relative to the world folder. */
    public String m_78187_() { return id; }
}
