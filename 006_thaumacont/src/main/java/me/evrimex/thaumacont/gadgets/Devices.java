/*
 * The smaller devices of the gadgets, each a block with its block entity and, where it has one, its
 * menu: the gem cutting table (cuts a gem with its affinity into an infused gem), the label library
 * (writes jar labels of any aspect), the stone extruder (makes cobblestone between water and lava),
 * the magic tile lock (a wall that opens for its number code), the sarcophagus (a three-block coffin
 * whose lid opens), the sauna stove (burns coal and steams the players around it back to health)
 * and the ageing stone (speeds up the growth of what stands around it).
 */
package me.evrimex.thaumacont.gadgets;

import java.util.ArrayList;

import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.JarLabelItem;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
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
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.NetworkHooks;

/**
 * Only a holder for the device classes. The private constructor keeps it from being instantiated,
 * and the properties below are shared among several blocks.
 */
public final class Devices {
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
    public static final BooleanProperty OPEN = BlockStateProperties.f_61446_;
    public static final BooleanProperty LIT = BlockStateProperties.f_61443_;
    /**
     * Numbers the three sarcophagus blocks: 0 is the head, and 1 and 2 follow it.
     */
    public static final IntegerProperty PART = IntegerProperty.m_61631_("part", 0, 2);

    /** A device block that opens its block entity's menu on use. */
    abstract static class MenuBlock extends BaseEntityBlock {
        MenuBlock(BlockBehaviour.Properties properties) { super(properties); }

        /**
         * Drawn through the block entity renderer rather than a baked model.
         */
        @Override public RenderShape m_7514_(BlockState state) { return RenderShape.ENTITYBLOCK_ANIMATED; }

        /**
         * Builds the server-side menu over this device's block entity. Each subclass casts the
         * tile to its own type.
         */
        abstract AbstractContainerMenu menu(int id, Inventory inventory, BlockEntity tile);

        @Override
        public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
            // Only the server opens the screen, and only when a block entity is present. The
            // client-side menu constructors that take a buffer ignore it and build a fresh empty
            // container of the right size.
            BlockEntity tile = level.m_7702_(pos);
            if (!level.f_46443_ && player instanceof ServerPlayer server && tile != null)
                NetworkHooks.openScreen(server, new SimpleMenuProvider((id, inv, p) -> menu(id, inv, tile), m_49954_()), pos);
            return InteractionResult.m_19078_(level.f_46443_);
        }
    }

    /** A menu over a device's slots and the player's inventory, valid while the device stands. */
    abstract static class DeviceMenu extends AbstractContainerMenu {
        /**
         * The device's container. Its size marks where the device slots end and the player slots
         * begin in the slot list.
         */
        final Container device;

        DeviceMenu(net.minecraft.world.inventory.MenuType<?> type, int id, Inventory inventory, Container device, int[][] slots) {
            super(type, id);
            this.device = device;
            // Device slots come first, at indices 0 to slots.length - 1, each placed at the x and
            // y given in slots. The player's 27 main slots and 9 hotbar slots follow.
            for (int i = 0; i < slots.length; i++) m_38897_(new Slot(device, i, slots[i][0], slots[i][1]));
            // The main rows use inventory indices 9 to 35 at y 84, 102 and 120. The hotbar below
            // uses indices 0 to 8 at y 142.
            for (int y = 0; y < 3; y++) for (int x = 0; x < 9; x++) m_38897_(new Slot(inventory, 9 + y * 9 + x, 8 + x * 18, 84 + y * 18));
            for (int x = 0; x < 9; x++) m_38897_(new Slot(inventory, x, 8 + x * 18, 142));
        }

        /**
         * Validity is left to the container; the ContainerTile version checks that the tile still
         * stands and measures the player's reach.
         */
        @Override public boolean m_6875_(Player player) { return device.m_6542_(player); }

        @Override
        public ItemStack m_7648_(Player player, int index) {
            // Any index below own is a device slot. For the cutting table, own is 3 and there are
            // 39 slots in all. A shift-click on slot 2 moves into slots 3 to 38, filling from the
            // end. A shift-click on slot 20 moves into slots 0 to 2, from the start.
            Slot slot = f_38839_.get(index);
            if (!slot.m_6657_()) return ItemStack.f_41583_;
            // The copy taken before the move is what gets returned. If nothing could move, the
            // empty stack is returned instead.
            ItemStack stack = slot.m_7993_(), original = stack.m_41777_();
            int own = device.m_6643_();
            if (!(index < own ? m_38903_(stack, own, f_38839_.size(), true) : m_38903_(stack, 0, own, false))) return ItemStack.f_41583_;
            // A slot emptied by the move is set to the empty stack. A slot with a remainder is
            // only marked changed.
            if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_); else slot.m_6654_();
            return original;
        }
    }

    /** A block entity with a small inventory that it saves. */
    abstract static class ContainerTile extends BlockEntity {
        final SimpleContainer items;

        ContainerTile(BlockEntityType<?> type, BlockPos pos, BlockState state, int size) {
            super(type, pos, state);
            items = new SimpleContainer(size) {
                // Every change to the container also marks the block entity changed, so its
                // contents are saved.
                @Override public void m_6596_() { super.m_6596_(); ContainerTile.this.m_6596_(); }
                // The check fails once the block entity is removed. Otherwise it compares the
                // player's distance measure to the block centre, offset 0.5 on each axis, with 64.
                @Override public boolean m_6542_(Player player) { return !m_58901_() && player.m_20275_(f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 0.5, f_58858_.m_123343_() + 0.5) <= 64; }
            };
        }

        @Override
        protected void m_183515_(CompoundTag tag) {
            super.m_183515_(tag);
            // The stacks are copied into a fixed-size list of empty stacks and written with the
            // container helper.
            net.minecraft.core.NonNullList<ItemStack> stacks = net.minecraft.core.NonNullList.m_122780_(items.m_6643_(), ItemStack.f_41583_);
            for (int i = 0; i < stacks.size(); i++) stacks.set(i, items.m_8020_(i));
            net.minecraft.world.ContainerHelper.m_18973_(tag, stacks);
        }

        @Override
        public void m_142466_(CompoundTag tag) {
            super.m_142466_(tag);
            // Reading into a fresh list of empty stacks means a slot missing from the tag loads as
            // empty. This works because every slot is then overwritten.
            net.minecraft.core.NonNullList<ItemStack> stacks = net.minecraft.core.NonNullList.m_122780_(items.m_6643_(), ItemStack.f_41583_);
            net.minecraft.world.ContainerHelper.m_18980_(tag, stacks);
            for (int i = 0; i < stacks.size(); i++) items.m_6836_(i, stacks.get(i));
        }
    }

    //region Cutting table
    public static class Cutting extends MenuBlock {
        public Cutting() { super(BlockBehaviour.Properties.m_284310_().m_60978_(2F).m_60955_()); }
        @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new CuttingTile(pos, state); }
        @Override AbstractContainerMenu menu(int id, Inventory inventory, BlockEntity tile) { return new CuttingMenu(id, inventory, ((CuttingTile)tile).items); }
    }

    public static class CuttingTile extends ContainerTile {
        /**
         * Three slots, matching the slot layout in CuttingMenu.
         */
        public CuttingTile(BlockPos pos, BlockState state) { super(Content.CUTTING_TILE.get(), pos, state, 3); }
        /**
         * Slot 0, read by CuttingRenderer to draw the gem on the table.
         */
        public ItemStack gem() { return items.m_8020_(0); }
    }

    /** Slot 0 the gem, 1 the cutting tools, 2 the cut gem; button 0 cuts a point, 1 an oval. */
    public static class CuttingMenu extends DeviceMenu {
        /**
         * The client builds its menu over a fresh three-slot container. The buffer is not read.
         */
        public CuttingMenu(int id, Inventory inventory, FriendlyByteBuf buf) { this(id, inventory, new SimpleContainer(3)); }
        public CuttingMenu(int id, Inventory inventory, Container table) {
            // Gem at (44,35), tools at (80,53), and the cut gem at (116,35).
            super(Content.CUTTING_MENU.get(), id, inventory, table, new int[][] {{44, 35}, {80, 53}, {116, 35}});
        }

        @Override
        public boolean m_6366_(Player player, int button) {
            ItemStack gem = device.m_8020_(0), tools = device.m_8020_(1);
            // Looked up with the player's level. A null result means the gem has no affinity
            // record.
            var affinity = GemAffinities.find(gem, player.m_9236_());
            // The click is refused in five cases: the button is not 0 or 1, there is no affinity,
            // the affinity list is empty, the result slot is occupied, or slot 1 does not hold the
            // cutting tools. Nothing is changed on refusal.
            if ((button != 0 && button != 1) || affinity == null || affinity.affinities().isEmpty() || !device.m_8020_(2).m_41619_()
                    || !tools.m_150930_(Content.MATERIALS.get("cutting_tools").get())) return false;
            // The affinities are copied and put into natural order before a random index below the
            // list size is drawn. The pick then depends only on the draw, not on the record's own
            // order. For example, sorted [a, b, c] with a draw of 2 picks c. sort(null) needs the
            // elements to be comparable.
            var aspects = new ArrayList<>(affinity.affinities());
            aspects.sort(null);
            // The button number is passed through unchanged as the cut shape.
            device.m_6836_(2, InfusedGem.create(aspects.get(player.m_217043_().m_188503_(aspects.size())), button));
            gem.m_41774_(1);
            // Each cut adds one damage to the tools. When damage reaches the maximum the tools
            // slot is emptied; tools at 63 of 64, for example, break on this cut.
            tools.m_41721_(tools.m_41773_() + 1);
            if (tools.m_41773_() >= tools.m_41776_()) device.m_6836_(1, ItemStack.f_41583_);
            // Marks the container changed so the tile saves the new slot contents.
            device.m_6596_();
            return true;
        }
    }
    //endregion

    //region Label library
    public static class Label extends MenuBlock {
        public Label() { super(BlockBehaviour.Properties.m_284310_().m_60978_(2F).m_60955_()); }
        @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new LabelTile(pos, state); }
        @Override AbstractContainerMenu menu(int id, Inventory inventory, BlockEntity tile) { return new LabelMenu(id, inventory, ((LabelTile)tile).items); }
    }

    public static class LabelTile extends ContainerTile {
        /**
         * One slot, holding the label stack that label() returns.
         */
        public LabelTile(BlockPos pos, BlockState state) { super(Content.LABEL_TILE.get(), pos, state, 1); }
        public ItemStack label() { return items.m_8020_(0); }
    }

    /** One slot of jar labels; button n writes the n-th aspect of the catalog on them. */
    public static class LabelMenu extends DeviceMenu {
        /**
         * The client builds its menu over a fresh one-slot container. The buffer is not read.
         */
        public LabelMenu(int id, Inventory inventory, FriendlyByteBuf buf) { this(id, inventory, new SimpleContainer(1)); }
        public LabelMenu(int id, Inventory inventory, Container library) {
            super(Content.LABEL_MENU.get(), id, inventory, library, new int[][] {{80, 20}});
        }

        @Override
        public boolean m_6366_(Player player, int button) {
            ItemStack labels = device.m_8020_(0);
            // Button numbers index straight into the catalog's list of all aspects. With n
            // aspects, buttons 0 to n - 1 are valid.
            var all = TCAspects.catalog().all();
            // An out-of-range button, or a slot that does not hold a jar label item, is refused
            // with nothing changed.
            if (button < 0 || button >= all.size() || !(labels.m_41720_() instanceof JarLabelItem item)) return false;
            // The chosen aspect, amount 1, is set on the one stack, so every label in it is
            // written at once. Nothing is consumed.
            item.setStoredAspects(labels, new AspectAmounts().add(all.get(button), 1));
            device.m_6596_();
            return true;
        }
    }
    //endregion

    //region Stone extruder
    public static class Extruder extends BaseEntityBlock {
        public Extruder() { super(BlockBehaviour.Properties.m_284310_().m_60978_(2F).m_60955_()); }
        @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(FACING); }
        /**
         * The facing is set to the opposite of the placement context's horizontal direction.
         */
        @Override public BlockState m_5573_(BlockPlaceContext context) { return m_49966_().m_61124_(FACING, context.m_8125_().m_122424_()); }
        @Override public RenderShape m_7514_(BlockState state) { return RenderShape.ENTITYBLOCK_ANIMATED; }
        @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new ExtruderTile(pos, state); }
        @Override
        public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
            // Ticks only on the server. The client gets no ticker, so progress only ever advances
            // server-side.
            return level.f_46443_ ? null : m_152132_(type, Content.EXTRUDER_TILE.get(), (l, p, s, t) -> t.tick());
        }
    }

    /** With water and lava beside it, pushes out one cobblestone in front every two seconds. */
    public static class ExtruderTile extends BlockEntity {
        public static final int TIME = 40;
        /**
         * Ticks counted toward TIME. Every tick without both fluids resets it to 0, so any
         * interruption loses all progress.
         */
        public int progress;

        public ExtruderTile(BlockPos pos, BlockState state) { super(Content.EXTRUDER_TILE.get(), pos, state); }

        public Direction facing() { return m_58900_().m_61143_(FACING); }

        public boolean working() {
            // All six neighbours are checked, up and down included. Water and lava can be on any
            // sides, but both must be present in the same tick.
            boolean water = false, lava = false;
            for (Direction side : Direction.values()) {
                var fluid = f_58857_.m_6425_(f_58858_.m_121945_(side));
                water |= fluid.m_192917_(Fluids.f_76193_);
                lava |= fluid.m_192917_(Fluids.f_76195_);
            }
            return water && lava;
        }

        void tick() {
            if (!working()) { progress = 0; return; }
            // Pre-increment means the counter reaches 40 on the 40th working tick. The first
            // cobblestone comes then, and another every 40 ticks after that.
            if (++progress < TIME) return;
            progress = 0;
            BlockPos out = f_58858_.m_121945_(facing());
            // The stone appears as an item entity at the centre of the block in front, whatever
            // block stands there. The world's blocks are not changed.
            f_58857_.m_7967_(new ItemEntity(f_58857_, out.m_123341_() + 0.5, out.m_123342_() + 0.5, out.m_123343_() + 0.5, new ItemStack(Items.f_42329_)));
        }
    }
    //endregion

    //region Magic tile lock
    public static class Lock extends MenuBlock {
        public Lock() {
            super(BlockBehaviour.Properties.m_284310_().m_60913_(5F, 1200F));
            // A new lock starts closed.
            m_49959_(f_49792_.m_61090_().m_61124_(OPEN, false));
        }
        @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(OPEN); }
        @Override public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }
        @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new LockTile(pos, state); }
        @Override AbstractContainerMenu menu(int id, Inventory inventory, BlockEntity tile) { return new LockMenu(id, inventory, (LockTile)tile); }
        @Override
        public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
            // An open lock has no collision shape, so it can be walked through. A closed one
            // collides as a full block.
            return state.m_61143_(OPEN) ? Shapes.m_83040_() : Shapes.m_83144_();
        }
    }

    public static class LockTile extends BlockEntity {
        /** The code that opens the lock; empty until the first code is set. */
        public String code = "";
        /**
         * The digits typed so far, at most 8. They are not saved, so a reload clears a half-typed
         * entry.
         */
        public String entered = "";

        public LockTile(BlockPos pos, BlockState state) { super(Content.LOCK_TILE.get(), pos, state); }

        /** Digits 0-9 are entered; 10 clears; 11 sets the first code or, when the entry matches, opens or closes the lock. */
        public boolean press(int button) {
            // A digit past the eighth is ignored, yet the press still counts as handled. For
            // example, with entry "12345678", pressing 9 leaves it unchanged and returns true.
            if (button >= 0 && button <= 9) { if (entered.length() < 8) entered += button; }
            else if (button == 10) entered = "";
            else if (button == 11) {
                // With no code stored, the entry as it stands becomes the code.
                if (code.isEmpty()) code = entered;
                else if (entered.equals(code)) f_58857_.m_7731_(f_58858_, m_58900_().m_61122_(OPEN), 3);
                else { entered = ""; return false; }
                // The entry is cleared after a code is set or the lock toggles.
                entered = "";
            } else return false;
            // Marks the tile changed so a newly set code is saved.
            m_6596_();
            return true;
        }

        @Override
        protected void m_183515_(CompoundTag tag) { super.m_183515_(tag); tag.m_128359_("Code", code); }

        @Override
        public void m_142466_(CompoundTag tag) { super.m_142466_(tag); code = tag.m_128461_("Code"); }
    }

    public static class LockMenu extends AbstractContainerMenu {
        private final LockTile lock;

        /**
         * The client's menu has no tile. Its button clicks return false, and only the server's
         * menu acts on them.
         */
        public LockMenu(int id, Inventory inventory, FriendlyByteBuf buf) { this(id, inventory, (LockTile)null); }
        public LockMenu(int id, Inventory inventory, LockTile lock) {
            super(Content.LOCK_MENU.get(), id);
            this.lock = lock;
        }

        @Override public boolean m_6366_(Player player, int button) { return lock != null && lock.press(button); }
        /**
         * A menu without a tile is always valid. With one, it stays valid until the tile is
         * removed, whatever the player's distance.
         */
        @Override public boolean m_6875_(Player player) { return lock == null || !lock.m_58901_(); }
        /**
         * The menu has no slots, so a shift-click moves nothing.
         */
        @Override public ItemStack m_7648_(Player player, int index) { return ItemStack.f_41583_; }
    }
    //endregion

    //region Sarcophagus
    public static class Sarcophagus extends BaseEntityBlock {
        public Sarcophagus() {
            super(BlockBehaviour.Properties.m_284310_().m_60913_(5F, 20F).m_60955_());
            m_49959_(f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH).m_61124_(PART, 0).m_61124_(OPEN, false));
        }
        @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(FACING, PART, OPEN); }
        @Override public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }
        @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new SarcophagusTile(pos, state); }

        /** The head sits where it is placed, the two other parts follow to the placer's right. */
        static BlockPos part(BlockPos head, Direction facing, int part) { return head.m_5484_(facing.m_122427_(), part); }

        @Override
        public BlockState m_5573_(BlockPlaceContext context) {
            Direction facing = context.m_8125_().m_122424_();
            // Placement returns null unless both follower positions can be replaced in this
            // placement context.
            for (int i = 1; i < 3; i++) if (!context.m_43725_().m_8055_(part(context.m_8083_(), facing, i)).m_60629_(context)) return null;
            return m_49966_().m_61124_(FACING, facing);
        }

        @Override
        public void m_6402_(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
            // The two followers are written with the head's state, changed only in PART, so all
            // three share facing and OPEN.
            for (int i = 1; i < 3; i++) level.m_7731_(part(pos, state.m_61143_(FACING), i), state.m_61124_(PART, i), 3);
        }

        @Override
        public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
            if (level.f_46443_) return InteractionResult.SUCCESS;
            // This works from any of the three blocks, because stepping back by the block's PART
            // number reaches the head.
            BlockPos head = part(pos, state.m_61143_(FACING), -state.m_61143_(PART));
            for (int i = 0; i < 3; i++) {
                BlockPos at = part(head, state.m_61143_(FACING), i);
                // Each position still holding this block has its own OPEN value toggled, and
                // missing parts are skipped. The set stays in step only if all parts started
                // equal.
                if (level.m_8055_(at).m_60713_(this)) level.m_7731_(at, level.m_8055_(at).m_61122_(OPEN), 3);
            }
            return InteractionResult.CONSUME;
        }

        @Override
        public void m_6810_(BlockState old, Level level, BlockPos pos, BlockState next, boolean moving) {
            // Acts only when the new state is another block. Toggling OPEN keeps the block, so it
            // does not tear the set down.
            if (!next.m_60713_(this)) {
                BlockPos head = part(pos, old.m_61143_(FACING), -old.m_61143_(PART));
                for (int i = 0; i < 3; i++) {
                    BlockPos at = part(head, old.m_61143_(FACING), i);
                    // The other parts are cleared with flags 35, and the check against pos skips
                    // the block being removed. Each clearing runs this method again for that part,
                    // which finds the parts already cleared are no longer this block.
                    if (!at.equals(pos) && level.m_8055_(at).m_60713_(this)) level.m_7731_(at, Blocks.f_50016_.m_49966_(), 35);
                }
            }
            super.m_6810_(old, level, pos, next, moving);
        }
    }

    public static class SarcophagusTile extends BlockEntity {
        public SarcophagusTile(BlockPos pos, BlockState state) { super(Content.SARCOPHAGUS_TILE.get(), pos, state); }
    }
    //endregion

    //region Sauna stove and ageing stone
    public static class SaunaStove extends Block {
        public SaunaStove() {
            super(BlockBehaviour.Properties.m_284310_().m_60978_(2F).m_60977_());
            m_49959_(f_49792_.m_61090_().m_61124_(LIT, false));
        }
        @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(LIT); }

        /** Coal lights the stove for a while. */
        @Override
        public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
            ItemStack held = player.m_21120_(hand);
            // Returns PASS when the stove is already lit or the hand holds neither accepted item,
            // so other handling can go on.
            if (state.m_61143_(LIT) || !(held.m_150930_(Items.f_42413_) || held.m_150930_(Items.f_42414_))) return InteractionResult.PASS;
            // Only the server lights the stove and takes the item. Both sides return the sided
            // success result.
            if (!level.f_46443_) {
                level.m_7731_(pos, state.m_61124_(LIT, true), 3);
                if (!player.m_150110_().f_35937_) held.m_41774_(1);
            }
            return InteractionResult.m_19078_(level.f_46443_);
        }

        /** While lit, each random tick steams the players within four blocks; one in eight puts it out. */
        @Override
        public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
            if (!state.m_61143_(LIT)) return;
            // The block's unit box grown by 4 on every side gives a 9x9x9 cube centred on the
            // stove.
            for (Player player : level.m_45976_(Player.class, new AABB(pos).m_82400_(4)))
                player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 200, 0, true, true));
            // A one-in-eight draw per random tick, so the stove stays lit for eight random ticks
            // on average.
            if (random.m_188503_(8) == 0) level.m_7731_(pos, state.m_61124_(LIT, false), 3);
        }

        /**
         * Random ticks are asked for in every state. The unlit check in the tick handler makes
         * them do nothing while the stove is out.
         */
        @Override public boolean m_6724_(BlockState state) { return true; }
    }

    public static class AgeingStone extends Block {
        public AgeingStone() { super(BlockBehaviour.Properties.m_284310_().m_60913_(2F, 10F)); }

        /** Each random tick gives every block in a 3x3x3 around it, but another ageing stone, a random tick of its own. */
        @Override
        public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
            // The closed box from -1 to +1 on each axis covers 27 positions. The stone's own
            // position is skipped, leaving 26.
            for (BlockPos at : BlockPos.m_121940_(pos.m_7918_(-1, -1, -1), pos.m_7918_(1, 1, 1))) {
                if (at.equals(pos)) continue;
                BlockState other = level.m_8055_(at);
                // Only states that take random ticks are ticked, and other ageing stones are
                // skipped so they do not pass ticks on to each other. The position is copied
                // because the loop reuses one position object.
                if (other.m_60823_() && !other.m_60713_(this)) other.m_222972_(level, at.m_7949_(), random);
            }
        }

        @Override public boolean m_6724_(BlockState state) { return true; }
    }
    //endregion

    //region Rose vines
    /** Rose vines lie on the floor or against the wall they are placed on, and grow through six stages (RoseData's models). */
    public static class RoseVines extends Block {
        public static final IntegerProperty AGE = IntegerProperty.m_61631_("age", 0, 5);
        public static final java.util.Map<Direction, BooleanProperty> SIDES = new java.util.EnumMap<>(Direction.class);
        static { for (Direction side : Direction.values()) if (side != Direction.UP) SIDES.put(side, BooleanProperty.m_61465_(side.m_122433_())); }

        public RoseVines() {
            super(BlockBehaviour.Properties.m_284310_().m_60978_(0.5F).m_60910_().m_60955_().m_60977_());
            BlockState state = f_49792_.m_61090_().m_61124_(AGE, 0);
            // Every side starts false. Placement then sets exactly one.
            for (BooleanProperty side : SIDES.values()) state = state.m_61124_(side, false);
            m_49959_(state);
        }
        @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(AGE); SIDES.values().forEach(builder::m_61104_); }

        /** The side of the block it is placed against; the underside of a block holds none. */
        @Override
        public BlockState m_5573_(BlockPlaceContext context) {
            // The side is the opposite of the clicked face. Clicking the top of a block gives
            // down, a vine lying on the floor. Clicking the underside gives up, which has no
            // property, so null refuses placement.
            BooleanProperty side = SIDES.get(context.m_43719_().m_122424_());
            return side == null ? null : m_49966_().m_61124_(side, true);
        }

        @Override
        public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
            // Each random tick raises the age by one, with flag 2, until it reaches 5.
            if (state.m_61143_(AGE) < 5) level.m_7731_(pos, state.m_61124_(AGE, state.m_61143_(AGE) + 1), 2);
        }

        /**
         * Random ticks stop once the vine is fully grown at age 5.
         */
        @Override public boolean m_6724_(BlockState state) { return state.m_61143_(AGE) < 5; }
    }
    //endregion

    private Devices() {}
}
