/*
 * The golem workbench: nine slots and a menu, and the heat its work builds up, kept with the block
 * under "Heat" (gadomancy's fabrico aura cools an overheated workbench through it).
 */
package me.evrimex.thaumacont.automagy.content;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

public final class GolemWorkbenchBlockEntity extends InventoryBlockEntity {
    private int heat;

    public GolemWorkbenchBlockEntity(BlockPos pos, BlockState state) {
        super(Content.GOLEM_WORKBENCH_TILE.get(), pos, state, 9, Content.GOLEM_WORKBENCH_MENU);
    }

    public int heat() {
        return heat;
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128405_("Heat", heat);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        heat = Math.max(0, tag.m_128451_("Heat"));
    }
}
