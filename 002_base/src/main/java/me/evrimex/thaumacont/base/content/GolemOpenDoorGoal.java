/*
 * Lets a walking golem through wooden doors: when a closed wooden door stands at the golem's feet
 * or in the block it walks into, the golem opens it (both halves), and it closes the door again
 * about a second later, once it has been through.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class GolemOpenDoorGoal extends Goal {
    private final GolemEntity golem;
    private BlockPos door;
    private int closeIn;

    public GolemOpenDoorGoal(GolemEntity golem) {
        this.golem = golem;
    }

    private static boolean isDoor(BlockState state) {
        return state.m_204336_(BlockTags.f_13095_) && state.m_61138_(BlockStateProperties.f_61446_);
    }

    private BlockPos closedDoor() {
        if (golem.m_21573_().m_26571_()) return null;
        BlockPos feet = golem.m_20183_();
        for (BlockPos pos : new BlockPos[]{feet, feet.m_121945_(golem.m_6350_())}) {
            BlockState state = golem.m_9236_().m_8055_(pos);
            if (isDoor(state) && !state.m_61143_(BlockStateProperties.f_61446_)) return pos;
        }
        return null;
    }

    @Override
    public boolean m_8036_() {
        door = closedDoor();
        return door != null;
    }

    @Override
    public boolean m_8045_() { return closeIn > 0; }

    @Override
    public void m_8056_() {
        closeIn = 20;
        toggle(true);
    }

    @Override
    public void m_8037_() { closeIn--; }

    @Override
    public void m_8041_() { toggle(false); }

    /** Sets the door at the goal's position, and its other half above or below, open or shut. */
    private void toggle(boolean open) {
        Level level = golem.m_9236_();
        for (BlockPos pos : new BlockPos[]{door, door.m_7494_(), door.m_7495_()}) {
            BlockState state = level.m_8055_(pos);
            if (isDoor(state)) level.m_7731_(pos, state.m_61124_(BlockStateProperties.f_61446_, open), 10);
        }
    }
}
