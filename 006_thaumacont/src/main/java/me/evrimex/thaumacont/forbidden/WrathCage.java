/*
 * The wrath cage: given a filled mob crystal it holds that mob's kind, and its block entity then
 * makes that mob from essentia (see WrathCageEntity). Used with an empty hand while sneaking, it
 * gives its crystal back.
 */
package me.evrimex.thaumacont.forbidden;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The block handles the crystal swap; WrathCageEntity holds the mob and does the ticking.
 */
public class WrathCage extends Block implements EntityBlock {
    public WrathCage() {
        super(BlockBehaviour.Properties.m_284310_().m_60978_(5.0F).m_60955_());
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new WrathCageEntity(pos, state);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // A ticker is returned only for CAGE_ENTITY, and every WrathCageEntity is built with that
        // type. So the double cast matches the entity the lambda receives, and any other type gets
        // null and no ticking.
        return type == Content.CAGE_ENTITY.get() ? (BlockEntityTicker<T>) (BlockEntityTicker<WrathCageEntity>) (l, pos, s, cage) -> cage.tick() : null;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // With no WrathCageEntity at pos, the use passes.
        if (!(level.m_7702_(pos) instanceof WrathCageEntity cage)) return InteractionResult.PASS;
        ItemStack held = player.m_21120_(hand);
        // A crystal goes in only when it already holds a mob and the cage is empty. A full cage
        // ignores a second crystal, and an empty crystal falls through to the next case.
        if (held.m_150930_(Content.MOB_CRYSTAL.get()) && SpecialItems.MobCrystal.mob(held) != null && cage.mob() == null) {
            if (!level.f_46443_) {
                cage.setMob(SpecialItems.MobCrystal.mob(held));
                // The held crystal shrinks by one unless the player's m_150110_().f_35937_ is set;
                // the mob is stored either way.
                if (!player.m_150110_().f_35937_) held.m_41774_(1);
            }
            // SUCCESS is returned on both sides, while the state changes only where f_46443_ is
            // false.
            return InteractionResult.SUCCESS;
        }
        if (held.m_41619_() && player.m_6144_() && cage.mob() != null) {
            if (!level.f_46443_) {
                // The crystal is built from cage.mob() before setMob(null) clears it. The other
                // order would pass null to MobCrystal.of, which calls toString on it.
                player.m_21008_(hand, SpecialItems.MobCrystal.of(cage.mob()));
                cage.setMob(null);
            }
            return InteractionResult.SUCCESS;
        }
        // Any other held item, or a sneak-use on an empty cage, passes.
        return InteractionResult.PASS;
    }
}
