/*
 * Keeps, per level, the chunks that are loaded now, from the chunk load and unload events, so the
 * gadgets that reach far (the mirror pump's partner) act only on loaded ground.
 */
package me.evrimex.thaumacont.gadgets;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class WGLoadedChunks {
    private static final Map<LevelAccessor, Set<Long>> LOADED = new WeakHashMap<>();

    @SubscribeEvent
    public static synchronized void load(ChunkEvent.Load event) {
        LOADED.computeIfAbsent(event.getLevel(), l -> new HashSet<>()).add(event.getChunk().m_7697_().m_45588_());
    }

    @SubscribeEvent
    public static synchronized void unload(ChunkEvent.Unload event) {
        var chunks = LOADED.get(event.getLevel());
        if (chunks != null) chunks.remove(event.getChunk().m_7697_().m_45588_());
    }

    public static synchronized boolean loaded(LevelAccessor level, ChunkPos chunk) {
        var chunks = LOADED.get(level);
        return chunks != null && chunks.contains(chunk.m_45588_());
    }
}
