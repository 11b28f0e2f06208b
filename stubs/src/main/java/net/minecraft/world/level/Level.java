// Stand-in for Minecraft's Level: holds block states, block entities and entities in memory and ticks them; called members only.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * Keeps block states, block entities, entities and scheduled block ticks in memory and runs them
 * through tick(): time first, then block-entity tickers and due block ticks, then entities. Chunks
 * exist only to carry biomes, and sounds, particles, weather and client updates do nothing here.
 */
public abstract class Level implements LevelAccessor, AutoCloseable {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));
    public static final ResourceKey<Level> f_46429_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_nether"));
    public static final ResourceKey<Level> f_46430_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_end"));
    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    private final ResourceKey<Level> dimension;
    private final Map<Long, BlockState> states = new HashMap<>();
    private final Map<Long, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final Map<Long, BlockEntityTicker<BlockEntity>> tickers = new LinkedHashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final List<Entity> pendingEntities = new ArrayList<>();
    private RecipeManager recipes = new RecipeManager();
    protected long gameTime, dayTime;
    private boolean tickingEntities;

    protected Level(ResourceKey<Level> dimension, boolean clientSide) { this.dimension = dimension; this.f_46443_ = clientSide; }

    public ResourceKey<Level> m_46472_() { return dimension; }
    public boolean m_5776_() { return f_46443_; }
    public RandomSource m_213780_() { return f_46441_; }
    public long m_46467_() { return gameTime; }
    public long m_46468_() { return dayTime; }
    public long m_8044_() { return gameTime; }
    public RecipeManager m_7465_() { return recipes; }
    /** Sets the recipes that the server's reload loaded. */
    public void setRecipeManager(RecipeManager recipes) { this.recipes = recipes; }
    public net.minecraft.server.MinecraftServer m_7654_() { return null; }
    @Override public net.minecraft.core.RegistryAccess m_9598_() { return net.minecraft.core.RegistryAccess.BUILTIN; }
    private net.minecraft.world.damagesource.DamageSources damageSources;
    public net.minecraft.world.damagesource.DamageSources m_269111_() { if (damageSources == null) damageSources = new net.minecraft.world.damagesource.DamageSources(m_9598_()); return damageSources; }
    private net.minecraft.world.Difficulty difficulty = net.minecraft.world.Difficulty.NORMAL;
    public net.minecraft.world.Difficulty m_46791_() { return difficulty; }
    /** Sets the difficulty, as the server's settings do. */
    public void setDifficulty(net.minecraft.world.Difficulty difficulty) { this.difficulty = difficulty; }
    /**
     * Chunk time is fixed at 0 and the moon factor at 0.5; the game reads both from the world.
     */
    public net.minecraft.world.DifficultyInstance m_6436_(BlockPos pos) { return new net.minecraft.world.DifficultyInstance(difficulty, dayTime, 0, 0.5f); }

    // ---- blocks ----
    @Override public BlockState m_8055_(BlockPos pos) {
        if (m_151570_(pos)) return Blocks.f_50626_.m_49966_();
        // States live in this map, not in the chunks as in the game; unset positions read as air.
        BlockState s = states.get(pos.m_121878_()); return s == null ? Blocks.f_50016_.m_49966_() : s;
    }
    @Override public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos.m_121878_()); }
    public boolean m_46597_(BlockPos pos, BlockState state) { return m_7731_(pos, state, 3); }

    /** Places a state: the old block hears of its removal, the new one of its placement; a block entity is made or dropped. Flag 1 updates the neighbours, 2 tells clients. */
    @Override public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (m_151570_(pos)) return false;
        pos = pos.m_7949_();
        BlockState old = m_8055_(pos);
        if (old == state) return false;
        if (state.m_60795_()) states.remove(pos.m_121878_()); else states.put(pos.m_121878_(), state);
        // Flag 64 skips the old state's removal call, which otherwise always hears "not moving";
        // the game makes it with the moving flag and on servers only, as it does the placement
        // call.
        if ((flags & 64) == 0) old.m_60753_(this, pos, state, (flags & 64) != 0);
        BlockEntity kept = m_7702_(pos);
        if (kept != null && old.m_60734_() == state.m_60734_()) kept.m_155250_(state);
        if (state.m_60734_() instanceof EntityBlock entityBlock && m_7702_(pos) == null) {
            BlockEntity be = entityBlock.m_142194_(pos, state);
            if (be != null) m_151523_(be);
        }
        updateTicker(pos);
        state.m_60696_(this, pos, old, (flags & 64) != 0);
        // Only flags 1 and 64 are read: flag 2 sends nothing, and neighbour shapes are never
        // updated, which the game does unless flag 16 is set.
        if ((flags & 1) != 0) { m_6289_(pos, old.m_60734_()); }
        return true;
    }
    @SuppressWarnings("unchecked")
    private void updateTicker(BlockPos pos) {
        BlockEntity be = m_7702_(pos); BlockState state = m_8055_(pos);
        tickers.remove(pos.m_121878_());
        if (be != null && state.m_60734_() instanceof EntityBlock entityBlock) {
            BlockEntityTicker<BlockEntity> ticker = (BlockEntityTicker<BlockEntity>) entityBlock.m_142354_(this, state, (net.minecraft.world.level.block.entity.BlockEntityType<BlockEntity>) be.m_58903_());
            if (ticker != null) tickers.put(pos.m_121878_(), ticker);
        }
    }
    public void m_151523_(BlockEntity be) {
        BlockPos pos = be.m_58899_();
        BlockEntity old = blockEntities.put(pos.m_121878_(), be);
        if (old != null && old != be) old.m_7651_();
        be.m_142339_(this); be.m_6339_();
        // As Forge does once a block entity is in a loaded level.
        be.onLoad();
        updateTicker(pos);
    }
    public void m_46747_(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos.m_121878_()); tickers.remove(pos.m_121878_());
        if (be != null) be.m_7651_();
    }
    @Override public boolean m_7471_(BlockPos pos, boolean moving) { return m_7731_(pos, m_6425_(pos).m_76188_(), 3 | (moving ? 64 : 0)); }
    @Override public boolean m_46953_(BlockPos pos, boolean drop, Entity breaker) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        if (drop && !f_46443_) Block.m_49881_(state, this, pos, m_7702_(pos), breaker, ItemStack.f_41583_);
        return m_7731_(pos, m_6425_(pos).m_76188_(), 3);
    }
    /** Tells the six neighbours that the block at pos changed. */
    public void m_46672_(BlockPos pos, Block changed) {
        // Goes in enum order (down, up, north, south, west, east), each update run at once; the
        // game goes west, east, down, up, north, south through a queued updater.
        for (Direction d : Direction.values()) m_46586_(pos.m_121945_(d), changed, pos);
    }
    public void m_6289_(BlockPos pos, Block changed) { m_46672_(pos, changed); }
    public void m_46586_(BlockPos pos, Block changed, BlockPos from) { m_8055_(pos).m_60690_(this, pos, changed, from, false); }
    public void m_46717_(BlockPos pos, Block changed) { m_46672_(pos, changed); }
    /** Neighbour signal: the strongest signal the six neighbours send toward pos. */
    public int m_277086_(BlockPos pos) {
        int best = 0;
        for (Direction d : Direction.values()) best = Math.max(best, m_277185_(pos.m_121945_(d), d));
        return best;
    }
    /**
     * Only the state's own signal; the game adds the direct signal into a conducting block, so
     * power passing through solid blocks is missed here.
     */
    public int m_277185_(BlockPos pos, Direction direction) { return m_8055_(pos).m_60746_(this, pos, direction); }
    public boolean m_276867_(BlockPos pos) { return m_277086_(pos) > 0; }
    public boolean m_46755_(BlockPos pos) { return m_276867_(pos); }
    public void m_7260_(BlockPos pos, BlockState old, BlockState now, int flags) { }
    /** Block events run at once on the block of the state found there. */
    public void m_7696_(BlockPos pos, Block block, int id, int param) {
        // A server level in the game queues block events for later in its tick.
        BlockState state = m_8055_(pos);
        if (state.m_60713_(block)) state.m_60677_(this, pos, id, param);
    }
    /**
     * Duplicates are kept; the game holds one pending tick per position and block.
     */
    public void m_186460_(BlockPos pos, Block block, int delay) { scheduled.add(new long[]{pos.m_121878_(), gameTime + delay}); scheduledBlocks.add(block); }
    private final List<long[]> scheduled = new ArrayList<>(); private final List<Block> scheduledBlocks = new ArrayList<>();

    // ---- entities ----
    public boolean m_7967_(Entity entity) {
        // As Forge does, a server level asks the game bus first; a cancelled EntityJoinLevelEvent keeps the entity out.
        if (!f_46443_ && net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.EntityJoinLevelEvent(entity, this))) return false;
        // As Forge does, a plain item entity whose item has an entity of its own joins as that entity.
        if (!f_46443_ && entity.getClass() == net.minecraft.world.entity.item.ItemEntity.class) {
            net.minecraft.world.item.ItemStack stack = ((net.minecraft.world.entity.item.ItemEntity) entity).m_32055_();
            Entity custom = stack.m_41720_().hasCustomEntity(stack) ? stack.m_41720_().createEntity(this, entity, stack) : null;
            if (custom != null) { entity.m_146870_(); return m_7967_(custom); }
        }
        entity.setLevel(this);
        if (tickingEntities) pendingEntities.add(entity); else entities.add(entity);
        return true;
    }
    public List<? extends Player> m_6907_() { return entities.stream().filter(e -> e instanceof Player && !e.m_213877_()).map(e -> (Player) e).toList(); }
    public Player m_46003_(UUID id) { for (Player p : m_6907_()) if (p.m_20148_().equals(id)) return p; return null; }
    public Entity m_6815_(int id) { for (Entity e : entities) if (e.m_19879_() == id) return e; return null; }
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities) if (!e.m_213877_() && type.isInstance(e) && e.m_20191_().m_82381_(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        return out;
    }
    /** getBlockCollisions: the collision shapes, placed in the world, of the blocks whose shape meets the box. */
    public Iterable<net.minecraft.world.phys.shapes.VoxelShape> m_186434_(Entity entity, AABB box) {
        List<net.minecraft.world.phys.shapes.VoxelShape> out = new ArrayList<>();
        net.minecraft.world.phys.shapes.CollisionContext context = entity == null ? net.minecraft.world.phys.shapes.CollisionContext.m_82749_() : net.minecraft.world.phys.shapes.CollisionContext.m_82750_(entity);
        for (BlockPos pos : BlockPos.m_121940_(BlockPos.m_274561_(box.f_82288_ - 1e-7, box.f_82289_ - 1e-7, box.f_82290_ - 1e-7), BlockPos.m_274561_(box.f_82291_ + 1e-7, box.f_82292_ + 1e-7, box.f_82293_ + 1e-7))) {
            net.minecraft.world.phys.shapes.VoxelShape shape = m_8055_(pos).m_60742_(this, pos, context);
            if (shape.m_83281_()) continue;
            net.minecraft.world.phys.shapes.VoxelShape placed = shape.m_83216_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
            for (AABB part : placed.m_83299_()) if (part.m_82381_(box)) { out.add(placed); break; }
        }
        return out;
    }
    /** getEntities of one type in the box that pass the filter. */
    @SuppressWarnings("unchecked")
    public <T extends Entity> List<T> m_142425_(net.minecraft.world.entity.EntityType<T> type, AABB box, Predicate<? super T> filter) {
        return (List<T>) m_6249_(null, box, entity -> entity.m_6095_() == type && filter.test((T) entity));
    }
    /** getBiomeManager */
    public net.minecraft.world.level.biome.BiomeManager m_7062_() { return new net.minecraft.world.level.biome.BiomeManager(this); }
    /** noCollision: no block's collision shape meets the entity's box. */
    public boolean m_45786_(Entity entity) { return !m_186434_(entity, entity.m_20191_()).iterator().hasNext(); }
    /** isUnobstructed: no other living entity stands in the entity's box. */
    public boolean m_45784_(Entity entity) { return m_6249_(entity, entity.m_20191_(), other -> other.m_6084_() && other instanceof net.minecraft.world.entity.LivingEntity).isEmpty(); }
    /** containsAnyLiquid: some block in the box holds a fluid. */
    public boolean m_46855_(AABB box) {
        for (BlockPos pos : BlockPos.m_121940_(BlockPos.m_274561_(box.f_82288_, box.f_82289_, box.f_82290_), BlockPos.m_274561_(Math.ceil(box.f_82291_) - 1, Math.ceil(box.f_82292_) - 1, Math.ceil(box.f_82293_) - 1)))
            if (!m_6425_(pos).m_76178_()) return true;
        return false;
    }
    /** hasChunk: every chunk of the stand-in's level is loaded. */
    public boolean m_7232_(int chunkX, int chunkZ) { return true; }
    /** isLoaded: whether the position's chunk is loaded. */
    public boolean m_46749_(BlockPos pos) { return m_7232_(pos.m_123341_() >> 4, pos.m_123343_() >> 4); }
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return m_6443_(type, box, e -> true); }
    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) { return m_6443_(Entity.class, box, e -> e != except && filter.test(e)); }
    public List<Entity> m_45933_(Entity except, AABB box) { return m_6249_(except, box, e -> true); }
    public Player m_45930_(Entity near, double range) { return m_45924_(near.m_20185_(), near.m_20186_(), near.m_20189_(), range, false); }
    /**
     * The flag is ignored and no player is skipped; the game leaves out spectators, and creative
     * players too when the flag is true.
     */
    public Player m_45924_(double x, double y, double z, double range, boolean creativeToo) {
        Player best = null; double bestD = range < 0 ? Double.MAX_VALUE : range * range;
        for (Player p : m_6907_()) { double d = p.m_20275_(x, y, z); if (d < bestD) { bestD = d; best = p; } }
        return best;
    }
    /** Whether a player may change the block at pos; the stand-in has no spawn protection. */
    public boolean m_7966_(Player player, BlockPos pos) { return true; }

    // ---- ticking ----
    /** Runs the block-entity tickers and the due scheduled block ticks. */
    public void m_46463_() {
        for (Map.Entry<Long, BlockEntityTicker<BlockEntity>> e : new ArrayList<>(tickers.entrySet())) {
            BlockEntity be = blockEntities.get(e.getKey());
            if (be != null && !be.m_58901_()) e.getValue().m_155252_(this, be.m_58899_(), be.m_58900_(), be);
        }
        for (int i = 0; i < scheduled.size(); i++) if (scheduled.get(i)[1] <= gameTime) {
            BlockPos pos = BlockPos.m_122022_(scheduled.get(i)[0]); Block block = scheduledBlocks.get(i);
            scheduled.remove(i); scheduledBlocks.remove(i--);
            BlockState state = m_8055_(pos);
            if (state.m_60713_(block) && this instanceof net.minecraft.server.level.ServerLevel server) state.m_222963_(server, pos, f_46441_);
        }
    }
    /** Ticks every entity once and drops the removed ones. */
    public void tickEntities() {
        tickingEntities = true;
        for (Entity e : new ArrayList<>(entities)) if (!e.m_213877_()) e.m_8119_();
        tickingEntities = false;
        entities.addAll(pendingEntities); pendingEntities.clear();
        entities.removeIf(Entity::m_213877_);
    }
    /** One game tick: time, block entities, entities. */
    public void tick() { gameTime++; dayTime++; m_46463_(); tickEntities(); }

    // ---- effects with no visible side in the stand-in ----
    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) { }
    public void m_6269_(Player except, Entity at, SoundEvent sound, SoundSource source, float volume, float pitch) { }
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) { }
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean delayed) { }
    public void m_7106_(net.minecraft.core.particles.ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) { }
    public void m_7605_(Entity entity, byte event) { }
    public void m_46796_(int event, BlockPos pos, int data) { }
    public void m_5898_(Player except, int event, BlockPos pos, int data) { }

    private final net.minecraft.world.level.border.WorldBorder border = new net.minecraft.world.level.border.WorldBorder();
    public net.minecraft.world.level.border.WorldBorder m_6857_() { return border; }
    /**
     * Read from the time of day; the game uses how dark the sky is.
     */
    public boolean m_46461_() { long t = dayTime % 24000; return t < 13000 || t > 23000; }
    public boolean m_46462_() { return !m_46461_(); }
    /**
     * It never rains here.
     */
    public boolean m_46471_() { return false; }
    public boolean m_46758_(BlockPos pos) { return false; }
    public void m_46790_(BlockPos pos) { }
    // ---- world generation view: chunks with their biomes, column heights, explosions ----
    public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT }
    private final Map<Long, net.minecraft.world.level.chunk.LevelChunk> chunks = new HashMap<>();
    private net.minecraft.core.Holder<net.minecraft.world.level.biome.Biome> defaultBiome;

    /** The biome every cell has until something changes it: the registry's plains, or a plains holder of its own. */
    public net.minecraft.core.Holder<net.minecraft.world.level.biome.Biome> defaultBiome() {
        if (defaultBiome == null) {
            ResourceKey<net.minecraft.world.level.biome.Biome> plains = ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation("plains"));
            defaultBiome = m_9598_().m_6632_(Registries.f_256952_).flatMap(r -> r.m_203636_(plains)).map(h -> (net.minecraft.core.Holder<net.minecraft.world.level.biome.Biome>) h)
                    .orElseGet(() -> new net.minecraft.core.Holder.Reference<>(plains, new net.minecraft.world.level.biome.Biome()));
        }
        return defaultBiome;
    }
    public net.minecraft.world.level.chunk.LevelChunk m_6325_(int x, int z) {
        return chunks.computeIfAbsent(ChunkPos.m_45589_(x, z), k -> new net.minecraft.world.level.chunk.LevelChunk(this, new ChunkPos(x, z), defaultBiome()));
    }
    public net.minecraft.world.level.chunk.LevelChunk m_46745_(BlockPos pos) { return m_6325_(pos.m_123341_() >> 4, pos.m_123343_() >> 4); }
    public net.minecraft.world.level.chunk.ChunkAccess m_46865_(BlockPos pos) { return m_46745_(pos); }
    @Override public net.minecraft.core.Holder<net.minecraft.world.level.biome.Biome> m_204166_(BlockPos pos) {
        // Reads the quarter-block cell directly; the game picks among nearby cells with seeded
        // noise.
        return m_46745_(pos).m_203495_(pos.m_123341_() >> 2, pos.m_123342_() >> 2, pos.m_123343_() >> 2);
    }
    public java.util.Set<BlockPos> blockEntityPositions() {
        java.util.Set<BlockPos> out = new java.util.HashSet<>();
        for (Long key : blockEntities.keySet()) out.add(BlockPos.m_122022_(key));
        return out;
    }
    /**
     * Fixed at 63 for every dimension; the game takes it from the dimension's generator.
     */
    public int m_5736_() { return 63; }

    public Explosion m_254849_(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        return m_255391_(source, x, y, z, radius, false, interaction);
    }

    /** Hurts and pushes the entities within twice the radius, breaks the blocks within it unless NONE, and may leave fire; ExplosionEvent.Detonate may first change both lists. */
    public Explosion m_255391_(Entity source, double x, double y, double z, float radius, boolean fire, ExplosionInteraction interaction) {
        Explosion explosion = new Explosion(this, source, x, y, z, radius);
        if (f_46443_) return explosion;
        double reach = radius * 2.0;
        int r = (int) Math.ceil(radius);
        BlockPos center = BlockPos.m_274561_(x, y, z);
        java.util.List<BlockPos> blocks = new java.util.ArrayList<>();
        if (interaction != ExplosionInteraction.NONE)
            for (int dx = -r; dx <= r; dx++) for (int dy = -r; dy <= r; dy++) for (int dz = -r; dz <= r; dz++) {
                // A plain sphere with a resistance cutoff; the game casts rays that blast
                // resistance weakens.
                if (dx * dx + dy * dy + dz * dz > radius * radius) continue;
                BlockPos pos = center.m_7918_(dx, dy, dz);
                BlockState state = m_8055_(pos);
                if (!state.m_60795_() && state.m_60734_().m_7325_() < 1200.0F) blocks.add(pos);
            }
        java.util.List<Entity> entities = new java.util.ArrayList<>(m_6249_(source, new AABB(x - reach, y - reach, z - reach, x + reach, y + reach, z + reach), Entity::m_6084_));
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.level.ExplosionEvent.Detonate(this, explosion, blocks, entities));
        for (Entity e : entities) {
            double d = Math.sqrt(e.m_20275_(x, y, z)) / reach;
            if (d > 1.0) continue;
            // Exposure is left out, so walls shield nothing; the game scales impact by it and
            // damps knockback by blast protection.
            double impact = 1.0 - d;
            e.m_6469_(m_269111_().m_269264_(), (float) ((impact * impact + impact) / 2.0 * 7.0 * reach + 1.0));
            double dx = e.m_20185_() - x, dy = e.m_20188_() - y, dz = e.m_20189_() - z, len = Math.max(1.0E-4, Math.sqrt(dx * dx + dy * dy + dz * dz));
            e.m_20256_(e.m_20184_().m_82520_(dx / len * impact, dy / len * impact, dz / len * impact));
        }
        // As the game's rules have it by default, the drops of what block and mob blasts break decay with the radius; TNT's do not.
        for (BlockPos pos : blocks)
            if (interaction == ExplosionInteraction.TNT || !(this instanceof net.minecraft.server.level.ServerLevel server)) m_46953_(pos, true, source);
            else {
                for (ItemStack drop : Block.drops(m_8055_(pos), server, pos, m_7702_(pos), source, ItemStack.f_41583_, radius)) Block.m_49840_(this, pos, drop);
                m_7731_(pos, m_6425_(pos).m_76188_(), 3);
            }
        if (fire)
            for (int i = 0; i < r * r; i++) {
                BlockPos pos = center.m_7918_(f_46441_.m_188503_(2 * r + 1) - r, f_46441_.m_188503_(2 * r + 1) - r, f_46441_.m_188503_(2 * r + 1) - r);
                if (m_46859_(pos) && !m_46859_(pos.m_7495_())) m_46597_(pos, Blocks.f_50083_.m_49966_());
            }
        return explosion;
    }

    @Override public void close() { }

    /** getMoonPhase: one of eight, advancing each day. */
    public int m_46941_() { return (int) (m_46468_() / 24000L % 8L + 8L) % 8; }

    /** isUnobstructed: no living entity stands in the block space where the state would go. */
    public boolean m_45752_(net.minecraft.world.level.block.state.BlockState state, BlockPos pos, net.minecraft.world.phys.shapes.CollisionContext context) {
        // State and context are ignored and the whole block space is tested; the game tests the
        // state's collision shape and counts entities that block building.
        return m_6443_(net.minecraft.world.entity.LivingEntity.class, new net.minecraft.world.phys.AABB(pos), e -> e.m_6084_()).isEmpty();
    }
}
