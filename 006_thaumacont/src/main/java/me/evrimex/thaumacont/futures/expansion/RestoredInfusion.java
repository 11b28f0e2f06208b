/*
 * Builds two infusion altar material families, ancient and eldritch, plus two marker stones, and
 * registers each family and a stats function with the base infusion API. At craft time modifiers
 * reads the matrix block, the four diagonal spots three below it and every layout pedestal to
 * derive a cost multiplier, a cycle multiplier and a guardian count. The matrix block, matrix
 * entity and pillar ticks all call dismantle, which turns a broken altar's pillars back into
 * family stone; family maps a matrix or pillar block back to its owner.
 */
package me.evrimex.thaumacont.futures.expansion;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import me.evrimex.thaumacont.base.api.crafting.InfusionAltarMaterials;
import me.evrimex.thaumacont.base.api.crafting.InfusionDeviceModifiers;
import me.evrimex.thaumacont.base.content.ArcanePedestalBlock;
import me.evrimex.thaumacont.base.content.ArcanePedestalBlockEntity;
import me.evrimex.thaumacont.base.content.InfusionLayout;
import me.evrimex.thaumacont.base.content.InfusionMatrixBlock;
import me.evrimex.thaumacont.base.content.InfusionMatrixBlockEntity;
import me.evrimex.thaumacont.base.content.InfusionPillarBlock;
import me.evrimex.thaumacont.base.content.InfusionPillarBlockEntity;
import me.evrimex.thaumacont.futures.FutureFeatures;
import me.evrimex.thaumacont.futures.LegacyContent;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.registries.RegistryObject;

public final class RestoredInfusion {
    /**
     * Creating these constants registers every family block, and they come before the block entity
     * types whose suppliers look up their matrix, pedestal and pillar.
     */
    public static final Family ANCIENT = new Family("ancient");
    public static final Family ELDRITCH = new Family("eldritch");

    /**
     * Copies a vanilla block's properties, then overrides two float values: 15 and 1000 for the
     * name "eldritch", 2 and 10 for any other name.
     */
    private static BlockBehaviour.Properties stoneProperties(String name) {
        return BlockBehaviour.Properties.m_60926_(Blocks.f_50222_)
                .m_60913_(name.equals("eldritch") ? 15.0F : 2.0F, name.equals("eldritch") ? 1000.0F : 10.0F);
    }
    public static final RegistryObject<Block> ANCIENT_GLYPHED = RestoredContent.block("ancient_glyphed_stone",
            () -> new Block(stoneProperties("ancient")));
    public static final RegistryObject<Block> ANCIENT_ROCK = RestoredContent.block("ancient_rock",
            () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50752_)));
    public static final RegistryObject<Block> ANCIENT_DOORWAY = RestoredContent.block("ancient_doorway",
            () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50752_)));
    public static final RegistryObject<Block> SPEED = RestoredContent.block("infusion_speed_stone",
            () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50222_)));
    public static final RegistryObject<Block> EFFICIENCY = RestoredContent.block("infusion_efficiency_stone",
            () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50222_)));

    /**
     * Each type accepts the matching block of both families, so ancient and eldritch matrices
     * share one Matrix entity type; the suppliers only work once those blocks are registered.
     */
    public static final RegistryObject<BlockEntityType<Matrix>> MATRIX_ENTITY = RestoredContent.ENTITIES.register(
            "restored_matrix", () -> BlockEntityType.Builder.m_155273_(Matrix::new, ANCIENT.matrix.get(), ELDRITCH.matrix.get())
            .m_58966_(null));
    public static final RegistryObject<BlockEntityType<Pedestal>> PEDESTAL_ENTITY = RestoredContent.ENTITIES.register(
            "restored_pedestal", () -> BlockEntityType.Builder.m_155273_(Pedestal::new, ANCIENT.pedestal.get(),
            ELDRITCH.pedestal.get()).m_58966_(null));
    public static final RegistryObject<BlockEntityType<Pillar>> PILLAR_ENTITY = RestoredContent.ENTITIES.register(
            "restored_pillar", () -> BlockEntityType.Builder.m_155273_(Pillar::new, ANCIENT.pillar.get(),
            ELDRITCH.pillar.get()).m_58966_(null));

    public static List<Family> families() {
        return List.of(ANCIENT, ELDRITCH);
    }

    /**
     * Family materials go in first, then the modifier function under the restored_altar id, which
     * the base API calls with a level, matrix position and layout.
     */
    public static void register() {
        families().forEach(Family::register);
        InfusionDeviceModifiers.register(ResourceLocation.parse("thaumacont_futures:restored_altar"),
                RestoredInfusion::modifiers);
    }

    /**
     * A soft cap: nominal reductions up to 0.1 pass through untouched, while everything above
     * asymptotically approaches 0.4.
     */
    public static double discount(double nominal) {
        // At or below 0.1, including negative sums from eldritch parts, the value passes
        // unchanged. Above it, the excess decays toward 0.3 of headroom: nominal 0.4 gives 0.1 +
        // 0.3 × (1 − e^−1) ≈ 0.290, and nominal 0.2 gives about 0.185. The min keeps the result at
        // most 0.4.
        if (nominal <= 0.1) return nominal;
        return Math.min(0.4, 0.1 + 0.3 * -Math.expm1(-(nominal - 0.1) / 0.3));
    }

    /**
     * Sums one contribution per matrix type, marker stone and pedestal onto nominal 0, cycle 10
     * and guardian 0; with the group off, NONE is returned and no blocks are read.
     */
    public static InfusionDeviceModifiers.Stats modifiers(Level level, BlockPos matrix, InfusionLayout layout) {
        if (!FutureFeatures.Group.RESTORATION.enabled()) return InfusionDeviceModifiers.Stats.NONE;

        // The matrix block sets the base: ancient gives nominal 0.1, cycle 9, guardian 1; eldritch
        // gives nominal −0.05, cycle 7, guardian −2; any other block keeps the start values.
        Block block = level.m_8055_(matrix).m_60734_();
        double nominal = 0;
        int cycle = 10;
        int guardian = 0;
        if (block == ANCIENT.matrix.get()) {
            nominal += 0.1;
            cycle -= 1;
            guardian += 1;
        }
        if (block == ELDRITCH.matrix.get()) {
            nominal -= 0.05;
            cycle -= 3;
            guardian -= 2;
        }

        // Each speed stone at the four diagonal spots three below lowers cycle by 1 and nominal by
        // 0.01; each efficiency stone raises them by 1 and 0.02. An eldritch matrix with four
        // speed stones ends at cycle 3, nominal −0.09.
        for (int x : new int[]{-1, 1}) {
            for (int z : new int[]{-1, 1}) {
                BlockState state = level.m_8055_(matrix.m_7918_(x, -3, z));
                if (state.m_60713_(SPEED.get())) {
                    cycle -= 1;
                    nominal -= 0.010;
                }
                if (state.m_60713_(EFFICIENCY.get())) {
                    cycle += 1;
                    nominal += 0.020;
                }
            }
        }

        // Pedestals already used in an eldritch mirror pair, so a pair lowers guardian once rather
        // than once from each end.
        Set<BlockPos> counted = new HashSet<>();
        // Each ancient pedestal adds 0.01 and each eldritch one subtracts 0.0025; an ancient
        // matrix with one efficiency stone and eight ancient pedestals reaches nominal 0.2.
        for (BlockPos pedestal : layout.pedestals()) {
            BlockState state = level.m_8055_(pedestal);
            if (InfusionAltarMaterials.matchesPedestal(state, ANCIENT.pedestal.get())) nominal += 0.01;
            if (InfusionAltarMaterials.matchesPedestal(state, ELDRITCH.pedestal.get())) {
                nominal -= 0.0025;
                // Point reflection through the matrix column at the pedestal's height: for a
                // matrix at x 10, z 10, a pedestal at x 13, z 9 pairs with x 7, z 11.
                BlockPos mirror = new BlockPos(
                        2 * matrix.m_123341_() - pedestal.m_123341_(), pedestal.m_123342_(), 2 * matrix.m_123343_() - pedestal.m_123343_());
                // A pair counts only when the mirror is also a layout pedestal and also eldritch;
                // both ends are then marked, so the later visit to the mirror adds nothing.
                if (!counted.contains(pedestal)
                        && layout.pedestals().contains(mirror)
                        && InfusionAltarMaterials.matchesPedestal(level.m_8055_(mirror), ELDRITCH.pedestal.get())) {
                    guardian -= 1;
                    counted.add(pedestal);
                    counted.add(mirror);
                }
            }
        }

        // Cost is 1 minus the capped discount, so negative nominal pushes it above 1: −0.09 gives
        // 1.09, 0.2 gives about 0.815. Cycle is clamped to at least 1, so its multiplier never
        // drops below 0.1; cycle 3 gives 0.3. Guardian passes through unclamped.
        return new InfusionDeviceModifiers.Stats(1 - discount(nominal), Math.max(1, cycle) / 10.0, guardian);
    }

    /**
     * Every field but material is set in the constructor, which registers all blocks under names
     * built from the family name.
     */
    public static final class Family {
        public final String name;
        public final RegistryObject<Block> stone;
        public final RegistryObject<Block> bricks;
        public final RegistryObject<StairBlock> stairs;
        public final RegistryObject<SlabBlock> slab;
        public final RegistryObject<PedestalBlock> pedestal;
        public final RegistryObject<MatrixBlock> matrix;
        public final RegistryObject<PillarBlock> pillar;
        public final RegistryObject<PillarBlock> top;
        /**
         * Null until register runs, since it is built from the matrix, pedestal, bricks, stone,
         * pillar and top registry objects.
         */
        public InfusionAltarMaterials.Material material;

        Family(String name) {
            this.name = name;
            stone = RestoredContent.block(name + "_stone", () -> new Block(stoneProperties(name)));
            bricks = RestoredContent.block(name + "_stone_bricks", () -> new Block(stoneProperties(name)));
            // The stairs take a supplier for the stone's default state because stone is only a
            // registry object here and cannot be resolved yet.
            stairs = RestoredContent.block(name + "_stone_stairs",
                    () -> new StairBlock(() -> stone.get().m_49966_(), stoneProperties(name)));
            slab = RestoredContent.block(name + "_stone_slab", () -> new SlabBlock(stoneProperties(name)));
            pedestal = RestoredContent.block(name + "_pedestal", PedestalBlock::new);

            // The matrix goes through BLOCKS directly and gets its item separately as a
            // MatrixItem, while its id is still added to ITEM_IDS.
            matrix = RestoredContent.BLOCKS.register(name + "_matrix", MatrixBlock::new);
            RestoredContent.ITEM_IDS.add(name + "_matrix");
            LegacyContent.ITEMS.register(name + "_matrix", () -> new MatrixItem(matrix.get()));

            // Pillar and top register no item here; both keep this family so their tick can revert
            // them to its bricks or stone.
            pillar = RestoredContent.BLOCKS.register(name + "_pillar", () -> new PillarBlock(false, this));
            top = RestoredContent.BLOCKS.register(name + "_pillar_top", () -> new PillarBlock(true, this));
        }

        /**
         * Must run after construction; the material is registered under the thaumacont_omniverse
         * namespace with the family name as path.
         */
        void register() {
            material = new InfusionAltarMaterials.Material(matrix, pedestal, bricks, stone, pillar, top);
            InfusionAltarMaterials.register(ResourceLocation.parse("thaumacont_omniverse:" + name), material);
        }
    }

    public static class Pedestal extends ArcanePedestalBlockEntity {
        public Pedestal(BlockPos pos, BlockState state) {
            super(PEDESTAL_ENTITY.get(), pos, state);
        }
    }

    public static class Pillar extends InfusionPillarBlockEntity {
        public Pillar(BlockPos pos, BlockState state) {
            super(PILLAR_ENTITY.get(), pos, state);
        }
    }

    public static class Matrix extends InfusionMatrixBlockEntity {
        public Matrix(BlockPos pos, BlockState state) {
            super(MATRIX_ENTITY.get(), pos, state);
        }

        /**
         * The base result is returned unchanged, but an invalid altar on the server side also
         * dismantles its pillars; for a block outside both families family gives null and
         * dismantle does nothing.
         */
        @Override
        public boolean validLocation() {
            boolean valid = super.validLocation();
            if (!valid && f_58857_ != null && !f_58857_.f_46443_) {
                RestoredInfusion.dismantle(f_58857_, f_58858_, RestoredInfusion.family(m_58900_().m_60734_()));
            }
            return valid;
        }
    }

    public static class PedestalBlock extends ArcanePedestalBlock {
        @Override
        public BlockEntity m_142194_(BlockPos pos, BlockState state) {
            return new Pedestal(pos, state);
        }
    }

    public static class MatrixBlock extends InfusionMatrixBlock {
        @Override
        public BlockEntity m_142194_(BlockPos pos, BlockState state) {
            return new Matrix(pos, state);
        }

        @Override
        public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
            // The helper is given MATRIX_ENTITY as the expected type, and the lambda calls the
            // entity's tick.
            return m_152132_(type, MATRIX_ENTITY.get(), (tickLevel, pos, blockState, blockEntity) -> blockEntity.tick());
        }

        /**
         * When the matrix is removed on the server, its pillars revert to plain stone blocks.
         */
        @Override
        public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
            // Switching to another state of this same block does not count as removal, so only a
            // real block change dismantles; super runs afterwards in both cases.
            if (!level.f_46443_ && !newState.m_60713_(this)) {
                RestoredInfusion.dismantle(level, pos, RestoredInfusion.family(this));
            }
            super.m_6810_(state, level, pos, newState, moving);
        }
    }

    public static class MatrixItem extends BlockItem {
        public MatrixItem(Block block) {
            super(block, new Item.Properties());
        }

        @Override
        public void initializeClient(Consumer<IClientItemExtensions> consumer) {
            consumer.accept(new IClientItemExtensions() {
                @Override
                public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                    return RestoredAltarRenderer.itemRenderer();
                }
            });
        }
    }

    public static class PillarBlock extends InfusionPillarBlock {
        private final boolean upper;
        private final Family family;

        PillarBlock(boolean upper, Family family) {
            super(upper);
            this.upper = upper;
            this.family = family;
        }

        /**
         * The upper half renders nothing and has no block entity, while the lower half holds the
         * Pillar entity and renders it, so one entity covers both blocks.
         */
        @Override
        public RenderShape m_7514_(BlockState state) {
            return this.upper ? RenderShape.INVISIBLE : RenderShape.ENTITYBLOCK_ANIMATED;
        }

        @Override
        public BlockEntity m_142194_(BlockPos pos, BlockState state) {
            return this.upper ? null : new Pillar(pos, state);
        }

        /**
         * Any neighbour change schedules a one-tick check of whether the pillar still belongs
         * to a valid altar.
         */
        @Override
        public void m_6861_(BlockState state, Level level, BlockPos pos, Block neighbor,
                                    BlockPos fromPos, boolean moving) {
            // Waiting one tick lets the neighbour change settle before the altar is checked;
            // nothing is scheduled client side.
            if (!level.f_46443_) level.m_186460_(pos, this, 1);
        }

        @Override
        public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
            // The top measures from the block below, so both halves look at the same four diagonal
            // spots two above the lower half, mirroring dismantle's −2 offset.
            BlockPos base = this.upper ? pos.m_7495_() : pos;
            for (int x : new int[]{-1, 1}) {
                for (int z : new int[]{-1, 1}) {
                    BlockPos matrix = base.m_7918_(x, 2, z);
                    // One matrix with a valid altar keeps the pillar; calling validLocation on an
                    // invalid matrix also dismantles that matrix's pillars.
                    if (level.m_7702_(matrix) instanceof Matrix m && m.validLocation()) return;
                }
            }

            // The block may have changed during the delay, so only a still-present pillar is
            // swapped: top to family stone, lower half to family bricks, with flag 3.
            if (level.m_8055_(pos).m_60713_(this)) {
                level.m_7731_(pos, (this.upper ? family.stone : family.bricks).get().m_49966_(), 3);
            }
        }
    }

    /**
     * Reverts the four pillars below the matrix to bricks and their tops to stone, provided
     * all of them are loaded.
     */
    private static void dismantle(Level level, BlockPos matrix, Family family) {
        // A null family means the block was not a restored matrix, so nothing is touched.
        if (family == null) return;
        // All four pillar columns two below the matrix are checked first so the change is all or
        // nothing; one unloaded column aborts before any block is set.
        for (int x : new int[]{-1, 1}) {
            for (int z : new int[]{-1, 1}) {
                BlockPos pillar = matrix.m_7918_(x, -2, z);
                if (!level.m_46805_(pillar)) return; // never reach into unloaded territory
            }
        }
        for (int x : new int[]{-1, 1}) {
            for (int z : new int[]{-1, 1}) {
                BlockPos pillar = matrix.m_7918_(x, -2, z);
                // Only blocks that still are this family's pillar, or its top one above, are
                // replaced, so anything else placed there stays.
                if (level.m_8055_(pillar).m_60713_(family.pillar.get())) {
                    level.m_7731_(pillar, family.bricks.get().m_49966_(), 3);
                }
                if (level.m_8055_(pillar.m_7494_()).m_60713_(family.top.get())) {
                    level.m_7731_(pillar.m_7494_(), family.stone.get().m_49966_(), 3);
                }
            }
        }
    }

    /**
     * Linear search over both families, matching matrix, pillar or top but never pedestal or stone
     * blocks; anything else gives null.
     */
    public static Family family(Block block) {
        for (Family family : families()) {
            if (block == family.matrix.get() || block == family.pillar.get() || block == family.top.get()) {
                return family;
            }
        }
        return null;
    }

    private RestoredInfusion() {
    }
}
