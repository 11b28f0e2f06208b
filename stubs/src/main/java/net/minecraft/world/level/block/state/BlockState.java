// Stand-in for Minecraft's BlockState: a block with one value for each of its properties; called members only.
package net.minecraft.world.level.block.state;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final Block owner;
    private final Map<Property<?>, Comparable<?>> values;
    private final Map<Map<Property<?>, Comparable<?>>, BlockState> table;

    BlockState(Block owner, Map<Property<?>, Comparable<?>> values, Map<Map<Property<?>, Comparable<?>>, BlockState> table) { this.owner = owner; this.values = values; this.table = table; }

    public Block m_60734_() { return owner; }
    /** Forge's getFriction: the block's friction at the position for the entity. */
    public float getFriction(net.minecraft.world.level.LevelReader level, net.minecraft.core.BlockPos pos, net.minecraft.world.entity.Entity entity) { return owner.m_49958_(); }
    public boolean m_60713_(Block block) { return owner == block; }
    public boolean m_204336_(TagKey<Block> tag) { return net.minecraftforge.registries.ForgeRegistries.BLOCKS.tags().getTag(tag).contains(owner); }
    public boolean m_60795_() { return owner.properties().air; }
    public boolean m_155947_() { return owner instanceof net.minecraft.world.level.block.EntityBlock; }
    public Collection<Property<?>> m_61147_() { return values.keySet(); }
    public Map<Property<?>, Comparable<?>> m_61148_() { return values; }
    public <T extends Comparable<T>> boolean m_61138_(Property<T> property) { return values.containsKey(property); }
    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        Comparable<?> v = values.get(property);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
        return property.m_61709_().cast(v);
    }
    public <T extends Comparable<T>> Optional<T> m_61145_(Property<T> property) { return m_61138_(property) ? Optional.of(m_61143_(property)) : Optional.empty(); }
    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + owner);
        if (!property.m_6908_().contains(value)) throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + owner);
        Map<Property<?>, Comparable<?>> next = new LinkedHashMap<>(values); next.put(property, value);
        return table.get(next);
    }
    /** Steps a property to its next value, wrapping. */
    public <T extends Comparable<T>> BlockState m_61122_(Property<T> property) {
        var all = new java.util.ArrayList<>(property.m_6908_()); int i = all.indexOf(m_61143_(property));
        return m_61124_(property, all.get((i + 1) % all.size()));
    }
    public <T extends Comparable<T>, V extends T> BlockState m_263224_(Property<T> property, V value) { return m_61138_(property) ? m_61124_(property, value) : this; }

    public RenderShape m_60799_() { return owner.m_7514_(this); }
    public VoxelShape m_60808_(BlockGetter level, BlockPos pos) { return owner.m_5940_(this, level, pos, CollisionContext.m_82749_()); }
    public VoxelShape m_60651_(BlockGetter level, BlockPos pos, CollisionContext context) { return owner.m_5940_(this, level, pos, context); }
    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) { return owner.m_5939_(this, level, pos, CollisionContext.m_82749_()); }
    public VoxelShape m_60742_(BlockGetter level, BlockPos pos, CollisionContext context) { return owner.m_5939_(this, level, pos, context); }
    public boolean m_60838_(BlockGetter level, BlockPos pos) { return !owner.properties().replaceable && !m_60812_(level, pos).m_83281_() && owner.properties().canOcclude; }
    public boolean m_60804_(BlockGetter level, BlockPos pos) { return owner.properties().canOcclude && m_60808_(level, pos).m_83215_().equals(new net.minecraft.world.phys.AABB(0, 0, 0, 1, 1, 1)); }
    public boolean m_60815_() { return owner.properties().canOcclude; }
    public boolean m_280296_() { return !m_60795_() && owner.properties().hasCollision; }
    public boolean m_247087_() { return owner.properties().replaceable; }
    /**
     * The face is ignored, so every face counts as sturdy exactly when m_60804_ holds; the game
     * checks the given face's own support shape.
     */
    public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) { return m_60804_(level, pos); }
    public float m_60800_(BlockGetter level, BlockPos pos) { return owner.properties().destroyTime; }
    public boolean m_60834_() { return owner.properties().requiresTool; }
    public int m_60791_() { return owner.properties().lightEmission.applyAsInt(this); }
    /** Forge's light emission at a position, which the block may make depend on its block entity. */
    public int getLightEmission(BlockGetter level, BlockPos pos) { return owner.getLightEmission(this, level, pos); }
    public SoundType m_60827_() { return owner.properties().soundType; }
    public MapColor m_284242_(BlockGetter level, BlockPos pos) { return owner.properties().mapColor; }
    public FluidState m_60819_() { return owner.m_5888_(this); }
    public boolean m_60823_() { return owner.m_6724_(this); }
    public boolean m_60710_(net.minecraft.world.level.LevelReader level, BlockPos pos) { return owner.m_7898_(this, level, pos); }
    public float m_60625_(Player player, BlockGetter level, BlockPos pos) { return owner.m_5880_(this, player, level, pos); }

    public InteractionResult m_60664_(Level level, Player player, net.minecraft.world.InteractionHand hand, BlockHitResult hit) { return owner.m_6227_(this, level, hit.m_82425_(), player, hand, hit); }
    public void m_60682_(Level level, BlockPos pos, Entity entity) { owner.m_7892_(this, level, pos, entity); }
    public void m_60753_(Level level, BlockPos pos, BlockState next, boolean moving) { owner.m_6810_(this, level, pos, next, moving); }
    public void m_60696_(Level level, BlockPos pos, BlockState old, boolean moving) { owner.m_6807_(this, level, pos, old, moving); }
    public void m_60690_(Level level, BlockPos pos, Block neighbour, BlockPos from, boolean moving) { owner.m_6861_(this, level, pos, neighbour, from, moving); }
    public BlockState m_60728_(Direction direction, BlockState neighbour, LevelAccessor level, BlockPos pos, BlockPos neighbourPos) { return owner.m_7417_(this, direction, neighbour, level, pos, neighbourPos); }
    public boolean m_60677_(Level level, BlockPos pos, int id, int param) { return owner.m_8133_(this, level, pos, id, param); }
    public boolean m_60803_() { return owner.m_7899_(this); }
    public int m_60746_(BlockGetter level, BlockPos pos, Direction direction) { return owner.m_6378_(this, level, pos, direction); }
    public int m_60775_(BlockGetter level, BlockPos pos, Direction direction) { return owner.m_6376_(this, level, pos, direction); }
    public boolean m_60807_() { return owner.m_7278_(this); }
    public int m_60674_(Level level, BlockPos pos) { return owner.m_6782_(this, level, pos); }
    public void m_222963_(ServerLevel level, BlockPos pos, RandomSource random) { owner.m_213897_(this, level, pos, random); }
    public void m_222972_(ServerLevel level, BlockPos pos, RandomSource random) { owner.m_213898_(this, level, pos, random); }
    public void m_60686_(Level level, BlockPos pos, Player player) { owner.m_6256_(this, level, pos, player); }
    /** canBeReplaced by what the context places. */
    public boolean m_60629_(net.minecraft.world.item.context.BlockPlaceContext context) { return owner.m_6864_(this, context); }
    /** getSeed: the position's render seed. */
    public long m_60726_(BlockPos pos) {
        long seed = (long) (pos.m_123341_() * 3129871) ^ (long) pos.m_123343_() * 116129781L ^ (long) pos.m_123342_();
        seed = seed * seed * 42317861L + seed * 11L;
        return seed >> 16;
    }
    /** Forge: what picking the block gives. */
    public net.minecraft.world.item.ItemStack getCloneItemStack(net.minecraft.world.phys.HitResult target, BlockGetter level, BlockPos pos, Player player) { return owner.m_7397_(level, pos, this); }

    @Override public String toString() {
        StringBuilder b = new StringBuilder("Block{" + owner + "}");
        if (!values.isEmpty()) { b.append('['); values.forEach((p, v) -> b.append(p.m_61708_()).append('=').append(v).append(',')); b.setCharAt(b.length() - 1, ']'); }
        return b.toString();
    }
}
