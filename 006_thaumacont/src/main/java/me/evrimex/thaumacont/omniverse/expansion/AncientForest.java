/*
 * Swaps the base magical forest for the ancient magical forest in scattered round patches.
 * starting stores the biome holder and world seed in a volatile binding when the feature is
 * enabled, and stopped clears it. sample and select take a biome source lookup result. Each
 * 64-block cell gets a seeded hash that decides whether it holds a patch, and where its centre and
 * radius are. A point turns ancient only when it lies inside a patch whose surroundings are mostly
 * magical forest and whose four neighbours two blocks away are magical forest. possible adds the
 * ancient biome to a source's possible biome set.
 */
package me.evrimex.thaumacont.omniverse.expansion;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import me.evrimex.thaumacont.base.content.TCBiomes;
import me.evrimex.thaumacont.omniverse.RevivalFeatures;

import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Climate;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

/** Places Ancient Magical Forest patches inside the base magical forest. */
@Mod.EventBusSubscriber(modid = "thaumacont_omniverse")
public final class AncientForest {
    public static final ResourceKey<Biome> BIOME = ResourceKey.m_135785_(Registries.f_256952_,
            ResourceLocation.parse("thaumacont_omniverse:ancient_magical_forest"));
    public static final TagKey<Biome> MAGICAL_FORESTS = TagKey.m_203882_(Registries.f_256952_,
            ResourceLocation.parse("thaumacontinuum:magical_forests"));

    /**
     * Holds the ancient biome holder and world seed for one server run. Callers copy the volatile
     * field once, so a concurrent stop cannot null it partway through a call.
     */
    private record Binding(Holder<Biome> biome, long seed) {}

    private static volatile Binding binding;
    // Guards against re-entrant biome sampling on the same thread.
    private static final ThreadLocal<Boolean> sampling = ThreadLocal.withInitial(() -> false);

    private record Cell(int x, int z) {}

    private record Patch(int x, int z, int radius, boolean valid) {}

    /**
     * Per-thread memo of patch validity per cell, valid only for the binding, sampler and source
     * it was built with. The access-ordered map drops the least recently used cell once it holds
     * more than 2048.
     */
    private static final class Cache {
        Binding binding;
        Climate.Sampler sampler;
        BiomeSource source;
        final Map<Cell, Patch> patches = new LinkedHashMap<>(256, 0.75F, true) {
            @Override protected boolean removeEldestEntry(Map.Entry<Cell, Patch> eldest) {
                return size() > 2048;
            }
        };
    }

    private static final ThreadLocal<Cache> cache = ThreadLocal.withInitial(Cache::new);

    @SubscribeEvent
    public static void starting(ServerAboutToStartEvent event) {
        // When disabled, binding stays null. Then sample returns null, and select and possible
        // return their input unchanged.
        binding = enabled() ? new Binding(event.getServer().m_206579_()
                .m_175515_(Registries.f_256952_).m_246971_(BIOME),
                event.getServer().m_129910_().m_246337_().m_245499_()) : null;
    }

    @SubscribeEvent
    public static void stopped(ServerStoppedEvent event) {
        binding = null;
        // remove clears only the calling thread's values. Other threads' caches reset lazily when
        // select sees a different binding.
        cache.remove();
        sampling.remove();
    }

    // Disabled whenever evernight_origin is loaded.
    public static boolean enabled() {
        return !ModList.get().isLoaded("evernight_origin")
                && RevivalFeatures.ANCIENT_FOREST.get();
    }

    public static boolean isAncient(Holder<Biome> biome) { return biome.m_203565_(BIOME); }

    /** Samples the source biome and replaces it where an ancient patch applies; null when inactive. */
    public static Holder<Biome> sample(BiomeSource source, int x, int y, int z, Climate.Sampler sampler) {
        Binding current = binding;
        // Returns null when disabled or when this call is nested inside another lookup on the same
        // thread, so the caller keeps its own result.
        if (current == null || sampling.get()) return null;
        sampling.set(true);
        Holder<Biome> original;
        // The flag is raised around the source lookup so any call back into sample from inside it
        // returns null instead of recursing. The finally block lowers it even if the lookup
        // throws.
        try { original = source.m_203407_(x, y, z, sampler); } finally { sampling.set(false); }
        return select(source, x, y, z, sampler, original);
    }

    /** Adds the ancient biome to the possible set when the base magical forest is among them. */
    public static Set<Holder<Biome>> possible(Set<Holder<Biome>> original) {
        Binding current = binding;
        // The set is returned unchanged when the ancient biome is already present or no magical
        // forest can appear. It is copied only when the biome must be added.
        if (current == null || original.contains(current.biome)
                || original.stream().noneMatch(b -> b.m_203565_(TCBiomes.MAGICAL_FOREST))) return original;
        var result = new LinkedHashSet<>(original);
        result.add(current.biome);
        return Collections.unmodifiableSet(result);
    }

    /** Requires all neighbours at +-2 blocks to already be the base magical forest. */
    public static Holder<Biome> select(BiomeSource source, int x, int y, int z,
            Climate.Sampler sampler, Holder<Biome> original) {
        Binding current = binding;
        if (current == null || sampling.get() || !original.m_203565_(TCBiomes.MAGICAL_FOREST)) return original;
        Cache local = cache.get();
        // Patch validity depends on the binding, sampler and source, so a change in any of them
        // discards every memoized cell.
        if (local.binding != current || local.sampler != sampler || local.source != source) {
            local.binding = current;
            local.sampler = sampler;
            local.source = source;
            local.patches.clear();
        }
        // floorDiv keeps negative coordinates in the correct cell: x = -1 gives cell -1, not 0.
        int cellX = Math.floorDiv(x, 64), cellZ = Math.floorDiv(z, 64);
        sampling.set(true);
        try {
            // Neighbouring cells are checked because a centre 16 to 47 blocks in, with a radius up
            // to 23, can reach from 7 blocks before its cell to 6 blocks past it.
            for (int dx = -1; dx <= 1; ++dx) for (int dz = -1; dz <= 1; ++dz) {
                Cell key = new Cell(cellX + dx, cellZ + dz);
                long hash = mix(current.seed
                        ^ (long) key.x * 7146057691288625177L
                        ^ (long) key.z * 0x9E3779B97F4A7C15L);
                // Cells whose low two hash bits are zero get no patch, so roughly one cell in four
                // is skipped.
                if ((hash & 3L) == 0L) continue;
                // Hash bits 8 to 12 give 0 to 31, so the centre sits 16 to 47 blocks into the
                // cell. For example, cell 2 with a value of 5 gives 2*64+16+5 = 149.
                int px = key.x * 64 + 16 + (int) ((hash >>> 8) & 31);
                int pz = key.z * 64 + 16 + (int) ((hash >>> 16) & 31);
                // Bits 24 to 26 give a radius of 16 to 23.
                int radius = 16 + (int) ((hash >>> 24) & 7);
                // Squared distances are compared in long so far coordinates cannot overflow. For
                // example, an offset of 10 and 14 gives 296, which is outside radius 16 (256) but
                // inside radius 18 (324).
                if ((long) (x - px) * (x - px) + (long) (z - pz) * (z - pz) > (long) radius * radius)
                    continue;
                // The costly interior scan runs once per cell and then comes from the cache. It
                // runs with sampling raised, so its lookups do not re-enter select.
                Patch patch = local.patches.computeIfAbsent(key, ignored ->
                        interior(source, sampler, px, pz, radius));
                if (!patch.valid) continue;
                // The two-block neighbour test is repeated on every call and is not cached, so
                // even inside a valid patch the ancient edge stays two blocks inside the forest
                // boundary.
                boolean inset = true;
                for (Direction face : Direction.Plane.HORIZONTAL) {
                    if (!source.m_203407_(x + face.m_122429_() * 2, y, z + face.m_122431_() * 2,
                            sampler).m_203565_(TCBiomes.MAGICAL_FOREST)) { inset = false; break; }
                }
                // The first overlapping cell whose patch qualifies decides the result; a failing
                // cell just moves the loop to the next one.
                if (inset) return current.biome;
            }
        } finally { sampling.set(false); }
        return original;
    }

    /**
     * Samples a disc of radius+4 on a 4-block grid at y 20. The patch is valid only if its centre
     * is magical forest, at least 60% of all samples are, and at least 75% of samples within half
     * the radius are. For example, radius 16 gives extent 20 and an inner limit of 256/4 = 64,
     * which is 8 blocks.
     */
    private static Patch interior(BiomeSource source, Climate.Sampler sampler, int x, int z, int radius) {
        int extent = radius + 4, forest = 0, total = 0, innerForest = 0, innerTotal = 0;
        if (!source.m_203407_(x, 20, z, sampler).m_203565_(TCBiomes.MAGICAL_FOREST))
            return new Patch(x, z, radius, false);
        for (int dx = -extent; dx <= extent; dx += 4) for (int dz = -extent; dz <= extent; dz += 4) {
            if (dx * dx + dz * dz > extent * extent) continue;
            boolean magical = source.m_203407_(x + dx, 20, z + dz, sampler)
                    .m_203565_(TCBiomes.MAGICAL_FOREST);
            ++total;
            if (magical) ++forest;
            if (dx * dx + dz * dz <= radius * radius / 4) {
                ++innerTotal;
                if (magical) ++innerForest;
            }
        }
        return new Patch(x, z, radius, forest >= total * 0.60 && innerForest >= innerTotal * 0.75);
    }

    /**
     * Scrambles the bits so that neighbouring cells and seeds give unrelated values for the skip,
     * offset and radius fields.
     */
    private static long mix(long value) {
        value = (value ^ (value >>> 30)) * 0xBF58476D1CE4E5B9L;
        value = (value ^ (value >>> 27)) * 0x94D049BB133111EBL;
        return value ^ (value >>> 31);
    }

    private AncientForest() {}
}
