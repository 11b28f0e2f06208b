// Stand-in for Minecraft's ChunkStorage: chunk tags kept by chunk position (in memory); called members only.
package net.minecraft.world.level.chunk.storage;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.ChunkPos;

public class ChunkStorage implements AutoCloseable {
    private final Map<Long, CompoundTag> chunks = new ConcurrentHashMap<>();

    /** read: the stored tag of a chunk, if any. */
    public CompletableFuture<Optional<CompoundTag>> m_223454_(ChunkPos pos) {
        return CompletableFuture.completedFuture(Optional.ofNullable(chunks.get(pos.m_45588_())));
    }

    /** write. */
    public void m_63502_(ChunkPos pos, CompoundTag tag) { chunks.put(pos.m_45588_(), tag); }

    @Override public void close() { chunks.clear(); }
}
