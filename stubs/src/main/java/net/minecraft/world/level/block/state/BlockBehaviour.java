// Stand-in for Minecraft's BlockBehaviour: a block's overridable behaviour and its Properties; called members only.
package net.minecraft.world.level.block.state;

import java.util.List;
import java.util.function.ToIntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected final Properties f_60439_;
    protected final boolean f_60443_;
    protected final float f_60444_;
    protected final SoundType f_60446_;

    protected BlockBehaviour(Properties properties) {
        f_60439_ = properties; f_60443_ = properties.hasCollision; f_60444_ = properties.explosionResistance; f_60446_ = properties.soundType;
    }
    public Properties properties() { return f_60439_; }
    /** getFriction: how slippery the block is to things on it. */
    public float m_49958_() { return f_60439_.friction; }

    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }
    /** getShape: a full cube, but nothing for air, as the game's AirBlock gives. */
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return f_60439_.air ? Shapes.m_83040_() : Shapes.m_83144_(); }
    /** getInteractionShape: the shape a player's click aims at; none by default. */
    public VoxelShape m_7947_(BlockState state, BlockGetter level, BlockPos pos) { return Shapes.m_83040_(); }
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return f_60443_ ? state.m_60808_(level, pos) : Shapes.m_83040_(); }
    public VoxelShape m_6079_(BlockState state, BlockGetter level, BlockPos pos) { return m_5940_(state, level, pos, CollisionContext.m_82749_()); }
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) { }
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) { return InteractionResult.PASS; }
    public void m_6256_(BlockState state, Level level, BlockPos pos, Player player) { }
    /** When a block entity stands here and the block changes, it is removed. */
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState next, boolean moving) {
        if (state.m_155947_() && !state.m_60713_(next.m_60734_())) level.m_46747_(pos);
    }
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState old, boolean moving) { }
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block neighbour, BlockPos from, boolean moving) { }
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbour, LevelAccessor level, BlockPos pos, BlockPos neighbourPos) { return state; }
    public boolean m_7278_(BlockState state) { return false; }
    public int m_6782_(BlockState state, Level level, BlockPos pos) { return 0; }
    public boolean m_7899_(BlockState state) { return false; }
    public int m_6378_(BlockState state, BlockGetter level, BlockPos pos, Direction direction) { return 0; }
    public int m_6376_(BlockState state, BlockGetter level, BlockPos pos, Direction direction) { return 0; }
    public boolean m_8133_(BlockState state, Level level, BlockPos pos, int id, int param) { return false; }
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) { }
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) { m_213897_(state, level, pos, random); }
    public boolean m_6724_(BlockState state) { return f_60439_.randomTicks; }
    public boolean m_7898_(BlockState state, net.minecraft.world.level.LevelReader level, BlockPos pos) { return true; }
    public FluidState m_5888_(BlockState state) { return Fluids.f_76191_.m_76145_(); }
    public boolean m_6864_(BlockState state, net.minecraft.world.item.context.BlockPlaceContext context) { return f_60439_.replaceable && !context.m_43722_().m_150930_(state.m_60734_().m_5456_()); }
    /**
     * The player's dig speed is never read and the divisor is fixed at 30, the correct-tool case.
     * The game multiplies by the player's dig speed and divides by 100 when the tool can't harvest
     * the block. Example: hardness 1.5 gives 1 / 1.5 / 30 ≈ 0.022 per tick here. Any negative
     * hardness gives 0, where the game tests for -1 only.
     */
    public float m_5880_(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        float hardness = state.m_60800_(level, pos);
        return hardness < 0 ? 0 : 1 / hardness / 30;
    }
    /** What breaking the state drops, by its loot table; none named here. */
    public List<ItemStack> m_49635_(BlockState state, net.minecraft.world.level.storage.loot.LootParams.Builder params) { return List.of(); }
    /** getLootTable: blocks/<path> in the block's namespace, or the empty table when it has none. */
    public net.minecraft.resources.ResourceLocation m_60589_() {
        net.minecraft.resources.ResourceLocation id = this instanceof Block block ? net.minecraftforge.registries.ForgeRegistries.BLOCKS.getKey(block) : null;
        if (f_60439_.noLootTable || id == null) return new net.minecraft.resources.ResourceLocation("minecraft", "empty");
        return new net.minecraft.resources.ResourceLocation(id.m_135827_(), "blocks/" + id.m_135815_());
    }
    public BlockState m_6843_(BlockState state, net.minecraft.world.level.block.Rotation rotation) { return state; }
    public BlockState m_6943_(BlockState state, net.minecraft.world.level.block.Mirror mirror) { return state; }
    public boolean m_7420_(BlockState state, BlockGetter level, BlockPos pos) { return !f_60439_.canOcclude; }
    /** Forge: whether the entity (a wither, a dragon) may break the state. */
    public boolean canEntityDestroy(BlockState state, BlockGetter level, BlockPos pos, Entity entity) { return true; }
    /** Whether the state drops its items when an explosion breaks it. */
    public boolean m_6903_(net.minecraft.world.level.Explosion explosion) { return true; }
    /** Forge: an explosion breaks the block. */
    public void onBlockExploded(BlockState state, Level level, BlockPos pos, net.minecraft.world.level.Explosion explosion) { level.m_7731_(pos, net.minecraft.world.level.block.Blocks.f_50016_.m_49966_(), 3); }
    public net.minecraft.world.MenuProvider m_7246_(BlockState state, Level level, BlockPos pos) { return null; }
    public void m_213646_(BlockState state, ServerLevel level, BlockPos pos, ItemStack tool, boolean dropXp) { }

    /** Block settings, built fluently. */
    public static class Properties {
        public boolean hasCollision = true, canOcclude = true, randomTicks, requiresTool, replaceable, air, noLootTable;
        public float destroyTime, explosionResistance, friction = 0.6f, speedFactor = 1, jumpFactor = 1;
        public SoundType soundType = SoundType.f_56742_;
        public ToIntFunction<BlockState> lightEmission = s -> 0;
        public MapColor mapColor = MapColor.f_283808_;

        public static Properties m_284310_() { return new Properties(); }
        public static Properties m_60939_(Object material) { return new Properties(); }
        /** Copies another block's settings. */
        public static Properties m_60926_(BlockBehaviour other) {
            Properties o = other.f_60439_, p = new Properties();
            p.hasCollision = o.hasCollision; p.canOcclude = o.canOcclude; p.randomTicks = o.randomTicks; p.requiresTool = o.requiresTool; p.replaceable = o.replaceable; p.air = o.air;
            p.destroyTime = o.destroyTime; p.explosionResistance = o.explosionResistance; p.friction = o.friction; p.speedFactor = o.speedFactor; p.jumpFactor = o.jumpFactor;
            p.soundType = o.soundType; p.lightEmission = o.lightEmission; p.mapColor = o.mapColor; p.noLootTable = o.noLootTable;
            return p;
        }
        public Properties m_60913_(float destroy, float resistance) { destroyTime = destroy; explosionResistance = Math.max(0, resistance); return this; }
        public Properties m_60978_(float strength) { return m_60913_(strength, strength); }
        public Properties m_60966_() { return m_60978_(0); }
        public Properties m_60918_(SoundType sound) { soundType = sound; return this; }
        public Properties m_60999_() { requiresTool = true; return this; }
        public Properties m_60955_() { canOcclude = false; return this; }
        public Properties m_60910_() { hasCollision = false; canOcclude = false; return this; }
        public Properties m_60953_(ToIntFunction<BlockState> light) { lightEmission = light; return this; }
        public Properties m_60977_() { randomTicks = true; return this; }
        public Properties m_60911_(float f) { friction = f; return this; }
        public Properties m_60956_(float f) { speedFactor = f; return this; }
        public Properties m_60967_(float f) { jumpFactor = f; return this; }
        public Properties m_280574_() { replaceable = true; return this; }
        public Properties m_222994_() { noLootTable = true; return this; }
        public Properties m_60993_() { noLootTable = true; return this; }
        public Properties m_284180_(MapColor color) { mapColor = color; return this; }
        /** mapColor by dye: the map colour is not kept. */
        public Properties m_284268_(net.minecraft.world.item.DyeColor color) { return this; }
        /**
         * Each setter from here to the end of the builder returns it unchanged and drops its
         * argument, though the game's Properties record these settings. Blocks built here
         * therefore keep the defaults for them.
         */
        public Properties m_60922_(StateArgumentPredicate<net.minecraft.world.entity.EntityType<?>> predicate) { return this; }
        public Properties m_60924_(StatePredicate predicate) { return this; }
        public Properties m_60960_(StatePredicate predicate) { return this; }
        public Properties m_60971_(StatePredicate predicate) { return this; }
        public Properties m_60991_(StatePredicate predicate) { return this; }
        public Properties m_280606_() { return this; }
        public Properties m_278166_(Object pushReaction) { return this; }
        public Properties m_280170_() { return this; }
        public Properties m_280658_(Object instrument) { return this; }
    }
    @FunctionalInterface public interface StatePredicate { boolean m_61035_(BlockState state, BlockGetter level, BlockPos pos); }
    @FunctionalInterface public interface StateArgumentPredicate<A> { boolean m_61030_(BlockState state, BlockGetter level, BlockPos pos, A argument); }
}
