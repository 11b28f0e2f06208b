/*
 * An urn or crate of the Outer Lands, of rarity 0 to 2. It breaks at a touch and spills what its
 * loot table holds.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A breakable loot block that is either a crate or an urn and carries a rarity number.
 */
public class EldritchLootBlock extends Block {
    /**
     * The urn box is 10 wide and 14 tall in sixteenths of a block, centred in x and z and standing
     * on the floor.
     */
    private static final VoxelShape URN = m_49796_(3, 0, 3, 13, 14, 13);
    private final boolean crate;
    private final int rarity;

    public EldritchLootBlock(boolean crate, int rarity) {
        // A strength of 0.15 with zero blast resistance lets it break almost at once, and the
        // crate flag picks between two sound types.
        super(BlockBehaviour.Properties.m_284310_().m_60913_(0.15f, 0).m_60918_(crate ? SoundType.f_56736_ : SoundType.f_56742_).m_60955_());
        this.crate = crate; this.rarity = rarity;
    }
    public boolean crate() { return crate; }
    public int rarity() { return rarity; }
    /**
     * A crate fills the whole block, while an urn uses the smaller URN box.
     */
    @Override public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return crate ? Shapes.m_83144_() : URN; }
}
