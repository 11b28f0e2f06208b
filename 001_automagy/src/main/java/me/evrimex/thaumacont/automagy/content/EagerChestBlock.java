/*
 * The eager chest block: faces the player who placed it and holds an EagerChestBlockEntity, which
 * ticks on both sides (its lid moves on the client too).
 */
package me.evrimex.thaumacont.automagy.content;

import me.evrimex.thaumacont.base.content.ArcaneDevices;

import net.minecraft.world.item.context.BlockPlaceContext;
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

public final class EagerChestBlock extends ArcaneDevices.DeviceBlock {
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

    public EagerChestBlock() {
        super(() -> Content.EAGER_TILE.get(), BlockBehaviour.Properties.m_284310_().m_60978_(2.5F).m_60955_());
        // The default faces north, but placement replaces it through m_5573_, so this default
        // matters only for states made without a placement context.
        m_49959_(f_49792_.m_61090_().m_61124_(FACING, net.minecraft.core.Direction.NORTH));
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // Its one state property, FACING, takes only horizontal directions, so the chest always
        // stands upright whichever block face it is placed against.
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // The placer's horizontal look direction, reversed, so the front turns toward the player:
        // a player looking north places a chest facing south.
        return m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // The helper gives EagerChestBlockEntity::tick only when the requested type is EAGER_TILE.
        // There is no side check, so the ticker runs on both client and server, and tick itself
        // skips item pickup on the client.
        return m_152132_(type, Content.EAGER_TILE.get(), EagerChestBlockEntity::tick);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // FACING must be registered here, or the m_61124_ calls above would throw, since a state
        // carries only the properties in its definition.
        builder.m_61104_(FACING);
    }
}
