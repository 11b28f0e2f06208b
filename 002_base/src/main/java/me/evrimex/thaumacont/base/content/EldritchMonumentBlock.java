/*
 * A piece of an eldritch monument: the altar, the obelisk (its segments and cap). Monuments are
 * unbreakable; the obelisk's segment carries no block entity of its own.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class EldritchMonumentBlock extends BaseEntityBlock {
    public enum Kind { ALTAR, OBELISK, SEGMENT, CAP }
    private final Kind kind;

    public EldritchMonumentBlock(Kind kind) { super(BlockBehaviour.Properties.m_284310_().m_60913_(-1, 3600000).m_60918_(SoundType.f_56742_).m_60955_().m_60953_(state -> 8)); this.kind = kind; }
    public Kind kind() { return kind; }
    @Override public RenderShape m_7514_(BlockState state) { return kind == Kind.SEGMENT ? RenderShape.INVISIBLE : RenderShape.ENTITYBLOCK_ANIMATED; }
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return kind == Kind.SEGMENT ? null : new EldritchMonumentBlockEntity(pos, state); }
}
