// Stand-in for Create's DisplayLinkContext: the link's level and the block entity it reads; called members only.
package com.simibubi.create.content.redstone.displayLink;

import net.minecraft.world.level.block.entity.BlockEntity;

public record DisplayLinkContext(BlockEntity source) {
    public BlockEntity getSourceBlockEntity() { return source; }
}
