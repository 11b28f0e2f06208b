// Stand-in for Forge's BlockEvent: events about one block, with BlockToolModificationEvent (a tool changing a block, e.g. an axe stripping a log).
package net.minecraftforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.ToolAction;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public class BlockEvent extends Event {
    private final LevelAccessor level;
    private final BlockPos pos;
    private final BlockState state;

    public BlockEvent(LevelAccessor level, BlockPos pos, BlockState state) {
        this.level = level;
        this.pos = pos;
        this.state = state;
    }

    public LevelAccessor getLevel() { return level; }
    public BlockPos getPos() { return pos; }
    public BlockState getState() { return state; }

    @Cancelable
    public static class BlockToolModificationEvent extends BlockEvent {
        private final UseOnContext context;
        private final ToolAction toolAction;
        private final boolean simulate;
        private BlockState finalState;

        public BlockToolModificationEvent(BlockState originalState, UseOnContext context, ToolAction toolAction, boolean simulate) {
            super(context.m_43725_(), context.m_8083_(), originalState);
            this.context = context;
            this.toolAction = toolAction;
            this.simulate = simulate;
            this.finalState = originalState;
        }

        public UseOnContext getContext() { return context; }
        public ToolAction getToolAction() { return toolAction; }
        public boolean isSimulated() { return simulate; }
        public BlockState getFinalState() { return finalState; }
        public void setFinalState(BlockState state) { this.finalState = state; }
    }

    /** A player is about to break a block; cancelling keeps it. */
    @Cancelable
    public static class BreakEvent extends BlockEvent {
        private final net.minecraft.world.entity.player.Player player;
        /**
         * Starts at 0 in this stub; Forge's constructor sets it from the block's experience drop
         * when the player's tool can harvest the block.
         */
        private int exp;
        public BreakEvent(net.minecraft.world.level.Level level, BlockPos pos, BlockState state, net.minecraft.world.entity.player.Player player) { super(level, pos, state); this.player = player; }
        public net.minecraft.world.entity.player.Player getPlayer() { return player; }
        public int getExpToDrop() { return exp; }
        public void setExpToDrop(int exp) { this.exp = exp; }
    }

    @Cancelable
    public static class EntityPlaceEvent extends BlockEvent {
        private final net.minecraft.world.entity.Entity entity;
        /**
         * The placedAgainst argument is ignored here, unlike Forge, which keeps it and returns it
         * from getPlacedAgainst.
         */
        public EntityPlaceEvent(net.minecraftforge.common.util.BlockSnapshot snapshot, BlockState placedAgainst, net.minecraft.world.entity.Entity entity) {
            super(snapshot.getLevel(), snapshot.getPos(), snapshot.getLevel().m_8055_(snapshot.getPos()));
            this.entity = entity;
        }
        public net.minecraft.world.entity.Entity getEntity() { return entity; }
    }
}
