/*
 * Keeps an architect focus's area settings as integer tags on the wand stack and turns them into
 * target blocks. An axis mode under "aread" decides which radius toggle changes, and the radii sit
 * under "areax", "areay" and "areaz". blocks hands those radii to ArchitectSelection.collect with
 * a level and subclass filter, and the radii count only when the attached focus has the architect
 * upgrade.
 */
package me.evrimex.thaumacont.base.content;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Shared area placement semantics for architect-capable foci. */
public abstract class ArchitectFocusItem extends WandFocusItem {
    /**
     * Caps every stored radius; ArchitectSelection.collect throws for radii above 13, so no
     * implementation may return more.
     */
    public abstract int maximumArea(ItemStack wand);
    public abstract boolean volume();
    /** Runs after architect bounds checks. */
    protected abstract boolean eligible(Level level, BlockPos origin, BlockPos position, Player player);

    public boolean architect(ItemStack wand) {
        return upgradeLevel(attached(wand), FocusUpgrade.ARCHITECT.id) > 0;
    }

    public int area(ItemStack wand, char axis) {
        int max = maximumArea(attached(wand));
        String key = "area" + axis;
        // No tag means the full maximum; a stored value is clamped to 0..max, so a lower maximum
        // never keeps an older, larger radius.
        return wand.m_41782_() && wand.m_41783_().m_128441_(key) ? Mth.m_14045_(wand.m_41783_().m_128451_(key), 0, max) : max;
    }

    public int dimension(ItemStack wand) {
        // No tag gives mode 0; the cap of 2 without volume keeps the depth-only mode 3 out of
        // reach.
        return wand.m_41782_() ? Mth.m_14045_(wand.m_41783_().m_128451_("aread"), 0, volume() ? 3 : 2) : 0;
    }

    /** Cycles the axis mode, or the radius of the axes the current mode selects. */
    public void toggle(ItemStack wand, boolean selectAxis) {
        if (!architect(wand)) return;
        int dimension = dimension(wand), max = maximumArea(attached(wand));
        if (selectAxis) wand.m_41784_().m_128405_("aread", (dimension + 1) % (volume() ? 4 : 3));
        else for (char axis : new char[] {'x', 'z', 'y'}) {
            // Mode 0 steps every axis, 1 only x, 2 only z, 3 only y; each radius wraps past max,
            // e.g. max 3 and radius 3 gives (3+1)%4 = 0.
            if (dimension == 0 || (dimension == 1 && axis == 'x') || (dimension == 2 && axis == 'z')
                || (dimension == 3 && axis == 'y'))
                wand.m_41784_().m_128405_("area" + axis, (area(wand, axis) + 1) % (max + 1));
        }
    }

    public List<BlockPos> blocks(ItemStack wand, Level level, BlockPos origin, Direction face, Player player) {
        // Without the upgrade all radii are 0, so at most the origin is returned.
        int x = architect(wand) ? area(wand, 'x') : 0;
        int y = architect(wand) ? area(wand, 'y') : 0;
        int z = architect(wand) ? area(wand, 'z') : 0;
        return ArchitectSelection.collect(origin, face, x, y, z, volume(), pos ->
            !level.m_151570_(pos) && level.m_46805_(pos) && eligible(level, origin, pos, player));
    }

    public boolean showAxis(ItemStack wand, Direction clicked, Direction.Axis axis) {
        int dimension = dimension(wand);
        if (dimension == 0) return volume() || axis != clicked.m_122434_();
        // Mirrors collect's mapping: stored y is always the clicked face's normal, stored x is
        // world X on a Y face and world Y otherwise, and stored z is world X on a Z face and world
        // Z otherwise.
        Direction.Axis selected = dimension == 3 ? clicked.m_122434_() : dimension == 1
            ? (clicked.m_122434_() == Direction.Axis.Y ? Direction.Axis.X : Direction.Axis.Y)
            : (clicked.m_122434_() == Direction.Axis.Z ? Direction.Axis.X : Direction.Axis.Z);
        return axis == selected;
    }
}
