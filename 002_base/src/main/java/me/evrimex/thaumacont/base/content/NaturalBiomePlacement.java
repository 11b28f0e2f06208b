/*
 * Places the magical biomes into the overworld in round patches over the biomes a world already
 * has. starting binds the magical forest, tainted land and eerie biome holders and the world seed
 * for one server run. The world is cut into 512-block cells; a seeded hash of each cell decides
 * whether it holds a patch, of which biome, and where its centre and radius lie: one cell in six
 * a magical forest (radius 48 to 111) that only covers forests, plains, taigas and meadows, one in
 * sixteen a tainted land (radius 24 to 55) and one in twenty an eerie patch (radius 16 to 47),
 * both of which cover any land but oceans and rivers. select gives the biome a biome source's
 * lookup result turns into at a position; possible adds the bound biomes to a source's possible
 * set. register adds, at common setup, the rule that makes aura nodes three times as likely in
 * chunks whose centre lies in a magical forest.
 */
package me.evrimex.thaumacont.base.content;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import me.evrimex.thaumacont.base.api.worldgen.NaturalGenerationRules;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.biome.Biome;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

public final class NaturalBiomePlacement {
    private record Binding(Holder<Biome> forest, Holder<Biome> tainted, Holder<Biome> eerie, long seed) {}

    private static volatile Binding binding;

    private NaturalBiomePlacement() {}

    public static void register(IEventBus bus) {
        bus.addListener((FMLCommonSetupEvent event) -> event.enqueueWork(() -> NaturalGenerationRules.registerNodeChance(
                "thaumacontinuum:magical_forests", 0, (context, chance) -> context.level().m_204166_(new BlockPos(context.chunk().m_151390_(),
                        context.level().m_5736_(), context.chunk().m_151393_())).m_203656_(TCBiomes.MAGICAL_FORESTS) ? chance * 3.0 : chance)));
    }

    public static void starting(ServerAboutToStartEvent event) {
        var biomes = event.getServer().m_206579_().m_175515_(Registries.f_256952_);
        binding = new Binding(biomes.m_246971_(TCBiomes.MAGICAL_FOREST), biomes.m_246971_(TCBiomes.TAINTED_LAND), biomes.m_246971_(TCBiomes.EERIE),
                event.getServer().m_129910_().m_246337_().m_245499_());
    }

    /** The biome at block coordinates, given what the world's own biome source chose there. */
    public static Holder<Biome> select(int x, int z, Holder<Biome> original) {
        Binding current = binding;
        if (current == null) return original;
        String path = original.m_203543_().map(key -> key.m_135782_().m_135815_()).orElse("");
        if (!original.m_203543_().map(key -> key.m_135782_().m_135827_().equals("minecraft")).orElse(false)) return original;
        boolean land = !path.contains("ocean") && !path.contains("river") && !path.contains("beach");
        boolean woodland = path.contains("forest") || path.contains("plains") || path.contains("taiga") || path.contains("meadow");
        int cellX = Math.floorDiv(x, 512), cellZ = Math.floorDiv(z, 512);
        for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++) {
            long hash = mix(current.seed() ^ (long) (cellX + dx) * 7146057691288625177L ^ (long) (cellZ + dz) * 0x9E3779B97F4A7C15L);
            int roll = (int) Math.floorMod(hash, 240L);
            Holder<Biome> biome;
            int radius;
            if (roll < 40) { biome = current.forest(); radius = 48 + (int) (hash >>> 24 & 63); if (!woodland) continue; }
            else if (roll < 55) { biome = current.tainted(); radius = 24 + (int) (hash >>> 24 & 31); if (!land) continue; }
            else if (roll < 67) { biome = current.eerie(); radius = 16 + (int) (hash >>> 24 & 31); if (!land) continue; }
            else continue;
            int px = (cellX + dx) * 512 + 128 + (int) (hash >>> 8 & 255), pz = (cellZ + dz) * 512 + 128 + (int) (hash >>> 16 & 255);
            if ((long) (x - px) * (x - px) + (long) (z - pz) * (z - pz) <= (long) radius * radius) return biome;
        }
        return original;
    }

    /** Adds the placed biomes to the set a biome source reports as possible. */
    public static Set<Holder<Biome>> possible(Set<Holder<Biome>> original) {
        Binding current = binding;
        if (current == null || original.contains(current.forest())) return original;
        Set<Holder<Biome>> result = new LinkedHashSet<>(original);
        result.add(current.forest());
        result.add(current.tainted());
        result.add(current.eerie());
        return Collections.unmodifiableSet(result);
    }

    private static long mix(long value) {
        value = (value ^ (value >>> 33)) * 0xFF51AFD7ED558CCDL;
        value = (value ^ (value >>> 33)) * 0xC4CEB9FE1A85EC53L;
        return value ^ (value >>> 33);
    }
}
