/*
 * Gathers essentia sources that have a free position rather than a fixed block, from providers
 * registered under a ResourceLocation. Registration is synchronized and rejects a second provider
 * for an id already taken. find asks every provider in the TreeMap's id order and keeps only the
 * results whose position passes bounds.m_82390_, returning an unmodifiable list.
 */
package me.evrimex.thaumacont.base.api.aspects;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import me.evrimex.thaumacont.base.content.EssentiaSource;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class MobileEssentiaSources {
    public record Located(Vec3 position, EssentiaSource source) {
        /**
         * Both components are required, so a null position or source throws at construction.
         */
        public Located {
            Objects.requireNonNull(position);
            Objects.requireNonNull(source);
        }
    }

    @FunctionalInterface public interface Provider {
        Collection<Located> find(Level level, AABB bounds);
    }

    private static final Map<ResourceLocation, Provider> PROVIDERS = new TreeMap<>();
    public static synchronized void register(ResourceLocation id, Provider provider) {
        if (PROVIDERS.putIfAbsent(Objects.requireNonNull(id), Objects.requireNonNull(provider)) != null)
            throw new IllegalArgumentException("Duplicate moving essentia provider " + id);
    }
    public static List<Located> find(Level level, AABB bounds) {
        ArrayList<Located> found = new ArrayList<>();
        for (Provider provider : PROVIDERS.values())
            for (Located source : provider.find(level, bounds))
                if (bounds.m_82390_(source.position())) found.add(source);
        return List.copyOf(found);
    }
    private MobileEssentiaSources() {}
}
