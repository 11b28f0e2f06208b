/*
 * A block of an aura pylon. Pylon blocks stack into a column with the cap on top; the cap holds a
 * charged aura core, put in and taken out by hand, and the column spreads the aura of the essentia
 * fed into its lowest block.
 */
package me.evrimex.thaumacont.gadomancy.aura;

import me.evrimex.thaumacont.gadomancy.Gadomancy;
import me.evrimex.thaumacont.gadomancy.item.AuraCoreItem;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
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
import net.minecraft.world.phys.BlockHitResult;

/**
 * One class serves both kinds of pylon block. cap marks the top block that holds the aura core,
 * and only cap blocks react to use. The essentia store and the pulses live in AuraPylonEntity.
 */
public class AuraPylonBlock extends BaseEntityBlock {
    public final boolean cap;

    public AuraPylonBlock(boolean cap) {
        // Hardness 2 and blast resistance 20. It does not occlude its neighbours, since the
        // animated block entity renderer draws it rather than a full cube.
        super(BlockBehaviour.Properties.m_284310_().m_60913_(2, 20).m_60918_(SoundType.f_56742_).m_60955_());
        this.cap = cap;
    }

    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.ENTITYBLOCK_ANIMATED; }
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new AuraPylonEntity(pos, state); }
    @Override public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // The client gets no ticker, so drawing essentia and firing aura pulses run only in the
        // server's block entity tick.
        return level.f_46443_ ? null : m_152132_(type, Gadomancy.PYLON_BE.get(), (world, pos, block, pylon) -> pylon.tick());
    }

    @Override public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!cap || !(level.m_7702_(pos) instanceof AuraPylonEntity pylon)) return InteractionResult.PASS;
        ItemStack held = player.m_21120_(hand);
        // Inserting needs an empty core slot and a held AuraCoreItem whose aspect is not "blank".
        // Splitting takes exactly one item off the held stack, so a hand holding three cores keeps
        // two.
        if (pylon.core().m_41619_() && held.m_41720_() instanceof AuraCoreItem core && !core.aspect.equals("blank")) {
            if (!level.f_46443_) pylon.core(held.m_41620_(1));
            // sidedSuccess reports success on the client and consume on the server; either one
            // stops the use from passing on to the held item.
            return InteractionResult.m_19078_(level.f_46443_);
        }
        // Taking the core out needs an empty hand. The stored stack object itself goes into the
        // hand, and the slot is reset to empty so the pylon no longer refers to it.
        if (!pylon.core().m_41619_() && held.m_41619_()) {
            if (!level.f_46443_) { player.m_21008_(hand, pylon.core()); pylon.core(ItemStack.f_41583_); }
            return InteractionResult.m_19078_(level.f_46443_);
        }
        return InteractionResult.PASS;
    }

    @Override public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState next, boolean moving) {
        // Drops the core only when the block is turned into a different block, so a state change
        // of the same pylon keeps it. This has to run before super, which removes the block
        // entity.
        if (!state.m_60713_(next.m_60734_()) && level.m_7702_(pos) instanceof AuraPylonEntity pylon && !pylon.core().m_41619_()) Block.m_49840_(level, pos, pylon.core());
        super.m_6810_(state, level, pos, next, moving);
    }
}
