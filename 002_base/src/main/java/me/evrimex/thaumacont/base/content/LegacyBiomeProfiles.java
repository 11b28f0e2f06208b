/*
 * What each biome brings to magic, as the old world generation saw it. A biome's profile holds
 * its node profile (the aura strength nodes roll with and the aspect a node there tends to carry)
 * and its tree affinities (how often greatwoods and silverwoods grow there). Profiles are read
 * from the biome's id: magical forests are strong in praecantatio and rich in both trees, tainted
 * lands carry vitium, eerie biomes tenebrae, the nether ignis, the end alienis, oceans and rivers
 * aqua, deserts and badlands perditio or ignis, mountains and hills terra, snowy biomes gelum,
 * jungles and swamps herba, plains and savannas aer, forests arbor; other biomes are plain.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;

public final class LegacyBiomeProfiles {
    /** A biome's profile: its node profile, and the chances (one in n, 0 for never) of a greatwood and a silverwood per chunk. */
    public record Profile(AuraNodeGeneration.BiomeProfile node, int greatwood, int silverwood) {}

    private LegacyBiomeProfiles() {}

    public static Profile get(Holder<Biome> biome) {
        String id = biome.m_203543_().map(key -> key.m_135782_().toString()).orElse("minecraft:plains");
        return of(id);
    }

    static Profile of(String id) {
        String path = id.substring(id.indexOf(':') + 1);
        if (id.equals("thaumacontinuum:magical_forest")) return profile(500, "praecantatio", true, false, false, 4, 8);
        if (id.equals("thaumacontinuum:tainted_land")) return profile(200, "vitium", false, true, false, 0, 0);
        if (id.equals("thaumacontinuum:eerie")) return profile(300, "tenebrae", false, false, true, 0, 0);
        if (id.equals("thaumacontinuum:outer_lands")) return profile(400, "alienis", false, false, true, 0, 0);
        if (path.contains("nether") || path.contains("crimson") || path.contains("warped") || path.contains("basalt") || path.contains("soul_sand"))
            return profile(300, "ignis", false, false, false, 0, 0);
        if (path.startsWith("end") || path.contains("_end")) return profile(300, "alienis", false, false, false, 0, 0);
        if (path.contains("ocean") || path.contains("river") || path.contains("beach")) return profile(200, "aqua", false, false, false, 0, 0);
        if (path.contains("desert") || path.contains("badlands")) return profile(150, path.contains("desert") ? "perditio" : "ignis", false, false, false, 0, 0);
        if (path.contains("snow") || path.contains("frozen") || path.contains("ice")) return profile(200, "gelum", false, false, false, 0, 0);
        if (path.contains("mountain") || path.contains("peak") || path.contains("hill") || path.contains("slope")) return profile(250, "terra", false, false, false, 60, 0);
        if (path.contains("jungle") || path.contains("swamp")) return profile(250, "herba", false, false, false, 40, 0);
        if (path.contains("plains") || path.contains("savanna") || path.contains("meadow")) return profile(200, "aer", false, false, false, 0, 0);
        if (path.contains("forest") || path.contains("taiga") || path.contains("grove")) return profile(250, "arbor", false, false, false, 30, 60);
        return profile(200, null, false, false, false, 0, 0);
    }

    private static Profile profile(int aura, String aspect, boolean magical, boolean tainted, boolean eerie, int greatwood, int silverwood) {
        return new Profile(new AuraNodeGeneration.BiomeProfile(aura, aspect, magical, tainted, eerie), greatwood, silverwood);
    }
}
