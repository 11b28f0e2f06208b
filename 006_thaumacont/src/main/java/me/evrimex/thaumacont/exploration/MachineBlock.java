/*
 * The exploration machines, one block class told apart by name: think tank, everfull and
 * everburn urn, soul brazier, replicator and trash jar, and the crucible of souls as its own
 * subclass. Each holds a MachineEntity that ticks on the server and answers a player's click;
 * the placer becomes the machine's owner.
 */
package me.evrimex.thaumacont.exploration;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class MachineBlock extends BaseEntityBlock {
    public final String name;

    public MachineBlock(String name) {
        super(BlockBehaviour.Properties.m_60926_(Blocks.f_50069_).m_60955_());
        this.name = name;
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new MachineEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        return level.f_46443_ ? null : m_152132_(type, ExplorationMod.MACHINE.get(), MachineEntity::tick);
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        if (placer instanceof Player player && level.m_7702_(pos) instanceof MachineEntity machine) {
            machine.owner = player.m_20148_();
        }
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (level.f_46443_) return InteractionResult.SUCCESS;
        return level.m_7702_(pos) instanceof MachineEntity machine ? machine.use(player, hand) : InteractionResult.PASS;
    }

    /** Drops the held book or template, and lets go of a brazier's chunk, when the block goes. */
    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState next, boolean moving) {
        if (!state.m_60713_(next.m_60734_()) && level.m_7702_(pos) instanceof MachineEntity machine) {
            machine.removed();
        }
        super.m_6810_(state, level, pos, next, moving);
    }

    /** The crucible of souls: it gathers the souls of the creatures that die near it. */
    public static class CrucibleSoulsBlock extends MachineBlock {
        public CrucibleSoulsBlock() {
            super("crucible_souls");
        }
    }
}
