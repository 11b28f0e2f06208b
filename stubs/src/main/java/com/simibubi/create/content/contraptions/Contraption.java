// Stand-in for Create's Contraption: a structure of blocks moved as one by its entity; called members only.
package com.simibubi.create.content.contraptions;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.Map;

import com.simibubi.create.api.contraption.ContraptionType;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Contraption {
    /** The most blocks one structure gathers. */
    private static final int MAX_BLOCKS = 2048;

    public Entity entity;
    /** The gathered blocks, each by its place relative to where the search began. */
    protected final Map<BlockPos, BlockState> blocks = new LinkedHashMap<>();

    public abstract boolean assemble(Level world, BlockPos pos) throws AssemblyException;

    public abstract boolean canBeStabilized(Direction facing, BlockPos localPos);

    public abstract ContraptionType getType();

    /**
     * Gathers the block at pos and every block joined to it face to face; air ends the search.
     * False when pos holds no block. This stand-in takes no forced direction: its callers pass none.
     */
    protected boolean searchMovedStructure(Level world, BlockPos pos, Direction forcedDirection) throws AssemblyException {
        Deque<BlockPos> frontier = new ArrayDeque<>();
        frontier.add(pos);
        while (!frontier.isEmpty()) {
            BlockPos at = frontier.poll();
            BlockState state = world.m_8055_(at);
            if (state.m_60795_() || blocks.containsKey(at.m_121996_(pos))) continue;
            if (blocks.size() >= MAX_BLOCKS) throw new AssemblyException("Structure too large");
            blocks.put(at.m_121996_(pos), state);
            for (Direction direction : Direction.values()) frontier.add(at.m_121945_(direction));
        }
        return !blocks.isEmpty();
    }
}
