// Stand-in for Minecraft's ServerLevel: a server dimension with its server, its saved-data storage and its spawn point; called members only.
package net.minecraft.server.level;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level implements net.minecraft.world.level.WorldGenLevel {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    private final BlockPos spawn = new BlockPos(0, 64, 0);

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionDataStorage dataStorage) {
        super(dimension, false);
        this.server = server;
        this.dataStorage = dataStorage;
    }

    public MinecraftServer m_7654_() { return server; }
    /** getRecipeManager: the server's, as its last data reload loaded them. */
    @Override public net.minecraft.world.item.crafting.RecipeManager m_7465_() { return server != null && server.m_129894_() != null ? server.m_129894_() : super.m_7465_(); }

    public DimensionDataStorage m_8895_() { return dataStorage; }

    /** The world spawn, where new players appear. */
    public BlockPos m_220360_() { return spawn; }

    /** The entity with this id in the level, or null. */
    public Entity m_8791_(UUID id) {
        for (Entity entity : m_45933_(null, new net.minecraft.world.phys.AABB(-3.0E7, -2048, -3.0E7, 3.0E7, 4096, 3.0E7)))
            if (entity.m_20148_().equals(id)) return entity;
        return null;
    }

    @Override
    public List<ServerPlayer> m_6907_() {
        return super.m_6907_().stream().filter(ServerPlayer.class::isInstance).map(ServerPlayer.class::cast).toList();
    }

    @Override public ServerLevel m_6018_() { return this; }
    private final long seed = new java.util.Random().nextLong();
    /** The world seed; the stand-in level draws its own. */
    @Override public long m_7328_() { return seed; }
    private ServerChunkCache chunkSource;
    public ServerChunkCache m_7726_() { if (chunkSource == null) chunkSource = new ServerChunkCache(this); return chunkSource; }
    /** Moves the entity out of this level into the other one, as a dimension change does. */
    public void transfer(Entity entity, ServerLevel to) {
        entities.remove(entity);
        to.m_7967_(entity);
    }

    /** Every entity in the level. */
    public Iterable<Entity> m_8583_() { return new java.util.ArrayList<>(entities); }

    /** Particles are drawn by clients only; returns how many were asked for. */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        return count;
    }

    /** setDayTime */
    public void m_8615_(long time) { dayTime = time; }

    private final java.util.Set<Long> forcedChunks = new java.util.HashSet<>();
    /** setChunkForced: keeps the chunk loaded or lets it go; true when that changed anything. */
    public boolean m_8602_(int x, int z, boolean forced) {
        long key = net.minecraft.world.level.ChunkPos.m_45589_(x, z);
        return forced ? forcedChunks.add(key) : forcedChunks.remove(key);
    }

    /** sendParticles to one player: particles are drawn by clients only; true when the player is in this level. */
    public <T extends ParticleOptions> boolean m_8624_(ServerPlayer player, T particle, boolean longDistance, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        return player.m_9236_() == this;
    }

    private boolean raining;
    /** setWeatherParameters: clear or rainy weather (and thunder) for the given ticks. */
    public void m_8606_(int clearTime, int weatherTime, boolean raining, boolean thundering) { this.raining = raining; }
    @Override public boolean m_46471_() { return raining; }
}
