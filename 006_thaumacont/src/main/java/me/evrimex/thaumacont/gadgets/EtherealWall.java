/*
 * The ethereal wall: an arcane stone wall that a redstone signal turns immaterial, so walls can be
 * opened and closed like doors. Using a block on it disguises it as that block (its camouflage,
 * which the client draws and tints through EtherealWallModel); an empty hand removes the disguise.
 */
package me.evrimex.thaumacont.gadgets;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * A block with an entity whose only state property is POWERED. The Tile holds the disguise, and
 * the collision shape follows POWERED.
 */
public class EtherealWall extends BaseEntityBlock {
    public static final BooleanProperty POWERED = BlockStateProperties.f_61448_;

    public EtherealWall() {
        // Hardness 2 and blast resistance 10. The default state starts unpowered.
        super(BlockBehaviour.Properties.m_284310_().m_60913_(2F, 10F));
        m_49959_(f_49792_.m_61090_().m_61124_(POWERED, false));
    }

    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(POWERED); }
    /**
     * BaseEntityBlock draws nothing by default, so MODEL is required for the baked model, and with
     * it the camouflage, to be drawn.
     */
    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }
    /**
     * Every wall gets a Tile, which is where the camouflage lives.
     */
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new Tile(pos, state); }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Reads the neighbour signal at the spot where the wall is placed, so a wall set down
        // beside a live signal starts out passable.
        return m_49966_().m_61124_(POWERED, context.m_43725_().m_276867_(context.m_8083_()));
    }

    @Override
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block neighbour, BlockPos from, boolean moving) {
        boolean powered = level.m_276867_(pos);
        // The state is rewritten only when the signal differs from POWERED, so repeated neighbour
        // updates cause no new block updates. Flag 3 notifies neighbours and sends the change to
        // clients.
        if (powered != state.m_61143_(POWERED)) level.m_7731_(pos, state.m_61124_(POWERED, powered), 3);
    }

    /** Nothing to bump into while powered. */
    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Only the collision shape changes, so an open wall can still be targeted and clicked.
        return state.m_61143_(POWERED) ? Shapes.m_83040_() : Shapes.m_83144_();
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Without a Tile at pos there is nothing to disguise, so the click passes on.
        if (!(level.m_7702_(pos) instanceof Tile tile)) return InteractionResult.PASS;
        var held = player.m_21120_(hand);
        // Any block item except another ethereal wall sets the disguise to that block's default
        // state and replaces any earlier one. The held stack is not used up. For example, clicking
        // with one block and then another leaves the second block as the disguise.
        if (held.m_41720_() instanceof BlockItem item && !(item.m_40614_() instanceof EtherealWall)) tile.camouflage = item.m_40614_().m_49966_();
        else if (held.m_41619_() && tile.camouflage != null) tile.camouflage = null;
        else return InteractionResult.PASS;
        // Marks the entity dirty so the new camouflage is saved with the chunk.
        tile.m_6596_();
        // This block update makes the server send the Tile's update packet to watching clients and
        // redraw the block, which is how the disguise appears or vanishes.
        level.m_7260_(pos, state, state, 3);
        // Returns SUCCESS on the client and CONSUME on the server.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    /**
     * The disguise is stored by block id only, so after a reload the camouflage is that block's
     * default state, which is the same state that use sets.
     */
    public static class Tile extends BlockEntity {
        /** The state the wall looks like, or null. */
        public BlockState camouflage;

        public Tile(BlockPos pos, BlockState state) { super(Content.ETHEREAL_TILE.get(), pos, state); }

        @Override
        protected void m_183515_(CompoundTag tag) {
            super.m_183515_(tag);
            // Written only when a disguise is set, so an undisguised wall has no Camouflage key.
            if (camouflage != null) tag.m_128359_("Camouflage", ForgeRegistries.BLOCKS.getKey(camouflage.m_60734_()).toString());
        }

        @Override
        public void m_142466_(CompoundTag tag) {
            super.m_142466_(tag);
            // A missing key gives null, and so does a registry lookup that returns null, so both
            // leave the wall undisguised.
            Block block = tag.m_128441_("Camouflage") ? ForgeRegistries.BLOCKS.getValue(ResourceLocation.parse(tag.m_128461_("Camouflage"))) : null;
            camouflage = block == null ? null : block.m_49966_();
        }

        /** Watching clients get the camouflage with the chunk and after each change. */
        @Override public CompoundTag m_5995_() { return m_187482_(); }
        /**
         * The update tag is the saved data without metadata, and the packet is built from that
         * tag, so both paths go through the save and load methods above.
         */
        @Override public Packet<ClientGamePacketListener> m_58483_() { return ClientboundBlockEntityDataPacket.m_195640_(this); }
    }
}
