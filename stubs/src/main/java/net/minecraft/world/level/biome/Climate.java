// Stand-in for Minecraft's Climate: the climate noise a biome source samples; the stand-in sampler holds nothing.
package net.minecraft.world.level.biome;

public class Climate {
    public static Sampler m_207842_() { return new Sampler(); }

    public static class Sampler {}
}
