/*
 * The pictures that research pages embed, found under textures/research/ in the loaded packs. A
 * resource reload lists them off the game thread and then publishes the set.
 */
package me.evrimex.thaumacont.base.client;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

public final class BookItemImages {
    private static volatile Set<ResourceLocation> images = Set.of();

    private BookItemImages() {
    }

    public static PreparableReloadListener reloadListener() {
        return new SimplePreparableReloadListener<Set<ResourceLocation>>() {
            @Override
            protected Set<ResourceLocation> m_5944_(ResourceManager resources, ProfilerFiller profiler) {
                return Set.copyOf(resources.m_214159_("textures/research", id -> id.m_135815_().endsWith(".png")).keySet());
            }

            @Override
            protected void m_5787_(Set<ResourceLocation> found, ResourceManager resources, ProfilerFiller profiler) {
                images = found;
            }
        };
    }
}
