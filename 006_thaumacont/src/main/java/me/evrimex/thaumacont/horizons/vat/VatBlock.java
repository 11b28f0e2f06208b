/*
 * Block for one of 36 parts (PART 0 to 35) of a vat multiblock. Part 31 holds the VatEntity
 * controller and every other part a VatPartEntity; parts 13 and 22 have empty collision. Any click
 * is resolved to the controller through VatStructure.controller, and changing a part's block or
 * PART value dismantles the structure.
 */
package me.evrimex.thaumacont.horizons.vat;

import me.evrimex.thaumacont.horizons.Horizons;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.NetworkHooks;

public final class VatBlock extends BaseEntityBlock {
    /**
     * The default state uses 31, so a block placed without a set PART creates the controller
     * entity.
     */
    public static final IntegerProperty PART = IntegerProperty.m_61631_("part", 0, 35);

    public VatBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_60913_(3.0F, 15.0F)
                .m_60918_(SoundType.f_56736_)
                .m_60953_(state -> 8)
                .m_60955_());
        m_49959_(f_49792_.m_61090_().m_61124_(PART, 31));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(PART);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Parts 13 and 22 take m_83040_; every other part takes m_83144_.
        return state.m_61143_(PART) != 13 && state.m_61143_(PART) != 22 ? Shapes.m_83144_() : Shapes.m_83040_();
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return state.m_61143_(PART) == 31 ? new VatEntity(pos, state) : new VatPartEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Where level.f_46443_ is true no ticker is returned, so vat and part ticks happen only on
        // the other side.
        if (level.f_46443_) return null;
        if (type == Horizons.VAT_PART_ENTITY.get())
            return m_152132_(type, Horizons.VAT_PART_ENTITY.get(), (world, pos, blockState, entity) -> ((VatPartEntity) entity).tick());
        return m_152132_(type, Horizons.VAT_ENTITY.get(), (world, pos, blockState, entity) -> {
            VatEntity vat = (VatEntity) entity;
            // The structure check runs when m_46467_ is a multiple of 20, e.g. game time 40 but
            // not 41; vat.tick is skipped once m_58901_ holds.
            if (world.m_46467_() % 20 == 0) VatStructure.check(vat);
            if (!vat.m_58901_()) vat.tick();
        });
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // A click on any part is sent to the controller; null means no controller was found and
        // the click passes.
        VatEntity vat = VatStructure.controller(level, pos, state);
        if (vat == null) return InteractionResult.PASS;
        // The order matters: effigy insertion and jar exchange come first, then a contained
        // subject is released, a sneaking player is captured only from parts 31, 13 or 22, and
        // otherwise the controller's screen opens with its position sent along.
        if (player instanceof ServerPlayer server) {
            if (vat.insertEffigy(server, player.m_21120_(hand))) return InteractionResult.CONSUME;
            if (vat.exchangeJar(server, player.m_21120_(hand))) return InteractionResult.CONSUME;
            if (vat.subject() == player) vat.release();
            else if (player.m_6144_() && (state.m_61143_(PART) == 31 || state.m_61143_(PART) == 13 || state.m_61143_(PART) == 22))
                vat.capture(player);
            else NetworkHooks.openScreen(server, vat, vat.m_58899_());
        }
        // Both sides return the result m_19078_ builds from level.f_46443_, though only a
        // ServerPlayer triggers actions.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState next, boolean moving) {
        // Dismantling and the super call run only when the block is replaced or its PART changes;
        // other state updates skip both.
        if (!state.m_60713_(next.m_60734_()) || state.m_61143_(PART) != next.m_61143_(PART)) {
            VatEntity vat = VatStructure.controller(level, pos, state);
            if (vat != null) VatStructure.dismantle(vat, pos);
            super.m_6810_(state, level, pos, next, moving);
        }
    }
}
