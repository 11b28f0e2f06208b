// Stand-in for Minecraft's WalkTarget: where a brain wants to walk, how fast and how close it must get.
package net.minecraft.world.entity.ai.memory;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.behavior.BlockPosTracker;
import net.minecraft.world.entity.ai.behavior.PositionTracker;

public class WalkTarget {
    private final PositionTracker target;
    private final float speedModifier;
    private final int closeEnoughDist;

    public WalkTarget(PositionTracker target, float speed, int closeEnough) {
        this.target = target;
        this.speedModifier = speed;
        this.closeEnoughDist = closeEnough;
    }

    public WalkTarget(BlockPos pos, float speed, int closeEnough) { this(new BlockPosTracker(pos), speed, closeEnough); }

    public PositionTracker m_26420_() { return target; }
    public float m_26421_() { return speedModifier; }
    public int m_26422_() { return closeEnoughDist; }
}
