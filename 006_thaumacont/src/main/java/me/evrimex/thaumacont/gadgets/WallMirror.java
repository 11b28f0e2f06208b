/*
 * The wall mirror: a two-block-high pane hung against a wall, facing the player who placed it.
 * Clicking either half opens or closes it (not while sneaking); it animates over its frames
 * (WallMirrorRules) and, once open, shows the players standing in the eight blocks before it. The
 * upper half is a dummy: it forwards clicks to the lower one, drops nothing, and either half takes
 * the other with it when removed.
 */
package me.evrimex.thaumacont.gadgets;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.RegistryObject;

/**
 * A two-half block carrying FACING and HALF, placed by MirrorItem with both halves in one step. A
 * click on either half is routed to the lower half's Tile, and the server toggles it there. The
 * ticker, registered without any side check, then steps the frame and the flags through
 * WallMirrorRules on every side that holds the tile. Only Active is written to disk. The update
 * tag adds the frame and the two animation flags, so clients that receive it continue the
 * animation themselves. Removing either half clears the other, and only the lower half drops the
 * item.
 */
public class WallMirror extends BaseEntityBlock {
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
    public static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.f_61401_;
    public static RegistryObject<Block> BLOCK;
    public static RegistryObject<Item> ITEM;
    public static RegistryObject<BlockEntityType<Tile>> TILE;

    public static void register() {
        BLOCK = Content.BLOCKS.register("wall_mirror", WallMirror::new);
        ITEM = Content.ITEMS.register("wall_mirror", () -> new MirrorItem(BLOCK.get()));
        TILE = Content.tile("wall_mirror", Tile::new, BLOCK);
    }

    public WallMirror() {
        super(BlockBehaviour.Properties.m_284310_().m_60913_(1F, 5F).m_60955_().m_222994_());
        m_49959_(f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH).m_61124_(HALF, DoubleBlockHalf.LOWER));
    }

    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(FACING, HALF); }
    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.ENTITYBLOCK_ANIMATED; }
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new Tile(pos, state); }

    /** A one-pixel slab against the wall behind the mirror. */
    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Each shape is a one-pixel slab on the side opposite the facing. SOUTH sits at z 0–1, and
        // NORTH, like any value not listed, falls to the default at z 15–16.
        return switch (state.m_61143_(FACING)) {
            case SOUTH -> Block.m_49796_(0, 0, 0, 16, 16, 1);
            case EAST -> Block.m_49796_(0, 0, 0, 1, 16, 16);
            case WEST -> Block.m_49796_(15, 0, 0, 16, 16, 16);
            default -> Block.m_49796_(0, 0, 15, 16, 16, 16);
        };
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Tick only for this TILE type. With no side check, it runs on the client and on the
        // server alike.
        return m_152132_(type, TILE.get(), (l, p, s, t) -> ((Tile)t).tick());
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // A click on the upper half is redirected to the block below. Sneaking, a missing Tile, or
        // a resolved Tile that is itself an upper half all PASS.
        BlockPos lower = state.m_61143_(HALF) == DoubleBlockHalf.UPPER ? pos.m_7495_() : pos;
        if (player.m_6144_() || !(level.m_7702_(lower) instanceof Tile tile) || tile.dummy()) return InteractionResult.PASS;
        // Only the server toggles. The client just reports the result and gets the new flags
        // through the update that toggle sends.
        if (!level.f_46443_) tile.toggle();
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder builder) {
        // Only the lower half yields an item, so breaking a mirror gives one item whichever half
        // is hit.
        return state.m_61143_(HALF) == DoubleBlockHalf.LOWER ? List.of(new ItemStack(ITEM.get())) : List.of();
    }

    @Override
    public void m_6810_(BlockState old, Level level, BlockPos pos, BlockState next, boolean moving) {
        // Runs only when the block is really replaced by another block, not when its state is
        // re-set. The other position is cleared only while it still holds this block, so a half
        // that is already gone is left alone.
        if (!next.m_60713_(this)) {
            BlockPos other = old.m_61143_(HALF) == DoubleBlockHalf.LOWER ? pos.m_7494_() : pos.m_7495_();
            if (level.m_8055_(other).m_60713_(this)) level.m_7731_(other, Blocks.f_50016_.m_49966_(), 35);
        }
        super.m_6810_(old, level, pos, next, moving);
    }

    /** Places both halves, or nothing when the space above is taken. */
    public static class MirrorItem extends BlockItem {
        public MirrorItem(Block block) { super(block, new Item.Properties()); }

        @Override
        public InteractionResult m_40576_(BlockPlaceContext context) {
            Level level = context.m_43725_();
            BlockPos pos = context.m_8083_();
            // Fails without placing either half when the context refuses placement, or when the
            // state above fails its check against the same context.
            if (!context.m_7059_() || !level.m_8055_(pos.m_7494_()).m_60629_(context)) return InteractionResult.FAIL;
            BlockState lower = m_40614_().m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
            level.m_7731_(pos, lower, 11);
            // The upper state is the lower one with only HALF changed, so both halves share one
            // facing.
            level.m_7731_(pos.m_7494_(), lower.m_61124_(HALF, DoubleBlockHalf.UPPER), 11);
            // One item is used up unless there is a player whose f_35937_ ability flag is set.
            if (context.m_43723_() == null || !context.m_43723_().m_150110_().f_35937_) context.m_43722_().m_41774_(1);
            return InteractionResult.m_19078_(level.f_46443_);
        }
    }

    public static class Tile extends BlockEntity {
        /**
         * active is the resting open state, while activating and deactivating mark an animation in
         * progress; toggle sets at most one of the two. activationAnimation is the frame that
         * WallMirrorRules advances.
         */
        public boolean active, activating, deactivating;
        public int activationAnimation;

        public Tile(BlockPos pos, BlockState state) { super(TILE.get(), pos, state); }

        public boolean dummy() { return m_58900_().m_61143_(HALF) == DoubleBlockHalf.UPPER; }

        public Direction facing() { return m_58900_().m_61143_(FACING); }

        public void toggle() {
            // Toggling while opening switches to closing without resetting the frame, so the
            // animation runs back from the frame it had reached.
            if (active || activating) { activating = false; deactivating = true; }
            else { deactivating = false; activating = true; }
            m_6596_();
            // The update passes the same state as both old and new, which sends watching clients
            // the new flags from the update tag.
            if (f_58857_ != null) f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }

        public void tick() {
            // An idle mirror skips the rules entirely and its frame stays put.
            if (!activating && !deactivating) return;
            var step = WallMirrorRules.advance(activationAnimation, active, activating, deactivating);
            activationAnimation = step.frame();
            active = step.active();
            activating = step.activating();
            deactivating = step.deactivating();
            // The tile is marked for saving only when the animation ends, so the saved Active is
            // the final state; frames in between are not marked.
            if (!activating && !deactivating) m_6596_();
        }

        /** The eight blocks in front of the mirror, two high. */
        public AABB reflectedArea() {
            Direction facing = facing();
            // The box is one block wide and two high from the mirror's position. It is stretched
            // by 8 times the facing's x and z steps, with nothing added in y.
            return new AABB(f_58858_, f_58858_.m_7918_(1, 2, 1)).m_82369_(new Vec3(facing.m_122429_() * 8, 0, facing.m_122431_() * 8));
        }

        public List<Player> reflectedPlayers() {
            // Returns an empty list while the tile is not in a level.
            return f_58857_ == null ? List.of() : f_58857_.m_45976_(Player.class, reflectedArea());
        }

        @Override
        protected void m_183515_(CompoundTag tag) {
            super.m_183515_(tag);
            tag.m_128379_("Active", active);
        }

        @Override
        public void m_142466_(CompoundTag tag) {
            super.m_142466_(tag);
            active = tag.m_128471_("Active");
            activating = tag.m_128471_("Activating");
            deactivating = tag.m_128471_("Deactivating");
            // Disk saves hold only Active, so after loading the mirror is at rest: frame 31 if
            // open and 0 if closed. Update tags carry Frame and both flags.
            activationAnimation = tag.m_128441_("Frame") ? tag.m_128451_("Frame") : active ? 31 : 0;
        }

        /** Watching clients get the animation under way too, and run it on their own ticks. */
        @Override
        public CompoundTag m_5995_() {
            // Starts from the tile's own tag and adds the three fields that the disk save leaves
            // out.
            CompoundTag tag = m_187482_();
            tag.m_128379_("Activating", activating);
            tag.m_128379_("Deactivating", deactivating);
            tag.m_128405_("Frame", activationAnimation);
            return tag;
        }

        /**
         * The update packet is built from this tile, which carries the tag from m_5995_.
         */
        @Override public Packet<ClientGamePacketListener> m_58483_() { return ClientboundBlockEntityDataPacket.m_195640_(this); }
    }
}
