/*
 * A redstone crystal stuck on a block face (FACING points away from that face). It carries
 * redstone signal from crystal to crystal: a standard crystal passes it on one weaker, a dense one
 * without loss, a dim one two weaker, an amplifying one at full strength and a resisting one at
 * strength 1; the mercurial crystal passes it on unchanged and spins while powered. The block
 * emits its block entity's power.
 */
package me.evrimex.thaumacont.automagy.content;

import me.evrimex.thaumacont.base.content.ArcaneDevices;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

public final class RedcrystalBlock extends ArcaneDevices.DeviceBlock {
    public static final DirectionProperty FACING = BlockStateProperties.f_61372_;
    /** standard, amp, dim, dense, res or merc. */
    public final String kind;

    public RedcrystalBlock(String kind) {
        super(() -> Content.REDCRYSTAL_TILE.get(), BlockBehaviour.Properties.m_284310_().m_60910_().m_60966_().m_60953_(state -> 4));
        this.kind = kind;
        m_49959_(f_49792_.m_61090_().m_61124_(FACING, Direction.UP));
    }

    /** The signal a crystal of this kind passes on from the given input. */
    public int passOn(int input) {
        if (input <= 0) return 0;
        return switch (kind) {
            case "amp" -> 15;
            case "res" -> 1;
            case "dense", "merc" -> input;
            case "dim" -> Math.max(0, input - 2);
            default -> input - 1;
        };
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        return m_49966_().m_61124_(FACING, context.m_43719_());
    }

    @Override
    public boolean m_7899_(BlockState state) {
        return true;
    }

    @Override
    public int m_6378_(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        return level.m_7702_(pos) instanceof RedcrystalBlockEntity crystal ? crystal.power : 0;
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        return m_152132_(type, Content.REDCRYSTAL_TILE.get(), RedcrystalBlockEntity::tick);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING);
    }
}
