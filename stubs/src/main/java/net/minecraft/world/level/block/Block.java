// Stand-in for Minecraft's Block: a block type with its states, item and placement hooks; called members only.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Builds a block's state definition and default state when constructed, and supplies its item, its
 * drops and the placement and breaking hooks that the code calls.
 */
public class Block extends BlockBehaviour implements ItemLike {
    protected final StateDefinition<Block, BlockState> f_49792_;
    private BlockState defaultState;
    private Item item;

    public Block(Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        m_7926_(builder);
        f_49792_ = builder.m_61101_();
        m_49959_(f_49792_.m_61090_());
    }
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { }
    protected final void m_49959_(BlockState state) { defaultState = state; }
    public final BlockState m_49966_() { return defaultState; }

    /** updateFromNeighbourShapes: the state as its six neighbours shape it. */
    public static BlockState m_49931_(BlockState state, net.minecraft.world.level.LevelAccessor level, net.minecraft.core.BlockPos pos) {
        for (net.minecraft.core.Direction direction : net.minecraft.core.Direction.values())
            state = state.m_60728_(direction, level.m_8055_(pos.m_121945_(direction)), level, pos, pos.m_121945_(direction));
        return state;
    }
    public StateDefinition<Block, BlockState> m_49965_() { return f_49792_; }
    public BlockState m_5573_(BlockPlaceContext context) { return m_49966_(); }
    public void m_6402_(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) { }
    /**
     * This stub does nothing here, while the game spawns the break particles and sends a
     * block-destroy game event.
     */
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) { }
    /**
     * This stub only drops the loot, while the game also adds to the player's mined-block
     * statistic and costs the player some food exhaustion.
     */
    public void m_6240_(Level level, Player player, BlockPos pos, BlockState state, BlockEntity be, ItemStack tool) { m_49881_(state, level, pos, be, player, tool); }
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) { }
    public void m_141947_(Level level, BlockPos pos, BlockState state, Entity entity) { }
    /** fallOn: the entity that lands here takes its fall as fall damage. */
    public void m_142072_(Level level, BlockState state, BlockPos pos, Entity entity, float distance) {
        entity.m_142535_(distance, 1.0F, entity.m_269291_().m_268998_(net.minecraft.resources.ResourceKey.m_135785_(net.minecraft.core.registries.Registries.f_268580_, new net.minecraft.resources.ResourceLocation("minecraft", "fall"))));
    }
    public float m_7325_() { return f_60444_; }
    public String m_7705_() { return "block." + String.valueOf(ForgeRegistries.BLOCKS.getKey(this)).replace(':', '.'); }
    public net.minecraft.network.chat.Component m_49954_() { return net.minecraft.network.chat.Component.m_237115_(m_7705_()); }
    public SoundType m_49962_(BlockState state) { return f_60446_; }
    /** Forge's isFireSource: whether fire on top of this block burns forever. */
    public boolean isFireSource(BlockState state, net.minecraft.world.level.LevelReader level, BlockPos pos, Direction side) { return false; }
    /** getCloneItemStack: what picking the block gives, its own item. */
    public ItemStack m_7397_(BlockGetter level, BlockPos pos, BlockState state) { return new ItemStack(this); }

    /** The BlockItem registered for this block, else air. */
    @Override public Item m_5456_() {
        if (item == null) for (Item candidate : ForgeRegistries.ITEMS.getValues()) if (candidate instanceof BlockItem b && b.m_40614_() == this) { item = candidate; break; }
        return item == null ? Items.f_41852_ : item;
    }
    /** Forge's light emission at a position: the state's own by default. */
    public int getLightEmission(BlockState state, BlockGetter level, BlockPos pos) { return state.m_60791_(); }
    public static Block m_49814_(Item item) { return item instanceof BlockItem b ? b.m_40614_() : Blocks.f_50016_; }
    /** A shape in pixel units (0 to 16). */
    public static VoxelShape m_49796_(double x0, double y0, double z0, double x1, double y1, double z1) { return Shapes.m_83048_(x0 / 16, y0 / 16, z0 / 16, x1 / 16, y1 / 16, z1 / 16); }
    /** The face toward the neighbour shows unless the neighbour is a full opaque block. */
    public static boolean m_152444_(BlockState state, BlockGetter level, BlockPos pos, Direction face, BlockPos neighbourPos) { return !level.m_8055_(neighbourPos).m_60804_(level, neighbourPos); }

    /** What breaking the state drops: its loot, which for a plain block is its own item. */
    public static List<ItemStack> m_49874_(BlockState state, ServerLevel level, BlockPos pos, BlockEntity be, Entity breaker, ItemStack tool) { return drops(state, level, pos, be, breaker, tool, null); }
    /** The same, for a block that a blast of that radius broke with decaying drops (null: not so). */
    public static List<ItemStack> drops(BlockState state, ServerLevel level, BlockPos pos, BlockEntity be, Entity breaker, ItemStack tool, Float explosionRadius) {
        var params = new net.minecraft.world.level.storage.loot.LootParams.Builder(level)
                .m_287286_(net.minecraft.world.level.storage.loot.parameters.LootContextParams.f_81460_, net.minecraft.world.phys.Vec3.m_82512_(pos))
                .m_287286_(net.minecraft.world.level.storage.loot.parameters.LootContextParams.f_81461_, state)
                .m_287286_(net.minecraft.world.level.storage.loot.parameters.LootContextParams.f_81463_, tool == null ? ItemStack.f_41583_ : tool);
        if (breaker != null) params.m_287286_(net.minecraft.world.level.storage.loot.parameters.LootContextParams.f_81455_, breaker);
        if (be != null) params.m_287286_(net.minecraft.world.level.storage.loot.parameters.LootContextParams.f_81462_, be);
        params.m_287289_(net.minecraft.world.level.storage.loot.parameters.LootContextParams.f_81464_, explosionRadius);
        List<ItemStack> drops = new ArrayList<>(state.m_60734_().m_49635_(state, params));
        if (!drops.isEmpty() || state.m_60734_().f_60439_.noLootTable) return drops;
        // The block's loot table, rolled for the tool, as the game does; a block without one drops itself.
        var table = level.m_7654_() == null ? net.minecraft.world.level.storage.loot.LootTable.f_79105_
                : level.m_7654_().m_278653_().m_278676_(state.m_60734_().m_60589_());
        if (table != net.minecraft.world.level.storage.loot.LootTable.f_79105_)
            return table.m_287195_(params.m_287235_(net.minecraft.world.level.storage.loot.parameters.LootContextParamSets.f_81421_));
        if (state.m_60734_().m_5456_() != Items.f_41852_) drops.add(new ItemStack(state.m_60734_()));
        // As the game's own self-drop table would, the drop passes through the global loot modifiers.
        var built = params.m_287235_(net.minecraft.world.level.storage.loot.parameters.LootContextParamSets.f_81421_);
        var context = new net.minecraft.world.level.storage.loot.LootContext(built, level.f_46441_);
        context.setQueriedLootTableId(state.m_60734_().m_60589_());
        return net.minecraftforge.common.loot.LootModifierManager.modify(new it.unimi.dsi.fastutil.objects.ObjectArrayList<>(drops), context);
    }
    public static List<ItemStack> m_49869_(BlockState state, ServerLevel level, BlockPos pos, BlockEntity be) { return m_49874_(state, level, pos, be, null, ItemStack.f_41583_); }
    public static void m_49892_(BlockState state, Level level, BlockPos pos, BlockEntity be) { m_49881_(state, level, pos, be, null, ItemStack.f_41583_); }
    public static void m_49892_(BlockState state, net.minecraft.world.level.LevelAccessor level, BlockPos pos, BlockEntity be) { if (level instanceof Level l) m_49892_(state, l, pos, be); }
    public static void m_49881_(BlockState state, Level level, BlockPos pos, BlockEntity be, Entity breaker, ItemStack tool) {
        if (level instanceof ServerLevel server) for (ItemStack drop : m_49874_(state, server, pos, be, breaker, tool)) m_49840_(level, pos, drop);
    }
    /** Spawns an item entity near the centre of pos. */
    public static void m_49840_(Level level, BlockPos pos, ItemStack stack) {
        // Unlike the game, this stub does not check the doTileDrops game rule, so items drop even
        // where that rule is off.
        if (level.f_46443_ || stack.m_41619_()) return;
        double x = pos.m_123341_() + 0.5 + level.f_46441_.m_188583_() * 0.25, y = pos.m_123342_() + 0.5 + level.f_46441_.m_188583_() * 0.25, z = pos.m_123343_() + 0.5 + level.f_46441_.m_188583_() * 0.25;
        ItemEntity entity = new ItemEntity(level, x, y, z, stack);
        entity.m_32060_();
        level.m_7967_(entity);
    }
    @Override public String toString() { return "Block{" + ForgeRegistries.BLOCKS.getKey(this) + "}"; }
}
