/*
 * The solar kinds and when each makes power: compressed under an open daytime sky, dark under an
 * open night sky, water in the rain or beside water, fire beside lava or in the nether, air high up
 * (above y 100), earth deep down (below y 40) and order at all times. Each tier (plain, double,
 * triple) makes eight times the one below: 8, 64 and 512 EU a tick.
 */
package me.evrimex.thaumacont.emt.energy;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.Level;

public final class SolarRule {
    public static final List<String> KINDS = List.of("compressed", "water", "dark", "order", "fire", "air", "earth");

    /** Whether a solar of the kind at pos makes power now. */
    public static boolean active(String kind, Level level, BlockPos pos) {
        return switch (kind) {
            case "compressed" -> level.m_46461_() && level.m_45527_(pos.m_7494_());
            case "dark" -> level.m_46462_() && level.m_45527_(pos.m_7494_());
            case "water" -> level.m_46471_() || beside(level, pos, FluidTags.f_13131_);
            case "fire" -> level.m_46472_() == Level.f_46429_ || beside(level, pos, FluidTags.f_13132_);
            case "air" -> pos.m_123342_() > 100;
            case "earth" -> pos.m_123342_() < 40;
            default -> true;
        };
    }

    /** EU a tick of the tier (0, 1 or 2). */
    public static double output(int tier) {
        return 8 * Math.pow(8, tier);
    }

    private static boolean beside(Level level, BlockPos pos, net.minecraft.tags.TagKey<net.minecraft.world.level.material.Fluid> fluid) {
        for (Direction side : Direction.values()) if (level.m_6425_(pos.m_121945_(side)).m_205070_(fluid)) return true;
        return false;
    }

    private SolarRule() {}
}
