/*
 * The delivery mirror: a mirror frame on a block face (FACING points out of it) with a socket for
 * a linked hand mirror; SOCKETED shows whether one sits in it.
 */
package me.evrimex.thaumacont.automagy.content;

import me.evrimex.thaumacont.base.content.ArcaneDevices;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

public final class DeliveryMirrorBlock extends ArcaneDevices.DeviceBlock {
    public static final DirectionProperty FACING = BlockStateProperties.f_61372_;
    public static final BooleanProperty SOCKETED = BooleanProperty.m_61465_("socketed");

    public DeliveryMirrorBlock() {
        super(() -> Content.DELIVERY_MIRROR_TILE.get(), BlockBehaviour.Properties.m_284310_().m_60978_(1F).m_60955_());
        m_49959_(f_49792_.m_61090_().m_61124_(FACING, Direction.UP).m_61124_(SOCKETED, false));
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        return m_49966_().m_61124_(FACING, context.m_43719_());
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING, SOCKETED);
    }
}
