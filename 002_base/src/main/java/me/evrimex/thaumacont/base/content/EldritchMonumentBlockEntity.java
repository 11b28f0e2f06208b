/*
 * The block entity of an eldritch monument (altar, obelisk, cap), kept for the renderer that draws
 * the whole monument from its base.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class EldritchMonumentBlockEntity extends BlockEntity {
    public EldritchMonumentBlockEntity(BlockPos pos, BlockState state) { super(TCEldritch.MONUMENT_ENTITY.get(), pos, state); }
    public EldritchMonumentBlock.Kind kind() { return m_58900_().m_60734_() instanceof EldritchMonumentBlock monument ? monument.kind() : EldritchMonumentBlock.Kind.ALTAR; }
}
