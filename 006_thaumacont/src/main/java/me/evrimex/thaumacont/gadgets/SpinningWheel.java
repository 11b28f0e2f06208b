/*
 * The spinning wheel spins thread. Its four input slots take the parts of a spinning recipe in any
 * order; while they match one and the output slot has room, the wheel turns for the recipe's
 * duration and then makes the result. Recipes are of the thaumacont_gadgets:spinning type.
 */
package me.evrimex.thaumacont.gadgets;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

public class SpinningWheel extends BaseEntityBlock {
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
    /**
     * INPUTS is the number of input slots (indices 0 to 3), and OUTPUT is the index of the slot
     * after them, which is why both are 4; the container therefore has INPUTS + 1 = 5 slots.
     */
    public static final int INPUTS = 4, OUTPUT = 4;

    public SpinningWheel() {
        super(BlockBehaviour.Properties.m_284310_().m_60978_(2F).m_60955_());
        // The default state faces north, and placement overrides that facing.
        m_49959_(f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }

    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(FACING); }
    /**
     * The wheel faces the opposite of the placer's horizontal direction, so a player looking north
     * places a wheel facing south, toward them.
     */
    @Override public BlockState m_5573_(BlockPlaceContext context) { return m_49966_().m_61124_(FACING, context.m_8125_().m_122424_()); }
    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.ENTITYBLOCK_ANIMATED; }
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new Tile(pos, state); }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Contents are dropped only when the block itself is replaced. A change of state on the
        // same block, such as its facing, keeps the tile, and dropping then would copy the items.
        if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof Tile tile) Containers.m_19002_(level, pos, tile.items);
        super.m_6810_(state, level, pos, newState, moved);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Clients get no ticker, so crafting progress is counted on the server alone. The helper
        // returns a ticker only when the given type is the wheel's own tile type.
        return level.f_46443_ ? null : m_152132_(type, Content.SPINNING_TILE.get(), (l, p, s, t) -> t.tick());
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The menu is given the tile's own container and data objects, so the screen works on the
        // live slots and progress rather than on a snapshot.
        if (!level.f_46443_ && player instanceof ServerPlayer server && level.m_7702_(pos) instanceof Tile tile)
            NetworkHooks.openScreen(server, new SimpleMenuProvider((id, inv, p) -> new SpinningMenu(id, inv, tile.items, tile.data), Component.m_237115_("container.thaumacont_gadgets.spinning_wheel")), pos);
        return InteractionResult.m_19078_(level.f_46443_);
    }

    public static class Tile extends BlockEntity {
        /**
         * Five slots: four inputs, then the output. Marking the container changed also marks the
         * tile, so edits made through the menu are saved with the chunk.
         */
        public final SimpleContainer items = new SimpleContainer(INPUTS + 1) {
            @Override public void m_6596_() { super.m_6596_(); Tile.this.m_6596_(); }
        };
        /**
         * Only progress is saved; duration is copied from the matching recipe on every tick that
         * has room.
         */
        public int progress, duration;
        /** Progress and duration, as the menu shows them. */
        public final ContainerData data = new ContainerData() {
            // Index 0 is progress and any other index is duration, matching the count of 2 below.
            @Override public int m_6413_(int index) { return index == 0 ? progress : duration; }
            @Override public void m_8050_(int index, int value) { if (index == 0) progress = value; else duration = value; }
            @Override public int m_6499_() { return 2; }
        };

        public Tile(BlockPos pos, BlockState state) { super(Content.SPINNING_TILE.get(), pos, state); }

        /**
         * Scans every spinning recipe on each call and returns the first whose ingredients match
         * the input slots, or null. When two recipes match, the manager's list order decides which
         * one is used.
         */
        public Recipe recipe() {
            return f_58857_.m_7465_().m_44013_(Content.SPINNING.get()).stream().filter(r -> r.m_5818_(items, f_58857_)).findFirst().orElse(null);
        }

        void tick() {
            Recipe recipe = recipe();
            ItemStack result = recipe == null ? ItemStack.f_41583_ : recipe.result.m_41777_();
            ItemStack output = items.m_8020_(OUTPUT);
            // There is room when a result exists and the output slot is empty or holds the same
            // item with the same tags with space left. For example, 60 thread in a slot of 64
            // takes a result of 4 (60 + 4 ≤ 64) but not a result of 5.
            boolean room = !result.m_41619_() && (output.m_41619_() || ItemStack.m_150942_(output, result) && output.m_41613_() + result.m_41613_() <= output.m_41741_());
            // Without a recipe or room, progress falls back to 0, so taking out an input restarts
            // the spin. The tile is marked changed only when progress was nonzero, not on every
            // idle tick.
            if (!room) { if (progress != 0) { progress = 0; m_6596_(); } return; }
            duration = recipe.duration;
            // With a duration of 100, ticks 1 to 99 return here and the 100th crafts. A duration
            // of 0 or 1 crafts on the first tick with room.
            if (++progress < duration) return;
            progress = 0;
            // One item leaves each input slot, and empty slots are unaffected, so a craft uses one
            // of each ingredient whatever the stack sizes are.
            for (int i = 0; i < INPUTS; i++) items.m_7407_(i, 1);
            // The result was copied from the recipe, so it can go straight into an empty slot
            // without sharing the recipe's stack.
            if (output.m_41619_()) items.m_6836_(OUTPUT, result); else output.m_41769_(result.m_41613_());
            m_6596_();
        }

        @Override
        protected void m_183515_(CompoundTag tag) {
            super.m_183515_(tag);
            // The five slots are copied into a fixed list for the container helper. Duration is
            // not written, because the next tick takes it again from the recipe.
            NonNullList<ItemStack> stacks = NonNullList.m_122780_(INPUTS + 1, ItemStack.f_41583_);
            for (int i = 0; i < stacks.size(); i++) stacks.set(i, items.m_8020_(i));
            ContainerHelper.m_18973_(tag, stacks);
            tag.m_128405_("Progress", progress);
        }

        @Override
        public void m_142466_(CompoundTag tag) {
            super.m_142466_(tag);
            NonNullList<ItemStack> stacks = NonNullList.m_122780_(INPUTS + 1, ItemStack.f_41583_);
            // Slots missing from the tag stay empty in the fixed five-slot list, and every slot is
            // then overwritten, so nothing from before the load remains.
            ContainerHelper.m_18980_(tag, stacks);
            for (int i = 0; i < stacks.size(); i++) items.m_6836_(i, stacks.get(i));
            progress = tag.m_128451_("Progress");
        }
    }

    /** Up to four ingredients, matched in any order against the input slots, a result and a duration. */
    public static class Recipe implements net.minecraft.world.item.crafting.Recipe<Container> {
        final ResourceLocation id;
        final List<Ingredient> ingredients = new ArrayList<>();
        final ItemStack result;
        final int duration;
        /**
         * The recipe's JSON is kept so the serializer can send it to clients as text.
         */
        private final JsonObject json;

        public Recipe(ResourceLocation id, JsonObject json) {
            this.id = id;
            // The copy is taken before parsing, so later edits to the caller's object do not
            // change what is synced.
            this.json = json.deepCopy();
            // "ingredients" must be an array; "result" is parsed as an item stack, and "duration"
            // defaults to 100 ticks.
            GsonHelper.m_13933_(json, "ingredients").forEach(e -> ingredients.add(Ingredient.m_43917_(e)));
            this.result = ShapedRecipe.m_151274_(GsonHelper.m_13930_(json, "result"));
            this.duration = GsonHelper.m_13824_(json, "duration", 100);
        }

        @Override
        public boolean m_5818_(Container container, Level level) {
            // Each non-empty input slot must use up a different ingredient, and every ingredient
            // must be used up. For example, ingredients [string, wool] against slots [wool, empty,
            // string, empty] remove wool, then string, leaving none, so it matches. An extra item
            // in a slot returns false, and a missing one leaves an ingredient over. A recipe with
            // more than four ingredients never matches.
            List<Ingredient> left = new ArrayList<>(ingredients);
            for (int i = 0; i < INPUTS; i++) {
                ItemStack stack = container.m_8020_(i);
                if (stack.m_41619_()) continue;
                Ingredient match = left.stream().filter(in -> in.test(stack)).findFirst().orElse(null);
                if (match == null) return false;
                left.remove(match);
            }
            return left.isEmpty();
        }

        /**
         * Both result methods return copies, so callers may change them without touching the
         * recipe.
         */
        @Override public ItemStack m_5874_(Container container, RegistryAccess access) { return result.m_41777_(); }
        /**
         * The four slots are matched in any order, so any grid size is accepted.
         */
        @Override public boolean m_8004_(int width, int height) { return true; }
        @Override public ItemStack m_8043_(RegistryAccess access) { return result.m_41777_(); }
        @Override public ResourceLocation m_6423_() { return id; }
        @Override public RecipeSerializer<?> m_7707_() { return Content.SPINNING_SERIALIZER.get(); }
        @Override public RecipeType<?> m_6671_() { return Content.SPINNING.get(); }
    }

    public static class Serializer implements RecipeSerializer<Recipe> {
        @Override public Recipe m_6729_(ResourceLocation id, JsonObject json) { return new Recipe(id, json); }
        /**
         * Clients rebuild each recipe from the same JSON through the same constructor that the
         * server used; the text is written by the next method.
         */
        @Override public Recipe m_8005_(ResourceLocation id, FriendlyByteBuf buf) { return m_6729_(id, JsonParser.parseString(buf.m_130277_()).getAsJsonObject()); }
        @Override public void m_6178_(FriendlyByteBuf buf, Recipe recipe) { buf.m_130070_(recipe.json.toString()); }
    }
}
