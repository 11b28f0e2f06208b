/*
 * A jar of experience. Used, it takes in all of the player's experience points; sneak-used, it
 * gives them all back. Other mods draw from it through extractExperience. The infinity jar is a
 * creative one that never runs dry.
 */
package me.evrimex.thaumacont.automagy.content;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public final class ExperienceJarBlockEntity extends InventoryBlockEntity {
    public static final int CAPACITY = 100_000;
    private final boolean infinite;
    private int experience;

    public ExperienceJarBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, boolean infinite) {
        super(type, pos, state, 0);
        this.infinite = infinite;
    }

    public int experience() {
        return infinite ? CAPACITY : experience;
    }

    /** Takes up to maximum points, or only tells how many it would give when simulate is set. */
    public int extractExperience(int maximum, boolean simulate) {
        int taken = Math.max(0, Math.min(maximum, experience()));
        if (!simulate && !infinite && taken > 0) {
            experience -= taken;
            sync();
        }
        return taken;
    }

    /** Stores up to amount points; gives what did not fit. */
    public int insertExperience(int amount) {
        if (infinite) return 0;
        int stored = Math.max(0, Math.min(amount, CAPACITY - experience));
        experience += stored;
        if (stored > 0) sync();
        return amount - stored;
    }

    @Override
    protected InteractionResult use(Player player, InteractionHand hand) {
        if (player.m_9236_().f_46443_) return InteractionResult.SUCCESS;
        if (player.m_6144_()) {
            player.m_6756_(extractExperience(Integer.MAX_VALUE, false));
        } else {
            int points = player.f_36079_;
            int left = insertExperience(points);
            player.m_6756_(-(points - left));
        }
        return InteractionResult.CONSUME;
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128405_("Experience", experience);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        experience = tag.m_128451_("Experience");
    }
}
