// Stand-in for Create's DisplaySource: what a display link reads from the block it is attached to; called members only.
package com.simibubi.create.api.behaviour.display;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.simibubi.create.content.redstone.displayLink.DisplayLinkContext;
import com.simibubi.create.content.redstone.displayLink.target.DisplayTargetStats;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.level.block.Block;

public abstract class DisplaySource {
    public static final List<MutableComponent> EMPTY = List.of();

    /** Which source each block offers. */
    public static final class BlockSources {
        private final Map<Block, DisplaySource> sources = new HashMap<>();

        public void add(Block block, DisplaySource source) { sources.put(block, source); }

        public DisplaySource get(Block block) { return sources.get(block); }
    }

    public static final BlockSources BY_BLOCK = new BlockSources();

    public abstract List<MutableComponent> provideText(DisplayLinkContext context, DisplayTargetStats stats);

    public int getPassiveRefreshTicks() { return 100; }
}
