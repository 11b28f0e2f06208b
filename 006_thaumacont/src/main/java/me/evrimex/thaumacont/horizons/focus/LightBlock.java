/*
 * A floating light set by the focus of illumination: it gives full light, has no collision and
 * keeps its colour in its Orb. A solar light fades away at night.
 */
package me.evrimex.thaumacont.horizons.focus;

import me.evrimex.thaumacont.horizons.Horizons;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A block with an Orb block entity that holds a packed RGB colour. It has an empty collision shape
 * and light level 15 in every state. Only the solar variant gets a ticker, and only where f_46443_
 * is false; every 20 game ticks it removes the block if m_46461_ is false. The Orb saves its
 * colour under Color and builds its update tag from m_187482_, so the colour set by the focus
 * reaches the other side.
 */
public final class LightBlock extends BaseEntityBlock {
    /**
     * Decides at construction whether m_142354_ supplies a ticker.
     */
    private final boolean solar;

    public LightBlock(boolean solar) {
        // Light level 15 is returned for every state, and 0.0 is passed to m_60978_.
        super(BlockBehaviour.Properties.m_284310_().m_60910_().m_60978_(0.0F).m_60953_(state -> 15));
        this.solar = solar;
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // ENTITYBLOCK_ANIMATED leaves drawing to a block entity renderer instead of a block model.
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // An empty collision shape lets entities pass through the light.
        return Shapes.m_83040_();
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new Orb(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Plain lights never tick, and solar lights tick only where f_46443_ is false, so fading
        // happens on that side alone.
        if (level.f_46443_ || !solar) return null;
        return m_152132_(type, Horizons.LIGHT_ENTITY.get(), (world, pos, blockState, orb) -> {
            // m_46467_ % 20 lets the check run only on game times 0, 20, 40 and so on; at such a
            // time, if m_46461_ is false, the block is removed with false passed to m_7471_.
            if (world.m_46467_() % 20 == 0 && !world.m_46461_()) world.m_7471_(pos, false);
        });
    }

    /** The light's colour. */
    public static final class Orb extends BlockEntity {
        /**
         * White, 0xFFFFFF, until the focus sets a colour.
         */
        private int color = 0xFFFFFF;

        public Orb(BlockPos pos, BlockState state) {
            super(Horizons.LIGHT_ENTITY.get(), pos, state);
        }

        public int color() { return color; }

        public void color(int color) {
            this.color = color;
            // Marks the entity changed after each set so the new colour is saved.
            m_6596_();
        }

        @Override
        protected void m_183515_(CompoundTag tag) {
            super.m_183515_(tag);
            // Stored under Color, the same key the load method reads.
            tag.m_128405_("Color", color);
        }

        @Override
        public void m_142466_(CompoundTag tag) {
            super.m_142466_(tag);
            // A tag without Color loads as 0, black, not the white default.
            color = tag.m_128451_("Color");
        }

        @Override
        public CompoundTag m_5995_() { return m_187482_(); }

        @Override
        public ClientboundBlockEntityDataPacket m_58483_() { return ClientboundBlockEntityDataPacket.m_195640_(this); }
    }
}
