/*
 * Builds and runs a 3×3×3 multiblock smelter. Clicking a matching stack of vanilla blocks with a
 * casting wand calls activate, which checks the layout with valid and replaces every block with
 * this one through form. Each replaced block stores its slot as PART 0..26, and its Tile points at
 * the centre bottom block (part 4), which holds the shared queue, timers and boost. Items dropped
 * into the top centre are queued on that master. Edge parts pull fuel into the master's speedup,
 * part 4 cooks the queue and ejects results, and breaking any part puts the original blocks back.
 */
package me.evrimex.thaumacont.gadgets;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import me.evrimex.thaumacont.base.api.ThaumaContinuumApiHelper;
import me.evrimex.thaumacont.base.api.aspects.IEssentiaTransport;
import me.evrimex.thaumacont.base.api.visnet.VisNetHandler;
import me.evrimex.thaumacont.base.api.wands.WandTriggerRegistry;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.BellowsBlock;
import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.EssentiaTransport;
import me.evrimex.thaumacont.base.research.KnowledgeSavedData;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemHandlerHelper;

/**
 * Every block of a formed furnace is this block. Its PART decides its shape, drops, light, whether
 * it ticks and which fuel ports it exposes.
 */
public class BlastFurnace extends BaseEntityBlock {
    /**
     * Slot of this block in the 3×3×3 structure. Part 4 is the centre of the bottom layer and part
     * 22 the centre of the top layer.
     */
    public static final IntegerProperty PART =
            IntegerProperty.m_61631_("part", 0, 26);

    /**
     * Shared display state written to all 27 parts: 0 idle, 1 cooking, 2 cooking a special recipe.
     */
    public static final IntegerProperty GLOW =
            IntegerProperty.m_61631_("glow", 0, 2);

    /**
     * The only parts that get a ticker: part 4 (the master), 1/3/5/7 (bottom edge centres, which
     * take essentia) and 10/12/14/16 (middle edge centres, which drain vis).
     */
    private static final Set<Integer> ACTIVE_PARTS =
            Set.of(1, 3, 4, 5, 7, 10, 12, 14, 16);

    // Owners whose structure is currently being taken apart, guards against re-entrant dismantling.
    private static final Set<BlockPos> DISMANTLING =
            new HashSet<>();

    public BlastFurnace() {
        // Spawning is never allowed on it and occlusion is off. Light is 15 at the top opening
        // (part 22), 13 at the middle edge centres and 0 elsewhere, whatever GLOW is.
        super(BlockBehaviour.Properties.m_60926_(Blocks.f_50197_)
                .m_60913_(4.0F, 6.0F)
                .m_60922_((state, level, pos, type) -> false)
                .m_60955_()
                .m_60953_(state -> state.m_61143_(PART) == 22
                        ? 15
                        : Set.of(10, 12, 14, 16).contains(state.m_61143_(PART))
                                ? 13
                                : 0));

        // Defaults to part 4 because a lone Tile for part 4 names itself as owner.
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(PART, 4)
                .m_61124_(GLOW, 0));
    }

    @Override
    public String m_7705_() {
        return "tile.WG_StoneDevice.blastFurnace";
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(PART, GLOW);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new Tile(pos, state);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(
            Level level,
            BlockState state,
            BlockEntityType<T> type
    ) {
        // Client blocks and passive parts get no ticker, so only the nine ACTIVE_PARTS on the
        // server run Tile.tick.
        return !level.f_46443_
                && ACTIVE_PARTS.contains(state.m_61143_(PART))
                ? m_152132_(type, Content.BLAST_TILE.get(), (tickLevel, tickPos, tickState, tickBe) -> Tile.tick(tickLevel, tickPos, tickState, tickBe))
                : null;
    }

    // Part index 0..26: x and z from -1 to 1, each layer of nine one block higher.
    public static BlockPos offset(int part) {
        // Example: part 22 gives (22%3−1, 22/9, 22%9/3−1) = (0,2,0), the top centre. Part 4 gives
        // (0,0,0), so the centre passed to form is part 4's position.
        return new BlockPos(part % 3 - 1, part / 9, part % 9 / 3 - 1);
    }

    /**
     * Side on which a part exposes an essentia port. The four edge centres of the bottom and
     * middle layers face outward, and every other part reports UP.
     */
    public static Direction port(int part) {
        return switch (part) {
            case 1, 10 -> Direction.NORTH;
            case 3, 12 -> Direction.WEST;
            case 5, 14 -> Direction.EAST;
            case 7, 16 -> Direction.SOUTH;
            default -> Direction.UP;
        };
    }

    /**
     * Block that a part was built from and turns back into on dismantling. The top centre is a
     * fluid source, a few bottom and middle parts share one block, the remaining middle parts use
     * another, and the bottom layer uses a third.
     */
    public static BlockState original(int part) {
        if (part == 22) return Blocks.f_49991_.m_49966_();
        if (part == 4 || Set.of(9, 11, 15, 17).contains(part)) return Blocks.f_50080_.m_49966_();
        if (part >= 9 && part < 18) return Blocks.f_50135_.m_49966_();
        if (part < 18) return Blocks.f_50197_.m_49966_();

        // Top-layer stairs face inward and take their facing from x first. The corners therefore
        // get EAST or WEST even though valid also accepts SOUTH or NORTH for them.
        int x = part % 3 - 1, z = part % 9 / 3 - 1;
        return Blocks.f_50199_.m_49966_().m_61124_(
                StairBlock.f_56841_,
                x == -1
                        ? Direction.EAST
                        : x == 1
                        ? Direction.WEST
                        : z == -1
                        ? Direction.SOUTH
                        : Direction.NORTH
        );
    }

    /**
     * Checks the whole layout around a candidate centre. Any unloaded position fails the check, so
     * half-loaded structures never form.
     */
    public static boolean valid(Level level, BlockPos centre) {
        for (int part = 0; part < 27; part++) {
            BlockPos pos = centre.m_121955_(offset(part));
            if (!level.m_46805_(pos)) return false;

            BlockState state = level.m_8055_(pos);
            // The lower two layers and the top centre must hold exactly original(part)'s block,
            // and the top centre must also be a fluid source. Everything else in the top layer
            // must be bottom-half stairs.
            if (part < 18 || part == 22) {
                if (!state.m_60713_(original(part).m_60734_()) || (part == 22 && !state.m_60819_().m_76170_()))
                    return false;
                continue;
            } else if (!state.m_60713_(Blocks.f_50199_) || state.m_61143_(StairBlock.f_56842_) != Half.BOTTOM)
                return false;

            Direction facing = state.m_61143_(StairBlock.f_56841_);
            int x = part % 3 - 1, z = part % 9 / 3 - 1;

            // Stairs must face the structure's centre. A corner passes if either of its two inward
            // facings matches.
            if (!((x == -1 && facing == Direction.EAST)
                    || (x == 1 && facing == Direction.WEST)
                    || (z == -1 && facing == Direction.SOUTH)
                    || (z == 1 && facing == Direction.NORTH)))
                return false;
        }

        return true;
    }

    /**
     * Setting each block with flag 3 creates a fresh Tile, which is then cast and given the shared
     * owner and output facing. This relies on Content.BLAST's block entity being a Tile at every
     * position.
     */
    public static void form(ServerLevel level, BlockPos centre, Direction facing) {
        for (int part = 0; part < 27; part++) {
            BlockPos pos = centre.m_121955_(offset(part));
            level.m_7731_(pos, Content.BLAST.get().m_49966_().m_61124_(PART, part), 3);
            Tile tile = (Tile)level.m_7702_(pos);
            tile.owner = centre;
            tile.facing = facing;
            tile.m_6596_();
        }
    }

    /**
     * Wand callback. It passes unless a server player who has the INFERNALBLASTFURNACE research
     * marker uses it. It forms at most one structure per click.
     */
    public static InteractionResult activate(UseOnContext context) {
        if (!(context.m_43723_() instanceof ServerPlayer player))
            return InteractionResult.PASS;
        boolean known = KnowledgeSavedData.get(player.f_8924_)
                .snapshot(player.m_20148_())
                .map(k -> k.researchMarkers().contains("thaumacont_gadgets:INFERNALBLASTFURNACE"))
                .orElse(false);

        if (!known)
            return InteractionResult.PASS;

        ServerLevel level = player.m_284548_();
        for (int x = -1; x <= 1; x++) {
            for (int y = 0; y <= 2; y++) {
                for (int z = -1; z <= 1; z++) {
                    // y − 2 runs from −2 to 0, so the 27 candidate origins cover every slot the
                    // clicked block could occupy in a structure.
                    BlockPos origin = context.m_8083_().m_7918_(x, y - 2, z);

                    if (!valid(level, origin)) continue;

                    // A single position the player may not edit aborts the whole click with FAIL,
                    // and no other candidate origin is tried.
                    for (int i = 0; i < 27; i++)
                        if (!level.m_7966_(player, origin.m_121955_(offset(i))) || !player.m_36204_(origin.m_121955_(offset(i)), Direction.UP, context.m_43722_()))
                            return InteractionResult.FAIL;

                    // Forming costs 50 each of ignis, terra and perditio, paid through the held
                    // casting wand. Any other held item leaves paid false and fails.
                    Map<Aspect, Integer> cost = Map.of(
                            TCAspects.catalog().require("ignis"), 50,
                            TCAspects.catalog().require("terra"), 50,
                            TCAspects.catalog().require("perditio"), 50
                    );

                    boolean paid = context.m_43722_().m_41720_() instanceof CastingWandItem wand
                            && wand.consumeForPlayer(context.m_43722_(), player, cost, true, true, true);

                    if (!paid) return InteractionResult.FAIL;

                    // The output faces the opposite of the player's horizontal direction, so
                    // products come out toward the player.
                    form(level, origin, player.m_6350_().m_122424_());
                    ThaumaContinuumApiHelper.addStickyWarpToPlayer(player, 3);
                    return InteractionResult.SUCCESS;
                }
            }
        }

        return InteractionResult.PASS;
    }

    /**
     * Lets wand clicks on the four kinds of block used in the lower layers and the top-layer
     * stairs start activate.
     */
    public static void init() {
        WandTriggerRegistry.register(
                new ResourceLocation("thaumacont_gadgets", "blast_furnace"),
                state -> (state.m_60713_(Blocks.f_50197_)
                        || state.m_60713_(Blocks.f_50199_)
                        || state.m_60713_(Blocks.f_50080_)
                        || state.m_60713_(Blocks.f_50135_)),
                BlastFurnace::activate
        );
    }

    @Override
    public VoxelShape m_5940_(
            BlockState state,
            BlockGetter level,
            BlockPos pos,
            CollisionContext context
    ) {
        // The lower two layers are full cubes and the top centre has no shape, so items and
        // entities can fall into it.
        int part = state.m_61143_(PART);
        if (part == 22)
            return Shapes.m_83040_();
        if (part < 18)
            return Shapes.m_83144_();

        // n is the top-layer index 0..8, laid out as z*3 + x with x and z running from 0 to 2.
        int n = part - 18;

        // A bottom slab plus an upper block covering only the inward half. For example, n=1 (north
        // edge) keeps z 8..16, and the corner n=8 keeps just the quarter x 0..8, z 0..8.
        return Shapes.m_83110_(
                Block.m_49796_(
                        0.0, 0.0, 0.0,
                        16.0, 8.0, 16.0
                ),
                Block.m_49796_(
                        n % 3 == 0
                                ? 8.0
                                : 0.0,
                        8.0,
                        n < 3
                                ? 8.0
                                : 0.0,
                        (n + 1) % 3 == 0
                                ? 8.0
                                : 16.0,
                        16.0,
                        n > 5
                                ? 8.0
                                : 16.0
                )
        );
    }

    @Override
    public List<ItemStack> m_49635_(
            BlockState state,
            LootParams.Builder builder
    ) {
        int part = state.m_61143_(PART);
        // Each part drops the block it replaced, so breaking one part returns that block. The top
        // centre drops nothing.
        return part == 22
                ? List.of()
                : List.of(new ItemStack(original(part).m_60734_()));
    }

    @Override
    public void m_6810_(
            BlockState old,
            Level level,
            BlockPos pos,
            BlockState next,
            boolean moving
    ) {
        // Runs only on the server, when the block becomes a different block, and before super
        // removes the Tile. The owner has to be read here while the Tile still exists.
        if (!old.m_60713_(next.m_60734_())
                && !level.f_46443_
                && level.m_7702_(pos) instanceof Tile tile) {
            BlockPos owner = tile.owner;

            // add returns false while this owner is already being dismantled. Each original(i)
            // placed below re-enters onRemove for another part, and this stops those calls from
            // recursing.
            if (owner != null && DISMANTLING.add(owner))
                try {
                    for (int i = 0; i < 27; i++) {
                        BlockPos q = owner.m_121955_(offset(i));
                        // Skips the position being removed, positions that are not loaded and
                        // parts already replaced, restoring only the parts that are still this
                        // block.
                        if (!q.equals(pos)
                                && level.m_46805_(q)
                                && level.m_8055_(q).m_60713_(this))
                            level.m_7731_(q, original(i), 3);
                    }
                } finally {
                    DISMANTLING.remove(owner);
                }
        }

        super.m_6810_(old, level, pos, next, moving);
    }

    @Override
    public void m_7892_(
            BlockState state,
            Level level,
            BlockPos pos,
            Entity entity
    ) {
        // Only the open top centre reacts to entities, and only on the server.
        if (level.f_46443_
                || state.m_61143_(PART) != 22)
            return;

        if (entity instanceof ItemEntity item
                && level.m_7702_(pos) instanceof Tile tile) {
            // Without a reachable master the item is left alone, for example when the owner's
            // chunk is not loaded.
            Tile master = tile.master();

            if (master == null)
                return;
            // Items with a BlastRecipe are copied into the master's queue and the entity is
            // removed.
            if (BlastRecipe.find(level, item.m_32055_()).isPresent()) {
                master.offer(item.m_32055_());
                item.m_146870_();

            } else {
                // Items without a recipe are destroyed, with particles and a sound as the only
                // feedback.
                item.m_146870_();

                ((ServerLevel)level).m_8767_(
                        ParticleTypes.f_123756_,
                        pos.m_123341_() + 0.5,
                        pos.m_123342_() + 0.5,
                        pos.m_123343_() + 0.5,
                        3,
                        0.2,
                        0.1,
                        0.2,
                        0.0
                );

                level.m_5594_(
                        null,
                        pos,
                        SoundEvents.f_12031_,
                        SoundSource.BLOCKS,
                        0.5F,
                        2.6F
                                + (level.f_46441_.m_188501_()
                                - level.f_46441_.m_188501_()) * 0.8F
                );
            }

        } else if (entity instanceof LivingEntity && !entity.m_5825_()) {
            // Living entities that are not fire-immune take 3 damage and burn for 10 seconds each
            // tick they stand in the opening.
            entity.m_6469_(
                    level.m_269111_().m_269233_(),
                    3.0F
            );

            entity.m_20254_(10);
        }
    }

    /**
     * Block entity for every part. Only the master (part 4) uses inputs, speedup, remaining,
     * duration and special. The other Tiles use owner and facing, and the middle-edge Tiles use
     * their own visRetryTick.
     */
    public static class Tile extends BlockEntity implements IEssentiaTransport {
        public BlockPos owner;
        /**
         * Horizontal direction in which results are ejected.
         */
        public Direction facing = Direction.NORTH;

        public final List<ItemStack> inputs = new ArrayList<>();

        /**
         * Boost counter. While positive it halves cooking time, and each cooking tick on the
         * master lowers it by one.
         */
        public int speedup;
        /**
         * Ticks left on the current job. duration holds the recipe's base time, used by time().
         */
        public int remaining;
        public int duration;
        public boolean special;

        /**
         * Game tick before which this middle-edge Tile will not retry draining vis. It is not
         * saved, so it resets to 0 on load.
         */
        private long visRetryTick;

        public Tile(
                BlockPos pos,
                BlockState state
        ) {
            super(Content.BLAST_TILE.get(), pos, state);
            // The master names itself as owner. All other parts get their owner only from form.
            if (state.m_61143_(PART) == 4)
                this.owner = pos;
        }

        /**
         * Resolves owner to a loaded Tile whose state is still part 4. It returns null when owner
         * is unset, unloaded or replaced, and every caller then does nothing.
         */
        public Tile master() {
            return this.owner != null
                    && this.f_58857_ != null
                    && this.f_58857_.m_46805_(this.owner)
                    && this.f_58857_.m_7702_(this.owner) instanceof Tile tile
                    && tile.m_58900_().m_61143_(PART) == 4
                    ?
                    tile
                    :
                    null;
        }

        /**
         * The copy is stored, so the caller's stack can be discarded.
         */
        public void offer(ItemStack stack) {
            ItemStack copy = stack.m_41777_();

            // Merges only into an entry with the same item and tags that can hold the whole copy,
            // and never splits it. Example: an entry of 60 plus an offer of 10 makes a new entry
            // of 10 when the max stack is 64.
            for (ItemStack input : this.inputs)
                if (ItemStack.m_150942_(input, copy)
                        && input.m_41613_() + copy.m_41613_() <= input.m_41741_()) {
                    input.m_41769_(copy.m_41613_());

                    this.m_6596_();
                    return;
                }

            this.inputs.add(copy);
            this.m_6596_();
        }

        /**
         * Counts bellows two blocks out from the master in each horizontal direction, which is
         * directly outside an edge centre. Each must face back toward the furnace and have no
         * redstone signal, so the count runs from 0 to 4.
         */
        public int bellows() {
            int count = 0;

            for (Direction facing : Direction.Plane.HORIZONTAL) {
                BlockPos pos = this.f_58858_.m_5484_(facing, 2);

                if (!this.f_58857_.m_46805_(pos))
                    continue;

                BlockState state =
                        this.f_58857_.m_8055_(pos);

                if (state.m_60734_() instanceof BellowsBlock
                        && state.m_61143_(BellowsBlock.FACING)
                        == facing.m_122424_()
                        && !this.f_58857_.m_276867_(pos))
                    count++;
            }

            return count;
        }

        /**
         * Current job length. Example: duration 400 with speedup active and 2 bellows gives 400/2
         * − 80 = 120. Duration 100 with 4 bellows gives −60, which is raised to the floor of 1.
         */
        public int time() {
            return Math.max(
                    1,
                    this.duration
                            / (this.speedup > 0 ? 2 : 1)
                            - this.bellows() * 40
            );
        }

        public void output(ItemStack item) {
            if (item.m_41619_()) return;
            // Two blocks out along facing and one up from the master: just outside the structure
            // at middle-layer height.
            BlockPos target = this.f_58858_.m_5484_(this.facing, 2).m_7494_();

            if (this.f_58857_.m_46805_(target)) {
                BlockEntity be =
                        this.f_58857_.m_7702_(target);

                if (be != null) {
                    Optional<IItemHandler> cap =
                            be.getCapability(ForgeCapabilities.ITEM_HANDLER, this.facing.m_122424_()).resolve();
                    // Inserts into a neighbouring item handler through the side facing the
                    // furnace, keeping only what does not fit.
                    if (cap.isPresent())
                        item = ItemHandlerHelper.insertItemStacked(cap.get(), item, false);
                }
            }

            // The remainder is dropped 1.66 blocks outward and nudged further out with a small
            // upward push.
            if (!item.m_41619_()) {
                ItemEntity e = new ItemEntity(
                        this.f_58857_,
                        this.f_58858_.m_123341_()
                                + 0.5
                                + this.facing.m_122429_()
                                * 1.66,
                        this.f_58858_.m_123342_()
                                + 1.4,
                        this.f_58858_.m_123343_()
                                + 0.5
                                + this.facing.m_122431_()
                                * 1.66,
                        item.m_41777_()
                );

                e.m_20334_(
                        this.facing.m_122429_() * 0.075,
                        0.025,
                        this.facing.m_122431_() * 0.075
                );

                this.f_58857_.m_7967_(e);
            }
        }

        public static void tick(
                Level level,
                BlockPos pos,
                BlockState state,
                Tile tile
        ) {
            // Checks PART again because the ticker is chosen from the state when the Tile is
            // created.
            int part = state.m_61143_(PART);
            if (!ACTIVE_PARTS.contains(part))
                return;

            Tile master = tile.master();
            if (master == null)
                return;

            // Bottom edge ports pull fuel every 5 game ticks, and only while the master's speedup
            // is under 40.
            if ((part == 1 || part == 3 || part == 5 || part == 7) && level.m_46467_() % 5L == 0L && master.speedup < 40) {
                // The neighbour is looked up on this port's outward side, given by port(part),
                // which also chooses the side used for the transport checks.
                Direction facing = port(part);
                BlockPos next = pos.m_121945_(facing);

                // A transfer needs the neighbour to connect, output and have lower suction than
                // this port's 128, and exactly 1 ignis must be taken.
                if (level.m_46805_(next)
                        && level.m_7702_(next) instanceof EssentiaTransport transport
                        && (transport.connectable(facing.m_122424_())
                        && transport.canOutput(facing.m_122424_())
                        && transport.suction(facing.m_122424_()) < tile.suction(facing)
                        && transport.takeEssentia(
                        TCAspects.catalog().require("ignis"),
                        1,
                        facing.m_122424_()
                ) == 1)) {
                    // One ignis adds 600 ticks of boost to the master.
                    master.speedup += 600;
                    master.m_6596_();
                }
            }

            // Middle edge parts fall back to vis only when there is no boost and there is work,
            // either a job running or items queued.
            if ((part == 10 || part == 12 || part == 14 || part == 16) && master.speedup
                    <= 0 && (master.remaining > 0 || !master.inputs.isEmpty()) && level.m_46467_()
                    >= tile.visRetryTick) {
                int drained = VisNetHandler.drainVis(
                        level,
                        pos,
                        me.evrimex.thaumacont.base.api.aspects.Aspect.FIRE,
                        5
                );

                // The amount drained (at most 5) becomes the boost, so vis gives a far shorter
                // boost than essentia. A failed drain waits 20 ticks before this part tries again.
                if (drained > 0) {
                    master.speedup = drained;
                    master.m_6596_();

                } else
                    tile.visRetryTick = level.m_46467_() + 20L;
            }

            // Everything below runs only on the master.
            if (part != 4)
                return;

            boolean cooking = false;

            // cooking is true only if a job was running at the start of this tick. The finishing
            // branch below depends on that.
            if (tile.remaining > 0) {
                --tile.remaining;
                cooking = true;

                if (tile.speedup > 0)
                    --tile.speedup;
                // Clamping to time() shortens the running job at once when bellows are added or a
                // boost starts. It never lengthens it.
                tile.remaining =
                        Math.min(
                                tile.remaining,
                                tile.time()
                        );

                // Saves about once a second, staggered by position, and always when the job
                // reaches zero.
                if ((level.m_46467_()
                        + pos.m_121878_())
                        % 20L == 0L
                        || tile.remaining == 0)
                    tile.m_6596_();
            }

            // Handles the first queued stack once the timer is done. That either finishes the job
            // that just ran or starts a new one.
            if (tile.remaining <= 0
                    && !tile.inputs.isEmpty()) {
                ItemStack input =
                        tile.inputs.get(0);

                Optional<BlastRecipe> recipe =
                        BlastRecipe.find(level, input);

                // A queued stack with no recipe (for example, after recipes change) is ejected
                // whole.
                if (recipe.isEmpty()) {
                    tile.output(input);
                    tile.inputs.remove(0);
                    cooking = false;

                } else if (cooking) {
                    // Finishing: the result is ejected, bonus items may be rolled, and one
                    // recipe's worth (r.count) is taken from the head stack.
                    BlastRecipe r =
                            recipe.get();

                    tile.output(r.output());

                    ItemStack bonus =
                            r.bonus();
                    int n = 0;
                    int b =
                            tile.bellows();

                    // With no bellows the bonus has a 1-in-4 chance of one item. With b bellows,
                    // each gives an independent 44% roll, so 4 bellows can yield up to 4.
                    if (!bonus.m_41619_()) {
                        if (b == 0) {
                            if (level.f_46441_.m_188503_(4) == 0)
                                ++n;

                        } else
                            for (int i = 0; i < b; i++)
                                if (level.f_46441_.m_188501_() < 0.44F)
                                    ++n;

                        // When no roll succeeds the count is 0, and output returns without doing
                        // anything for an empty stack.
                        bonus.m_41764_(n);
                        tile.output(bonus);
                    }

                    input.m_41774_(r.count);

                    if (input.m_41619_())
                        tile.inputs.remove(0);
                    tile.special =
                            false;
                    cooking =
                            false;

                } else {
                    // Starting: time() uses the new duration together with the current speedup and
                    // bellows.
                    BlastRecipe r =
                            recipe.get();

                    tile.duration =
                            r.time;

                    tile.remaining =
                            tile.time();

                    tile.special =
                            r.special;
                    cooking =
                            true;
                }

                tile.m_6596_();
            }

            // Idle is 0, a running job is 1, and a special recipe is 2.
            int glow =
                    cooking
                            ? tile.special
                            ? 2
                            : 1
                            : 0;

            // Only the master's own GLOW is compared. On a change, every part still in the
            // structure is rewritten with flag 2, so clients update without neighbour updates.
            if (state.m_61143_(GLOW) != glow) {
                for (int i = 0; i < 27; i++) {
                    BlockPos q =
                            pos.m_121955_(
                                    offset(i)
                            );

                    if (level.m_46805_(q)
                            && level.m_8055_(q).m_60713_(Content.BLAST.get()))
                        level.m_7731_(
                                q,
                                level.m_8055_(q).m_61124_(GLOW, glow),
                                2
                        );
                }
            }
        }

        @Override
        public boolean connectable(
                Direction facing
        ) {
            // Only bottom-layer parts accept pipe connections. Edge centres connect on their
            // outward side, and the others connect from above.
            return port(
                    this.m_58900_()
                            .m_61143_(PART)
            ) == facing
                    && this.m_58900_()
                    .m_61143_(PART) < 9;
        }

        @Override
        public boolean canInput(
                Direction facing
        ) {
            // Any side of the bottom edge centres and the master counts as an input.
            return Set.of(1, 3, 4, 5, 7)
                    .contains(
                            this.m_58900_()
                                    .m_61143_(PART)
                    );
        }

        @Override
        public boolean canOutput(
                Direction facing
        ) {
            // Never gives essentia. Together with the zero-returning add and take methods below,
            // this means fuel enters only through tick pulling from a neighbour.
            return false;
        }

        @Override
        public Aspect suctionType(
                Direction facing
        ) {
            return TCAspects.catalog().require("ignis");
        }

        @Override
        public int suction(
                Direction facing
        ) {
            // Every part reports the master's need. It pulls ignis at 128 while the boost is under
            // 40, and otherwise at 0.
            Tile other =
                    this.master();
            return other != null
                    && other.speedup < 40 ? 128 : 0;
        }

        @Override
        public int minimumSuction() {
            return 0;
        }

        @Override
        public Aspect essentiaType(
                Direction facing
        ) {
            return null;
        }

        @Override
        public int essentiaAmount(
                Direction facing
        ) {
            return 0;
        }

        @Override
        public int addEssentia(
                Aspect aspect,
                int amount,
                Direction facing
        ) {
            return 0;
        }

        @Override
        public int takeEssentia(
                Aspect aspect,
                int amount,
                Direction facing
        ) {
            return 0;
        }

        @Override
        protected void m_183515_(
                CompoundTag tag
        ) {
            super.m_183515_(tag);
            // The owner is stored as a packed long and written only when set, so it loads back as
            // null when absent.
            if (this.owner != null)
                tag.m_128356_(
                        "owner",
                        this.owner.m_121878_()
                );
            tag.m_128359_(
                    "facing",
                    this.facing.m_122433_()
            );
            tag.m_128405_(
                    "speedup",
                    this.speedup
            );
            tag.m_128405_(
                    "remaining",
                    this.remaining
            );
            tag.m_128405_(
                    "duration",
                    this.duration
            );
            tag.m_128379_(
                    "special",
                    this.special
            );

            ListTag list =
                    new ListTag();
            this.inputs.forEach(stack -> list.add(stack.m_41739_(new CompoundTag())));

            tag.m_128365_(
                    "inputs",
                    list
            );
        }

        @Override
        public void m_142466_(
                CompoundTag tag
        ) {
            super.m_142466_(tag);
            // A missing owner key gives null, and such a Tile is inert until form runs again.
            this.owner =
                    tag.m_128441_("owner")
                            ? BlockPos.m_122022_(
                            tag.m_128454_("owner")
                    )
                            : null;

            this.facing =
                    Direction
                            .m_122402_(
                                    tag.m_128461_("facing")
                            );

            // A missing, unknown or vertical facing falls back to NORTH, so output always goes
            // horizontally.
            if (this.facing == null
                    || !this.facing
                    .m_122434_()
                    .m_122479_())
                this.facing =
                        Direction.NORTH;

            // Counters are clamped to 0 or more, so corrupt negative values cannot leave a job
            // that never finishes.
            this.speedup =
                    Math.max(
                            0,
                            tag.m_128451_(
                                    "speedup"
                            )
                    );

            this.remaining =
                    Math.max(
                            0,
                            tag.m_128451_(
                                    "remaining"
                            )
                    );

            this.duration =
                    Math.max(
                            0,
                            tag.m_128451_(
                                    "duration"
                            )
                    );

            this.special =
                    tag.m_128471_(
                            "special"
                    );
            // Clears the list before reading because inputs is final and reused.
            this.inputs.clear();

            // Reads only compound entries (type 10) and skips stacks that load as empty.
            for (Tag element : tag.m_128437_("inputs", 10)) {
                ItemStack stack =
                        ItemStack.m_41712_(
                                (CompoundTag) element
                        );

                if (!stack.m_41619_())
                    this.inputs.add(stack);
            }
        }
    }
}
