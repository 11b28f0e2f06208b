/*
 * The essentia stockpile switch of the Create integration: its block entity measures, every
 * second, how full the essentia container under it is as a level from 0 to 15, which display
 * links show.
 */
package me.evrimex.thaumacont.omniverse.compat.create;

import me.evrimex.thaumacont.base.content.EssentiaTankBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class EssentiaSwitch extends BaseEntityBlock
{
    public EssentiaSwitch()
    {
        super(BlockBehaviour.Properties.m_60926_(Blocks.f_50075_).m_60978_(3.0F).m_60955_());
    }

    @Override
    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new Tile(pos, state); }

    /**
     * No ticker is given when level.f_46443_ is true, so the measuring runs on one side only.
     */
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type)
    {
        return level.f_46443_ ? null : m_152132_(type, ArcaneCreateContent.SWITCH_TILE.get(), (world, pos, block, tile) -> tile.tick());
    }

    public static class Tile extends BlockEntity
    {
        /**
         * The last measured level, 0 to 15; Tile saves and loads nothing, so it starts at 0 after
         * a load.
         */
        public int currentLevel;

        public Tile(BlockPos pos, BlockState state)
        {
            super(ArcaneCreateContent.SWITCH_TILE.get(), pos, state);
        }

        /** The level as display links show it, such as "7/15". */
        public MutableComponent format(int level, boolean percent)
        {
            // The percentage uses integer division: level 7 gives 700 / 15 = 46%, level 15 gives
            // 100%.
            return Component.m_237113_(percent ? level * 100 / 15 + "%" : level + "/15");
        }

        public void tick()
        {
            // The check runs only when the game time is a multiple of 20, and only with an
            // EssentiaTankBlockEntity at the position below.
            if (f_58857_ == null || f_58857_.m_46467_() % 20 != 0 || !(f_58857_.m_7702_(f_58858_.m_7495_()) instanceof EssentiaTankBlockEntity tank)) return;
            // A zero capacity gives level 0 instead of dividing by zero; amount 50 of 100 gives
            // 750 / 100 = 7.
            int level = tank.capacity() == 0 ? 0 : tank.amount() * 15 / tank.capacity();
            // m_6596_ is called only when the level changes, not on every measurement.
            if (level != currentLevel) { currentLevel = level; m_6596_(); }
        }
    }
}
