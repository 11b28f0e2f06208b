/*
 * Taint fibres: a creeping growth that clings to the faces of the blocks around it, with an
 * optional plant on top (VARIANT 1 and 2 taint grass, 3 and 4 spore stalks). It spreads on random
 * ticks to air beside tainted blocks and withers where nothing holds it.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.MultifaceBlock;
import net.minecraft.world.level.block.MultifaceSpreader;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Multiface growth whose state holds one boolean per face plus VARIANT; on random ticks it either
 * drops away or copies itself sideways onto the floor.
 */
public class TaintFibreBlock extends MultifaceBlock {
    /**
     * Only 0 to 4 are allowed; setting any other value on a state throws, so a constructor
     * argument outside that range fails at construction.
     */
    public static final IntegerProperty VARIANT = IntegerProperty.m_61631_("variant", 0, 4);
    private final MultifaceSpreader spreader = new MultifaceSpreader(this);

    public TaintFibreBlock() { this(0); }
    public TaintFibreBlock(int variant) {
        super(BlockBehaviour.Properties.m_284310_().m_60910_().m_60978_(0.2f).m_60918_(SoundType.f_56750_).m_60977_());
        // The default state rests on the floor (DOWN face true) and carries the given variant.
        m_49959_(m_49966_().m_61124_(VARIANT, variant).m_61124_(m_153933_(Direction.DOWN), true));
    }
    /**
     * super runs first so the face properties exist; VARIANT is added beside them.
     */
    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { super.m_7926_(builder); builder.m_61104_(VARIANT); }
    @Override public MultifaceSpreader m_213612_() { return spreader; }
    /**
     * Always a floor slab 1/16 of a block high, whatever faces are set.
     */
    @Override public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return Shapes.m_83048_(0, 0, 0, 1, 0.0625, 1); }

    @Override public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        boolean held = false;
        // Held if at least one set face touches a neighbour on that side that passes the
        // solid-block test.
        for (Direction side : Direction.values()) if (state.m_61143_(m_153933_(side)) && level.m_8055_(pos.m_121945_(side)).m_60804_(level, pos.m_121945_(side))) held = true;
        if (!held) { level.m_7471_(pos, false); return; }
        // Three random ticks in four stop here, so a held growth tries to spread on about a
        // quarter of them.
        if (random.m_188503_(4) != 0) return;
        BlockPos next = pos.m_121945_(Direction.Plane.HORIZONTAL.m_235690_(random));
        // Spreads only into an empty horizontal neighbour that stands on a solid block; the copy
        // is the floor default reset to VARIANT 0, so it never carries a plant.
        if (level.m_46859_(next) && level.m_8055_(next.m_7495_()).m_60804_(level, next.m_7495_()))
            level.m_46597_(next, m_49966_().m_61124_(VARIANT, 0));
    }
}
