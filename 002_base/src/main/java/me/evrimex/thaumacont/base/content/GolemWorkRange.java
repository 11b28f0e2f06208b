/*
 * How far a golem reaches when it works a block: the squared distance from the golem's position to
 * the block's centre, compared with a squared limit. adjacent needs strictly less than 4 (liquid
 * gathering), reaches allows up to 4 by default or up to a given squared limit. The golem's
 * bounding box does not extend its reach.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;

public final class GolemWorkRange {
    private GolemWorkRange() {
    }

    static double distanceSquared(GolemEntity golem, BlockPos pos) {
        double dx = golem.m_20185_() - (pos.m_123341_() + 0.5);
        double dy = golem.m_20186_() - (pos.m_123342_() + 0.5);
        double dz = golem.m_20189_() - (pos.m_123343_() + 0.5);
        return dx * dx + dy * dy + dz * dz;
    }

    public static boolean adjacent(GolemEntity golem, BlockPos pos) {
        return distanceSquared(golem, pos) < 4.0;
    }

    public static boolean reaches(GolemEntity golem, BlockPos pos) {
        return reaches(golem, pos, 4.0);
    }

    public static boolean reaches(GolemEntity golem, BlockPos pos, double limitSquared) {
        return distanceSquared(golem, pos) <= limitSquared;
    }

    /** Whether a position lies within the golem's configured range of its home. */
    static boolean inRange(GolemEntity golem, BlockPos pos) {
        BlockPos home = golem.state().home();
        int range = golem.configuration().range();
        return home != null && home.m_123331_(pos) <= range * range;
    }

    /**
     * The squared reach a core needs to its work block: liquid golems fill at 5, essentia golems
     * gather at 6, every other core works within 4.
     */
    static double reach(GolemCoreType core) {
        if (core == GolemCoreType.LIQUID) return 5.0;
        if (core == GolemCoreType.ESSENTIA) return 6.0;
        return 4.0;
    }
}
