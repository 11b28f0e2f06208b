/*
 * The creature jar block. Set down from a filled jar it keeps the creature; used with an empty hand
 * it lets the creature out beside it; broken it drops the jar with the creature still inside.
 */
package me.evrimex.thaumacont.horizons.containment;

import me.evrimex.thaumacont.horizons.Horizons;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * The block's creature lives in CreatureJarEntity. Block, block entity and item all pass the saved
 * creature under the key "Creature".
 */
public final class CreatureJarBlock extends BaseEntityBlock {
    public CreatureJarBlock() {
        super(BlockBehaviour.Properties.m_284310_().m_60978_(0.3F).m_60918_(SoundType.f_56744_).m_60955_());
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new CreatureJarEntity(pos, state);
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        // On placement the stack's creature tag is copied into the new block entity, or null for
        // an empty jar. Without this the placed jar would lose its creature.
        if (level.m_7702_(pos) instanceof CreatureJarEntity jar) jar.creature(CreatureJarItem.creature(stack));
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Only an empty hand on a jar that holds a creature does anything. Every other case
        // returns PASS so other handling can proceed.
        if (!player.m_21120_(hand).m_41619_() || !(level.m_7702_(pos) instanceof CreatureJarEntity jar) || jar.creature() == null)
            return InteractionResult.PASS;
        if (!level.f_46443_) {
            // The creature is let out at the position next to the clicked face, so it appears on
            // the side the player clicked.
            CreatureJarItem.spawn(jar.creature(), level, Vec3.m_82539_(pos.m_121945_(hit.m_82434_())));
            // The jar is cleared afterwards, so a second use finds it empty and passes.
            jar.creature(null);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState next, boolean moving) {
        // The drop runs only when the block is replaced by a different block, not when only its
        // state changes. It drops one jar item that carries the creature if there is one.
        if (!state.m_60713_(next.m_60734_()) && level.m_7702_(pos) instanceof CreatureJarEntity jar) {
            ItemStack stack = new ItemStack(Horizons.CREATURE_JAR_ITEM.get());
            if (jar.creature() != null) stack.m_41784_().m_128365_("Creature", jar.creature());
            Containers.m_18992_(level, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), stack);
        }
        // The parent call comes after the drop because the drop reads the block entity at pos
        // first.
        super.m_6810_(state, level, pos, next, moving);
    }
}
