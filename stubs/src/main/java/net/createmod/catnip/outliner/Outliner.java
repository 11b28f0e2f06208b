// Stand-in for Catnip's Outliner: keeps the outlines drawn in the world, by slot; drawing does nothing here; called members only.
package net.createmod.catnip.outliner;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.phys.AABB;

public class Outliner {
    private static final Outliner INSTANCE = new Outliner();

    /** How one outline looks. */
    public static class OutlineParams {
        private int color = 0xFFFFFF;
        private float lineWidth = 1 / 32f;

        public OutlineParams colored(int color) { this.color = color; return this; }
        public OutlineParams lineWidth(float width) { this.lineWidth = width; return this; }
    }

    private final Map<Object, AABB> boxes = new HashMap<>();

    public static Outliner getInstance() { return INSTANCE; }

    /** Shows (or moves) the box of that slot. */
    public OutlineParams showAABB(Object slot, AABB box) { boxes.put(slot, box); return new OutlineParams(); }
}
