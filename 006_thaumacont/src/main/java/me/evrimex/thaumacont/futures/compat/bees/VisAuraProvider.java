/*
 * The vis aura provider's block entity: it draws on the aura nodes within RANGE blocks, and while
 * one of them holds vis it is charged, which a magic apiary beside it turns into boosts.
 */
package me.evrimex.thaumacont.futures.compat.bees;

import me.evrimex.thaumacont.base.content.AuraNodeBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class VisAuraProvider extends BlockEntity {
    public static final int RANGE = 8;

    public VisAuraProvider(BlockPos pos, BlockState state) {
        super(BeeAuraContent.PROVIDER_TILE.get(), pos, state);
    }

    /** True while an aura node within range holds any vis. */
    public boolean charged() {
        if (f_58857_ == null) return false;
        for (BlockPos pos : BlockPos.m_121940_(f_58858_.m_7918_(-RANGE, -RANGE, -RANGE), f_58858_.m_7918_(RANGE, RANGE, RANGE)))
            if (f_58857_.m_7702_(pos) instanceof AuraNodeBlockEntity node && !node.aspects().isEmpty()) return true;
        return false;
    }
}
