/*
 * The smaller thaumic devices, each a block with a ticking block entity: the levitator, the
 * arcane, growth and fertility lamps, the arcane bore's base, the essentia mirror, the brain in a
 * jar, the hungry chest and the magic box, the portable hole, the wand pedestal, the node
 * converter, the ethereal bloom, the alchemical centrifuge, the essentia crystallizer, the focal
 * manipulator, the flux scrubber, the deconstruction table and the arcane spa. DeviceBlock holds
 * the block side once for all of them: it makes the device's block entity, ticks it on the
 * server, passes use and placement to it and drops a device's items when it is broken.
 */
package me.evrimex.thaumacont.base.content;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.aspect.item.ItemStackAspects;
import me.evrimex.thaumacont.base.research.KnowledgeSavedData;
import me.evrimex.thaumacont.base.research.ScanRules;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Only a holder for the nested device classes; the private constructor keeps it from being made.
 */
public final class ArcaneDevices {
    private ArcaneDevices() {
    }

    /** The block of a device: its block entity type makes, ticks and answers for it. */
    public static class DeviceBlock extends BaseEntityBlock {
        /**
         * Read through get() each time it is needed, so the block entity type is looked up only
         * when used.
         */
        private final Supplier<? extends BlockEntityType<? extends DeviceEntity>> type;

        public DeviceBlock(Supplier<? extends BlockEntityType<? extends DeviceEntity>> type, BlockBehaviour.Properties properties) {
            super(properties);
            this.type = type;
        }
        /** The usual device: stone-hard, metal-sounding and not a full cube for light. */
        public static BlockBehaviour.Properties properties(int light) {
            // Hardness 2 and blast resistance 10, with every state giving the same light, e.g.
            // properties(15) gives a fully lit block.
            return BlockBehaviour.Properties.m_284310_().m_60913_(2, 10).m_60918_(SoundType.f_56736_).m_60955_().m_60953_(state -> light);
        }
        /**
         * Without this the block entity block would not draw its model.
         */
        @Override public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }
        /**
         * Each call makes a fresh block entity of this block's own type.
         */
        @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return type.get().m_155264_(pos, state); }
        /**
         * Only a matching type gets a ticker; for any other type null is returned and nothing
         * ticks. On the client, only the portable hole's type gets one.
         */
        @Override public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> given) {
            // On the client, a portable hole outlines its open edges with sparkles each tick.
            if (level.f_46443_) return given == TCArcane.PORTABLE_HOLE_ENTITY.get() && given == type.get() ? (world, pos, block, entity) -> me.evrimex.thaumacont.base.client.HoleEffects.tick(world, pos, false) : null;
            // The cast holds because given equals this block's own type, whose entities are
            // DeviceEntity.
            return given != type.get() ? null : (world, pos, block, entity) -> ((DeviceEntity) entity).serverTick();
        }
        @Override public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
            // Without a device entity at the position, the click passes on to other handling.
            return level.m_7702_(pos) instanceof DeviceEntity device ? device.use(player, hand) : InteractionResult.PASS;
        }
        @Override public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState old, boolean moving) {
            // Runs only on the server and only when the previous block was a different block, so a
            // state change of the same block does not call placed again; old is the replaced state
            // a portable hole keeps.
            if (!level.f_46443_ && !old.m_60713_(this) && level.m_7702_(pos) instanceof DeviceEntity device) device.placed(old);
        }
        @Override public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState next, boolean moving) {
            // Runs only when the block is replaced by a different block, and before super, since
            // super removes the block entity that broken() needs.
            if (!state.m_60713_(next.m_60734_()) && level.m_7702_(pos) instanceof DeviceEntity device) device.broken();
            super.m_6810_(state, level, pos, next, moving);
        }
    }

    /** The common part of every device's block entity. */
    public abstract static class DeviceEntity extends BlockEntity {
        /**
         * Server ticks since the entity was made or loaded; it is not saved, so it restarts at 0
         * after a reload. Schedules use ticks % n, e.g. ticks % 20 == 0 once a second.
         */
        protected int ticks;

        protected DeviceEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

        /**
         * The count rises before tick(), so the first tick sees 1 and a ticks % 20 check first
         * passes on the twentieth tick.
         */
        final void serverTick() { ticks++; tick(); }
        protected void tick() { }
        protected InteractionResult use(Player player, InteractionHand hand) { return InteractionResult.PASS; }
        protected void placed(BlockState old) { }
        /** The block is going away: a device with items drops them. */
        protected void broken() { if (this instanceof Container items && f_58857_ != null) Containers.m_19002_(f_58857_, f_58858_, items); }
        protected boolean powered() { return f_58857_ != null && f_58857_.m_276867_(f_58858_); }
        /**
         * Null on the client or with no level, so callers must check it.
         */
        protected ServerLevel server() { return f_58857_ instanceof ServerLevel server ? server : null; }
        /** Saves and tells the clients. */
        protected void changed() { m_6596_(); if (f_58857_ != null) f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3); }
        protected void open(Player player, net.minecraft.world.inventory.MenuConstructor menu, String name) {
            // Only server players get a screen; the block position is written into the extra data
            // that a client-side menu constructor reads back. The title key is built from name,
            // e.g. "magic_box" gives block.thaumacontinuum.magic_box.
            if (player instanceof ServerPlayer server) NetworkHooks.openScreen(server, new SimpleMenuProvider(menu, Component.m_237115_("block.thaumacontinuum." + name)), f_58858_);
        }
        /**
         * The update tag is the full saved data, so clients receive every field each subclass
         * saves.
         */
        @Override public CompoundTag m_5995_() { return m_187482_(); }
        @Override public net.minecraft.network.protocol.Packet<net.minecraft.network.protocol.game.ClientGamePacketListener> m_58483_() { return net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket.m_195640_(this); }
    }

    /** A device holding a few stacks. */
    public abstract static class ItemDevice extends DeviceEntity implements Container {
        protected final NonNullList<ItemStack> items;

        /**
         * The list has a fixed size, and slots hold the empty stack rather than null.
         */
        protected ItemDevice(BlockEntityType<?> type, BlockPos pos, BlockState state, int size) { super(type, pos, state); items = NonNullList.m_122780_(size, ItemStack.f_41583_); }
        @Override public int m_6643_() { return items.size(); }
        @Override public boolean m_7983_() { return items.stream().allMatch(ItemStack::m_41619_); }
        /**
         * Out-of-range slots read as empty instead of throwing.
         */
        @Override public ItemStack m_8020_(int slot) { return slot < 0 || slot >= items.size() ? ItemStack.f_41583_ : items.get(slot); }
        /**
         * changed() is called only when something was actually taken.
         */
        @Override public ItemStack m_7407_(int slot, int amount) { ItemStack taken = ContainerHelper.m_18969_(items, slot, amount); if (!taken.m_41619_()) changed(); return taken; }
        @Override public ItemStack m_8016_(int slot) { return ContainerHelper.m_18966_(items, slot); }
        /**
         * The stack is stored first and then trimmed in place to the container's stack limit, e.g.
         * three wands placed in a pedestal leave a stack of one.
         */
        @Override public void m_6836_(int slot, ItemStack stack) { items.set(slot, stack); if (stack.m_41613_() > m_6893_()) stack.m_41764_(m_6893_()); changed(); }
        @Override public boolean m_6542_(Player player) { return Container.m_271806_(this, player); }
        @Override public void m_6211_() { for (int i = 0; i < items.size(); i++) items.set(i, ItemStack.f_41583_); }
        @Override protected void m_183515_(CompoundTag tag) { super.m_183515_(tag); ContainerHelper.m_18973_(tag, items); }
        /**
         * Every slot is emptied before loading because only the slots listed in the tag are set;
         * without this, a slot emptied since the last save would keep its old stack.
         */
        @Override public void m_142466_(CompoundTag tag) { super.m_142466_(tag); for (int i = 0; i < items.size(); i++) items.set(i, ItemStack.f_41583_); ContainerHelper.m_18980_(tag, items); }
    }

    // ---- Movement and light ----

    /** Lifts what stands in the column above it, up to ten blocks or the first solid block; a redstone signal stops it. */
    public static class Levitator extends DeviceEntity {
        /**
         * Height of the lifting column in blocks.
         */
        public static final int RANGE = 10;
        public Levitator(BlockPos pos, BlockState state) { super(TCArcane.LEVITATOR_ENTITY.get(), pos, state); }
        /** How far the column reaches before a solid block. */
        public int reach() {
            int reach = 0;
            while (reach < RANGE && !f_58857_.m_8055_(f_58858_.m_6630_(reach + 1)).m_60804_(f_58857_, f_58858_.m_6630_(reach + 1))) reach++;
            return reach;
        }
        @Override protected void tick() {
            if (powered()) return;
            int reach = reach();
            // With a solid block right above there is no column and nothing is lifted.
            if (reach == 0) return;
            // One block wide, running from the top face of the levitator up reach blocks.
            AABB column = new AABB(f_58858_.m_123341_(), f_58858_.m_123342_() + 1, f_58858_.m_123343_(), f_58858_.m_123341_() + 1, f_58858_.m_123342_() + 1 + reach, f_58858_.m_123343_() + 1);
            // Entities for which m_5833_ is true are left out.
            for (Entity entity : f_58857_.m_6443_(Entity.class, column, e -> !e.m_5833_())) {
                var motion = entity.m_20184_();
                // Upward speed rises 0.1 a tick and is capped at 0.35. Example: falling at -0.5
                // goes to -0.4, and anything already rising faster than 0.35 is slowed to 0.35.
                entity.m_20334_(motion.f_82479_, Math.min(motion.f_82480_ + 0.1, 0.35), motion.f_82481_);
                // The fall distance is reset each tick so an entity does not take fall damage
                // after riding the column.
                entity.f_19789_ = 0;
            }
        }
    }

    /** The lamps: an arcane lamp only shines; a growth lamp hastens crops and a fertility lamp animals within eight blocks. */
    public static class Lamp extends DeviceEntity {
        public enum Kind { ARCANE, GROWTH, FERTILITY }
        public static final int RADIUS = 8;
        /**
         * All three lamps share the arcane lamp's entity type, and kind() tells them apart by
         * their block.
         */
        public Lamp(BlockPos pos, BlockState state) { super(TCArcane.ARCANE_LAMP_ENTITY.get(), pos, state); }
        public Kind kind() {
            Block block = m_58900_().m_60734_();
            // Any block other than the growth or fertility lamp counts as arcane, which does
            // nothing on its tick.
            return block == TCArcane.GROWTH_LAMP.get() ? Kind.GROWTH : block == TCArcane.FERTILITY_LAMP.get() ? Kind.FERTILITY : Kind.ARCANE;
        }
        @Override protected void tick() {
            ServerLevel server = server();
            // Works once a second, only on the server and only without a redstone signal.
            if (server == null || powered() || ticks % 20 != 0) return;
            switch (kind()) {
                case GROWTH -> {
                    // Four random places a second get an extra random tick when they hold a crop.
                    for (int i = 0; i < 4; i++) {
                        // nextInt(17) - 8 gives a horizontal offset of -8 to 8, and nextInt(5) - 2
                        // a vertical one of -2 to 2, so places sit in a 17 by 5 by 17 box.
                        BlockPos at = f_58858_.m_7918_(server.f_46441_.m_188503_(RADIUS * 2 + 1) - RADIUS, server.f_46441_.m_188503_(5) - 2, server.f_46441_.m_188503_(RADIUS * 2 + 1) - RADIUS);
                        BlockState crop = server.m_8055_(at);
                        // Only crops and magical plants get the extra random tick; other blocks
                        // are left alone.
                        if (crop.m_60734_() instanceof CropBlock || crop.m_60734_() instanceof MagicalPlantBlock) crop.m_222972_(server, at, server.f_46441_);
                    }
                }
                case FERTILITY -> {
                    // Breeding waits and growing up both advance by five seconds each second.
                    for (AgeableMob mob : server.m_6443_(AgeableMob.class, new AABB(f_58858_).m_82400_(RADIUS), e -> true)) {
                        int age = mob.m_146764_();
                        // Positive age is the wait before breeding and negative age a young mob;
                        // both move 100 ticks toward zero and stop there. Example: -24000 becomes
                        // -23900, and 60 becomes 0.
                        if (age > 0) mob.m_146762_(Math.max(0, age - 100)); else if (age < 0) mob.m_146762_(Math.min(0, age + 100));
                    }
                }
                default -> { }
            }
        }
    }

    /** The stand of an arcane bore: it keeps the direction the bore above digs, turned a quarter with each empty-handed use. */
    public static class BoreBase extends DeviceEntity {
        /**
         * Only horizontal directions are kept, starting at north.
         */
        private Direction facing = Direction.NORTH;
        public BoreBase(BlockPos pos, BlockState state) { super(TCArcane.ARCANE_BORE_BASE_ENTITY.get(), pos, state); }
        public Direction facing() { return facing; }
        @Override protected InteractionResult use(Player player, InteractionHand hand) {
            // Only an empty hand turns the base; with anything held the click passes on.
            if (!player.m_21120_(hand).m_41619_()) return InteractionResult.PASS;
            // Turns clockwise on the server only, so north becomes east, then south, then west;
            // changed() saves it and tells clients.
            if (!f_58857_.f_46443_) { facing = facing.m_122427_(); changed(); }
            // Success on the client and consume on the server.
            return InteractionResult.m_19078_(f_58857_.f_46443_);
        }
        @Override protected void m_183515_(CompoundTag tag) { super.m_183515_(tag); tag.m_128359_("facing", facing.m_122433_()); }
        /**
         * A missing name or a vertical direction falls back to north, so facing always stays
         * horizontal.
         */
        @Override public void m_142466_(CompoundTag tag) { super.m_142466_(tag); Direction read = Direction.m_122402_(tag.m_128461_("facing")); facing = read == null || read.m_122434_() == Direction.Axis.Y ? Direction.NORTH : read; }
    }

    // ---- Essentia ----

    /**
     * Two linked essentia mirrors pass essentia: drawing from one takes from the sources next to
     * the other. A sneaking empty-handed use remembers a mirror; the same use on a second mirror
     * links the pair both ways.
     */
    public static class EssentiaMirror extends DeviceEntity implements EssentiaSource {
        /**
         * Key in the player's persistent data that holds the first mirror's packed position until
         * the second use.
         */
        private static final String PENDING = "thaumacontinuum:mirror_link";
        private BlockPos link;
        /**
         * Dimension of the linked mirror; a link loaded without one has it null.
         */
        private ResourceLocation linkDimension;
        public EssentiaMirror(BlockPos pos, BlockState state) { super(TCArcane.ESSENTIA_MIRROR_ENTITY.get(), pos, state); }
        public Optional<BlockPos> link() { return Optional.ofNullable(link); }
        /**
         * Links only this side; use calls it on both mirrors to join them both ways.
         */
        void linkTo(EssentiaMirror other) { link = other.f_58858_; linkDimension = other.f_58857_.m_46472_().m_135782_(); changed(); }
        @Override protected InteractionResult use(Player player, InteractionHand hand) {
            // Only a sneaking use with an empty hand counts, and the client just reports success.
            if (!player.m_6144_() || !player.m_21120_(hand).m_41619_()) return InteractionResult.PASS;
            if (f_58857_.f_46443_) return InteractionResult.SUCCESS;
            CompoundTag data = player.getPersistentData();
            if (data.m_128441_(PENDING)) {
                BlockPos other = BlockPos.m_122022_(data.m_128454_(PENDING));
                // The pending position is cleared whether or not the link succeeds.
                data.m_128473_(PENDING);
                // The position is looked up in this mirror's level. When it names this mirror or
                // no mirror stands there, the code falls through and this mirror becomes the new
                // pending one.
                if (!other.equals(f_58858_) && f_58857_.m_7702_(other) instanceof EssentiaMirror mirror) { linkTo(mirror); mirror.linkTo(this); return InteractionResult.CONSUME; }
            }
            // Stored as the packed long of the position.
            data.m_128356_(PENDING, f_58858_.m_121878_());
            return InteractionResult.CONSUME;
        }
        /** The sources beside the linked mirror, other mirrors left out so links cannot loop. */
        private List<EssentiaSource> far() {
            List<EssentiaSource> found = new ArrayList<>();
            // Nothing is found when unlinked, outside a level, or when the link names another
            // dimension; a null dimension passes the check.
            if (link == null || f_58857_ == null || linkDimension != null && !linkDimension.equals(f_58857_.m_46472_().m_135782_())) return found;
            // The linked mirror must still stand at the saved position.
            if (!(f_58857_.m_7702_(link) instanceof EssentiaMirror)) return found;
            for (Direction side : Direction.values())
                if (f_58857_.m_7702_(link.m_121945_(side)) instanceof EssentiaSource source && !(source instanceof EssentiaMirror)) found.add(source);
            return found;
        }
        /**
         * True only when a single source holds the whole amount; amounts are never added across
         * sources.
         */
        @Override public boolean contains(Aspect aspect, int amount) { return far().stream().anyMatch(source -> source.contains(aspect, amount)); }
        @Override public boolean takeFromContainer(Aspect aspect, int amount) {
            // Takes from the first source that holds the whole amount and never splits a request
            // between sources.
            for (EssentiaSource source : far()) if (source.contains(aspect, amount) && source.takeFromContainer(aspect, amount)) return true;
            return false;
        }
        @Override protected void m_183515_(CompoundTag tag) {
            super.m_183515_(tag);
            // The dimension is written only together with a link.
            if (link != null) { tag.m_128356_("link", link.m_121878_()); if (linkDimension != null) tag.m_128359_("dimension", linkDimension.toString()); }
        }
        @Override public void m_142466_(CompoundTag tag) {
            super.m_142466_(tag);
            link = tag.m_128441_("link") ? BlockPos.m_122022_(tag.m_128454_("link")) : null;
            linkDimension = tag.m_128441_("dimension") ? ResourceLocation.m_135820_(tag.m_128461_("dimension")) : null;
        }
    }

    /** Holds a few essentia for tubes and drawers, shared by the centrifuge and the crystallizer. */
    public abstract static class EssentiaDevice extends DeviceEntity implements EssentiaSource {
        protected AspectAmounts stored = new AspectAmounts();
        protected EssentiaDevice(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }
        /**
         * Callers get a copy, so changes go only through takeFromContainer and the subclasses.
         */
        public AspectAmounts stored() { return stored.copy(); }
        @Override public boolean contains(Aspect aspect, int amount) { return stored.amount(aspect) >= amount; }
        /**
         * All or nothing: a shortfall takes nothing and returns false.
         */
        @Override public boolean takeFromContainer(Aspect aspect, int amount) { if (stored.amount(aspect) < amount) return false; stored.reduce(aspect, amount); changed(); return true; }
        /** Takes one unit of some aspect that passes the test from the essentia sources below. */
        protected Aspect drawBelow(java.util.function.Predicate<Aspect> wanted) {
            // Aspects are tried in catalog order, and the first that passes the test and is both
            // held and drained below is returned; null when none is.
            for (Aspect aspect : TCAspects.catalog().all())
                if (wanted.test(aspect) && EssentiaSources.contains(this, aspect, Direction.DOWN, 1) && EssentiaSources.drain(this, aspect, Direction.DOWN, 1, false).isPresent()) return aspect;
            return null;
        }
        @Override protected void m_183515_(CompoundTag tag) {
            super.m_183515_(tag);
            CompoundTag aspects = new CompoundTag();
            // Saved as each aspect's tag mapped to its amount.
            for (Aspect aspect : stored.aspects()) aspects.m_128405_(aspect.tag(), stored.amount(aspect));
            tag.m_128365_("essentia", aspects);
        }
        @Override public void m_142466_(CompoundTag tag) {
            super.m_142466_(tag);
            // A fresh set, so loading replaces the old amounts instead of adding to them.
            stored = new AspectAmounts();
            CompoundTag aspects = tag.m_128469_("essentia");
            // Keys that match no aspect in the catalog are skipped.
            for (String key : aspects.m_128431_()) TCAspects.catalog().find(key).ifPresent(aspect -> stored.add(aspect, aspects.m_128451_(key)));
        }
    }

    /** Splits a compound aspect drawn from below into its two components, held for the tubes above; one unit each second. */
    public static class Centrifuge extends EssentiaDevice {
        /**
         * Most units the centrifuge holds in total.
         */
        public static final int CAPACITY = 16;
        public Centrifuge(BlockPos pos, BlockState state) { super(TCArcane.ALCHEMY_CENTRIFUGE_ENTITY.get(), pos, state); }
        @Override protected void tick() {
            // Each split adds two units, so the total must have room for both: 14 may go on to 16,
            // while 15 skips the second.
            if (ticks % 20 != 0 || powered() || stored.total() + 2 > CAPACITY) return;
            // Only aspects with exactly two components are drawn.
            Aspect compound = drawBelow(aspect -> aspect.components().size() == 2);
            if (compound == null) return;
            // Each component found in the catalog gets one unit; when both components are the same
            // aspect it gets two.
            for (String component : compound.components()) TCAspects.catalog().find(component).ifPresent(part -> stored.add(part, 1));
            changed();
        }
    }

    /** Turns essentia drawn from below into essence crystals, one per unit every two seconds, put in a container above or dropped there. */
    public static class Crystallizer extends DeviceEntity {
        public Crystallizer(BlockPos pos, BlockState state) { super(TCArcane.ESSENTIA_CRYSTALLIZER_ENTITY.get(), pos, state); }
        @Override protected void tick() {
            // Works every 40 ticks, two seconds, and only without a redstone signal.
            if (ticks % 40 != 0 || powered()) return;
            // The first aspect in catalog order that the sources below give up becomes a single
            // crystal, and the return ends the cycle there.
            for (Aspect aspect : TCAspects.catalog().all()) {
                if (!EssentiaSources.contains(this, aspect, Direction.DOWN, 1) || EssentiaSources.drain(this, aspect, Direction.DOWN, 1, false).isEmpty()) continue;
                ItemStack crystal = TCItems.ESSENCE_CRYSTAL.get().of(aspect, 1);
                // A container above is filled first; whatever does not fit is dropped at the block
                // above.
                if (f_58857_.m_7702_(f_58858_.m_7494_()) instanceof Container above) crystal = insert(above, crystal);
                if (!crystal.m_41619_()) Block.m_49840_(f_58857_, f_58858_.m_7494_(), crystal);
                return;
            }
        }
        /**
         * Puts the stack into the container's slots in order and returns what is left, empty when
         * all of it fit. A slot that refuses the stack is skipped, an empty slot takes the whole
         * rest, and a matching slot is topped up to its max. Example: 60 of 64 there and 10
         * offered moves 4 and carries 6 on.
         */
        private static ItemStack insert(Container container, ItemStack stack) {
            for (int slot = 0; slot < container.m_6643_() && !stack.m_41619_(); slot++) {
                ItemStack there = container.m_8020_(slot);
                if (!container.m_7013_(slot, stack)) continue;
                if (there.m_41619_()) { container.m_6836_(slot, stack); return ItemStack.f_41583_; }
                if (ItemStack.m_150942_(there, stack) && there.m_41613_() < there.m_41741_()) { int moved = Math.min(stack.m_41613_(), there.m_41741_() - there.m_41613_()); there.m_41769_(moved); stack.m_41774_(moved); container.m_6596_(); }
            }
            return stack;
        }
    }

    // ---- Nodes, vis and taint ----

    /** Holds a wand and fills its vis from the vis network, a tenth of a vis of each primal every quarter second. */
    public static class WandPedestal extends ItemDevice {
        /**
         * A single slot.
         */
        public WandPedestal(BlockPos pos, BlockState state) { super(TCArcane.WAND_PEDESTAL_ENTITY.get(), pos, state, 1); }
        /**
         * At most one wand, so a larger stack is trimmed to one on set.
         */
        @Override public int m_6893_() { return 1; }
        @Override public boolean m_7013_(int slot, ItemStack stack) { return stack.m_41720_() instanceof CastingWandItem; }
        @Override protected InteractionResult use(Player player, InteractionHand hand) {
            ItemStack held = player.m_21120_(hand), wand = items.get(0);
            // Passes when the pedestal is empty and the hand holds no casting wand.
            if (wand.m_41619_() && !(held.m_41720_() instanceof CastingWandItem)) return InteractionResult.PASS;
            if (!f_58857_.f_46443_) {
                // Places one wand split from the held stack, or takes the wand out into the
                // inventory and drops it when the inventory is full.
                if (wand.m_41619_()) { m_6836_(0, held.m_41620_(1)); }
                else { m_6836_(0, ItemStack.f_41583_); if (!player.m_150109_().m_36054_(wand)) player.m_36176_(wand, false); }
            }
            return InteractionResult.m_19078_(f_58857_.f_46443_);
        }
        @Override protected void tick() {
            ItemStack wand = items.get(0);
            // Every 5 ticks, a quarter second, and only for wands that report themselves
            // rechargeable.
            if (ticks % 5 != 0 || !(wand.m_41720_() instanceof CastingWandItem casting) || !casting.rechargeable(wand)) return;
            boolean charged = false;
            for (Aspect primal : TCAspects.catalog().primals()) {
                int room = casting.capacity(wand) - casting.vis(wand, primal);
                if (room <= 0) continue;
                // Asks for at most 10 and never more than the wand's free room, e.g. capacity 2500
                // with 2495 stored asks for 5; drain returns what it gave, which may be less.
                int drawn = VisNetwork.drain(f_58857_, f_58858_, primal, Math.min(10, room));
                if (drawn > 0) { casting.receiveVis(wand, primal, drawn, false); charged = true; }
            }
            if (charged) changed();
        }
    }

    /**
     * Under redstone, turns the aura node directly below into an energized node after a minute,
     * keeping its aspects, type and modifier; losing the signal starts over.
     */
    public static class NodeConverter extends DeviceEntity {
        /**
         * 1200 ticks, one minute.
         */
        public static final int DURATION = 1200;
        private int progress;
        public NodeConverter(BlockPos pos, BlockState state) { super(TCArcane.NODE_CONVERTER_ENTITY.get(), pos, state); }
        public int progress() { return progress; }
        @Override protected void tick() {
            BlockPos below = f_58858_.m_7495_();
            // Without power or a node below, the progress goes back to 0, with changed() only when
            // it was not already 0 so clients are not updated every tick.
            if (!powered() || !(f_58857_.m_7702_(below) instanceof AuraNodeBlockEntity node)) { if (progress != 0) { progress = 0; changed(); } return; }
            // While counting, clients are updated once a second.
            if (++progress < DURATION) { if (progress % 20 == 0) changed(); return; }
            progress = 0;
            // The node's data is read before the block is replaced, since setting the block
            // removes the old node's entity.
            AspectAmounts aura = node.permanentBase();
            AuraNodeType type = node.permanentType();
            AuraNodeModifier modifier = node.permanentModifier();
            f_58857_.m_7731_(below, TCArcane.ENERGIZED_NODE.get().m_49966_(), 3);
            // The new entity is configured only if the placed block made an energized node entity.
            if (f_58857_.m_7702_(below) instanceof EnergizedNodeBlockEntity energized) energized.configure(aura, type, modifier, null);
            changed();
        }
        @Override protected void m_183515_(CompoundTag tag) { super.m_183515_(tag); tag.m_128405_("progress", progress); }
        @Override public void m_142466_(CompoundTag tag) { super.m_142466_(tag); progress = tag.m_128451_("progress"); }
    }

    /** Cleanses taint within eight blocks: a random place a second loses its fibres, flux, or tainted soil and crust. */
    public static class EtherealBloom extends DeviceEntity {
        /**
         * Half-width of the cube the bloom cleanses.
         */
        public static final int RADIUS = 8;
        public EtherealBloom(BlockPos pos, BlockState state) { super(TCArcane.ETHEREAL_BLOOM_ENTITY.get(), pos, state); }
        @Override protected void tick() {
            if (ticks % 20 != 0) return;
            var random = f_58857_.f_46441_;
            // Each axis gets nextInt(17) - 8, so the place lies in a 17-block cube around the
            // bloom, one place a second.
            BlockPos at = f_58858_.m_7918_(random.m_188503_(RADIUS * 2 + 1) - RADIUS, random.m_188503_(RADIUS * 2 + 1) - RADIUS, random.m_188503_(RADIUS * 2 + 1) - RADIUS);
            cleanse(f_58857_, at);
        }
        /** What taint at the place becomes: fibres and flux go, tainted soil and crust turn to dirt. */
        public static boolean cleanse(Level level, BlockPos at) {
            Block block = level.m_8055_(at).m_60734_();
            if (block instanceof TaintFibreBlock || block instanceof FluxGasBlock || block instanceof FluxGooBlock) return level.m_7731_(at, Blocks.f_50016_.m_49966_(), 3);
            if (block == TCArcane.TAINT_SOIL.get() || block == TCArcane.TAINT_CRUST.get()) return level.m_7731_(at, Blocks.f_50493_.m_49966_(), 3);
            return false;
        }
    }

    /** Clears flux gas and goo within four blocks, one block a second, counting the flux it took in; redstone stops it. */
    public static class FluxScrubber extends DeviceEntity {
        /**
         * Half-width of the cube the scrubber clears.
         */
        public static final int RADIUS = 4;
        private int scrubbed;
        public FluxScrubber(BlockPos pos, BlockState state) { super(TCArcane.FLUX_SCRUBBER_ENTITY.get(), pos, state); }
        public int scrubbed() { return scrubbed; }
        @Override protected void tick() {
            if (ticks % 20 != 0 || powered()) return;
            // Scans the 9 by 9 by 9 cube, 729 positions, in iteration order and clears only the
            // first flux block it finds each second.
            for (BlockPos at : BlockPos.m_121940_(f_58858_.m_7918_(-RADIUS, -RADIUS, -RADIUS), f_58858_.m_7918_(RADIUS, RADIUS, RADIUS))) {
                Block block = f_58857_.m_8055_(at).m_60734_();
                if (!(block instanceof FluxGasBlock) && !(block instanceof FluxGooBlock)) continue;
                f_58857_.m_7731_(at, Blocks.f_50016_.m_49966_(), 3);
                // The count is kept across reloads.
                scrubbed++;
                changed();
                return;
            }
        }
        @Override protected void m_183515_(CompoundTag tag) { super.m_183515_(tag); tag.m_128405_("scrubbed", scrubbed); }
        @Override public void m_142466_(CompoundTag tag) { super.m_142466_(tag); scrubbed = tag.m_128451_("scrubbed"); }
    }

    /**
     * A stretch of the portable hole focus's tunnel: it keeps the block it replaced (with its
     * state properties) and puts it back after a few seconds, or at once when broken.
     */
    public static class PortableHole extends DeviceEntity {
        /**
         * 120 ticks, six seconds.
         */
        public static final int LIFETIME = 120;
        /**
         * Air means there is nothing to put back.
         */
        private BlockState original = Blocks.f_50016_.m_49966_();
        private int left = LIFETIME;
        public PortableHole(BlockPos pos, BlockState state) { super(TCArcane.PORTABLE_HOLE_ENTITY.get(), pos, state); }
        public BlockState original() { return original; }
        /**
         * Gets the replaced state from DeviceBlock when the hole is placed and restarts the
         * countdown.
         */
        @Override protected void placed(BlockState old) { original = old; left = LIFETIME; m_6596_(); }
        /**
         * Counts down every server tick and puts the block back when it reaches 0.
         */
        @Override protected void tick() { if (--left <= 0) restore(); }
        /**
         * Broken from outside, the hole puts its block back at once, only on the server and only
         * when it holds a real block.
         */
        @Override protected void broken() { super.broken(); if (server() != null && !original.m_60795_()) restore(); }
        /**
         * original is cleared before the block is set because setting it removes the hole and
         * calls broken() again, which then finds air and does not restore a second time.
         */
        private void restore() { BlockState back = original; original = Blocks.f_50016_.m_49966_(); f_58857_.m_7731_(f_58858_, back, 3); }
        @Override protected void m_183515_(CompoundTag tag) { super.m_183515_(tag); tag.m_128365_("original", writeState(original)); tag.m_128405_("left", left); }
        @Override public void m_142466_(CompoundTag tag) { super.m_142466_(tag); original = readState(tag.m_128469_("original")); left = tag.m_128451_("left"); }

        /**
         * Saves the block's registry name and each property as the name of its value.
         */
        static CompoundTag writeState(BlockState state) {
            CompoundTag tag = new CompoundTag();
            tag.m_128359_("Name", String.valueOf(ForgeRegistries.BLOCKS.getKey(state.m_60734_())));
            CompoundTag properties = new CompoundTag();
            for (Property<?> property : state.m_61147_()) properties.m_128359_(property.m_61708_(), name(state, property));
            tag.m_128365_("Properties", properties);
            return tag;
        }
        private static <T extends Comparable<T>> String name(BlockState state, Property<T> property) { return property.m_6940_(state.m_61143_(property)); }
        /**
         * An unreadable name or an unknown block gives air.
         */
        static BlockState readState(CompoundTag tag) {
            ResourceLocation id = ResourceLocation.m_135820_(tag.m_128461_("Name"));
            Block block = id == null ? null : ForgeRegistries.BLOCKS.getValue(id);
            if (block == null) return Blocks.f_50016_.m_49966_();
            BlockState state = block.m_49966_();
            CompoundTag properties = tag.m_128469_("Properties");
            // Properties that are missing or do not parse keep the block's default value.
            for (Property<?> property : state.m_61147_()) if (properties.m_128441_(property.m_61708_())) state = with(state, property, properties.m_128461_(property.m_61708_()));
            return state;
        }
        private static <T extends Comparable<T>> BlockState with(BlockState state, Property<T> property, String value) { return property.m_6215_(value).map(v -> state.m_61124_(property, v)).orElse(state); }
    }

    // ---- Storage and the mind ----

    /** Keeps experience levels: a sneaking use puts one of the player's levels in, a plain use gives all back. */
    public static class BrainJar extends DeviceEntity {
        private int levels;
        public BrainJar(BlockPos pos, BlockState state) { super(TCArcane.BRAIN_JAR_ENTITY.get(), pos, state); }
        public int levels() { return levels; }
        @Override protected InteractionResult use(Player player, InteractionHand hand) {
            // Any held item makes the click pass on.
            if (!player.m_21120_(hand).m_41619_()) return InteractionResult.PASS;
            if (f_58857_.f_46443_) return InteractionResult.SUCCESS;
            // A sneaking use moves one level from the player into the jar and fails when the
            // player has none.
            if (player.m_6144_()) { if (player.f_36078_ <= 0) return InteractionResult.FAIL; player.m_6749_(-1); levels++; }
            else { if (levels == 0) return InteractionResult.FAIL; player.m_6749_(levels); levels = 0; }
            changed();
            return InteractionResult.CONSUME;
        }
        @Override protected void m_183515_(CompoundTag tag) { super.m_183515_(tag); tag.m_128405_("levels", levels); }
        @Override public void m_142466_(CompoundTag tag) { super.m_142466_(tag); levels = tag.m_128451_("levels"); }
    }

    /** A 27-slot box: the hungry chest also swallows items dropped on it; the magic box opens its own menu. */
    public static class Box extends ItemDevice {
        /**
         * Both kinds of box hold 27 slots.
         */
        public Box(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state, 27); }
        public static Box hungry(BlockPos pos, BlockState state) { return new Box(TCArcane.HUNGRY_CHEST_ENTITY.get(), pos, state); }
        public static Box magic(BlockPos pos, BlockState state) { return new Box(TCArcane.MAGIC_BOX_ENTITY.get(), pos, state); }
        /**
         * The kind is told by the entity type the box was made with.
         */
        public boolean hungry() { return m_58903_() == TCArcane.HUNGRY_CHEST_ENTITY.get(); }
        @Override protected InteractionResult use(Player player, InteractionHand hand) {
            if (!f_58857_.f_46443_) {
                // The hungry chest opens a three-row chest menu over its own slots.
                if (hungry()) open(player, (id, inventory, who) -> ChestMenu.m_39237_(id, inventory, this), "hungry_chest");
                else open(player, (id, inventory, who) -> new MagicBoxMenu(id, inventory, this), "magic_box");
            }
            return InteractionResult.m_19078_(f_58857_.f_46443_);
        }
        @Override protected void tick() {
            // Only the hungry chest swallows items, every 4 ticks.
            if (!hungry() || ticks % 4 != 0) return;
            // A box half a block tall over the top face catches items resting on the chest.
            AABB top = new AABB(f_58858_.m_123341_(), f_58858_.m_123342_() + 1, f_58858_.m_123343_(), f_58858_.m_123341_() + 1, f_58858_.m_123342_() + 1.5, f_58858_.m_123343_() + 1);
            for (ItemEntity item : f_58857_.m_6443_(ItemEntity.class, top, ItemEntity::m_6084_)) {
                // A copy is inserted; an item that fits entirely is removed, otherwise the entity
                // keeps only what did not fit.
                ItemStack left = Crystallizer.insert(this, item.m_32055_().m_41777_());
                if (left.m_41619_()) item.m_146870_(); else item.m_32045_(left);
            }
        }
    }

    // ---- Menus' devices ----

    /** Holds one focus; the menu's buttons apply the upgrades that the focus offers for its next rank, paid in experience levels. */
    public static class Focal extends ItemDevice {
        /**
         * A single slot.
         */
        public Focal(BlockPos pos, BlockState state) { super(TCArcane.FOCAL_ENTITY.get(), pos, state, 1); }
        @Override public int m_6893_() { return 1; }
        @Override public boolean m_7013_(int slot, ItemStack stack) { return stack.m_41720_() instanceof WandFocusItem; }
        @Override protected InteractionResult use(Player player, InteractionHand hand) {
            if (!f_58857_.f_46443_) open(player, (id, inventory, who) -> new FocalManipulatorMenu(id, inventory, this), "focal_manipulator");
            return InteractionResult.m_19078_(f_58857_.f_46443_);
        }
        /** The rank (1 to 5) the next upgrade fills, or 0 when every rank is full or no focus is held. */
        public int nextRank() {
            ItemStack focus = items.get(0);
            if (!(focus.m_41720_() instanceof WandFocusItem item)) return 0;
            int[] ranks = item.upgrades(focus);
            // The first negative entry marks the first unfilled rank, e.g. {3, -1, -1, -1, -1}
            // gives rank 2.
            for (int i = 0; i < ranks.length; i++) if (ranks[i] < 0) return i + 1;
            return 0;
        }
        /** The levels the next rank costs: eight per rank. */
        public static int cost(int rank) { return rank * 8; }
        /** Applies the choice-th upgrade of the next rank when the player can pay. */
        public boolean upgrade(Player player, int choice) {
            ItemStack focus = items.get(0);
            int rank = nextRank();
            if (rank == 0 || !(focus.m_41720_() instanceof WandFocusItem item)) return false;
            List<FocusUpgrade> offered = item.upgradesForRank(focus, rank);
            // The choice must be a valid index and the focus must accept that upgrade for this
            // player and rank before any levels are taken.
            if (choice < 0 || choice >= offered.size() || !item.canApplyUpgrade(focus, player, offered.get(choice), rank)) return false;
            // Players whose abilities have f_35937_ set neither need nor pay the levels.
            if (!player.m_150110_().f_35937_ && player.f_36078_ < cost(rank)) return false;
            if (!player.m_150110_().f_35937_) player.m_6749_(-cost(rank));
            item.applyUpgrade(focus, offered.get(choice), rank);
            changed();
            return true;
        }
    }

    /**
     * Breaks an item into one primal aspect over two seconds; the menu's button turns the held
     * aspect into research points of the player.
     */
    public static class Deconstruction extends ItemDevice {
        /**
         * 40 ticks, two seconds.
         */
        public static final int DURATION = 40;
        private int progress;
        private Aspect aspect;
        public final ContainerData data = new ContainerData() {
            // Index 0 is the progress; index 1 is the held aspect's place in the primal list, or
            // -1 when none is held.
            @Override public int m_6413_(int index) { return index == 0 ? progress : aspect == null ? -1 : TCAspects.catalog().primals().indexOf(aspect); }
            // Only progress can be set, for the client's copy; the aspect index is read-only.
            @Override public void m_8050_(int index, int value) { if (index == 0) progress = value; }
            @Override public int m_6499_() { return 2; }
        };
        public Deconstruction(BlockPos pos, BlockState state) { super(TCArcane.DECONSTRUCTION_TABLE_ENTITY.get(), pos, state, 1); }
        public Optional<Aspect> aspect() { return Optional.ofNullable(aspect); }
        /**
         * Accepts only items whose aspects, worked out for a single item, are not empty.
         */
        @Override public boolean m_7013_(int slot, ItemStack stack) { return ItemStackAspects.resolve(stack.m_255036_(1)).map(a -> !a.isEmpty()).orElse(false); }
        @Override protected InteractionResult use(Player player, InteractionHand hand) {
            if (!f_58857_.f_46443_) open(player, (id, inventory, who) -> new DeconstructionTableMenu(id, inventory, this), "deconstruction_table");
            return InteractionResult.m_19078_(f_58857_.f_46443_);
        }
        @Override protected void tick() {
            ItemStack stack = items.get(0);
            // Work waits while an aspect is still held and not taken, or the slot is empty;
            // progress is then set back to 0.
            if (aspect != null || stack.m_41619_()) { if (progress != 0) { progress = 0; changed(); } return; }
            if (++progress < DURATION) return;
            progress = 0;
            // The aspects of one item are reduced to primals by summing; an item that does not
            // resolve gives nothing.
            AspectAmounts primals = ItemStackAspects.resolve(stack.m_255036_(1)).map(a -> TCAspects.catalog().toPrimals(a, me.evrimex.thaumacont.base.aspect.AspectCatalog.Reduction.SUM)).orElse(new AspectAmounts());
            // One item is used up per cycle, and an emptied slot gets the empty stack.
            stack.m_41774_(1);
            items.set(0, stack.m_41619_() ? ItemStack.f_41583_ : stack);
            List<Aspect> choices = primals.aspects();
            // Picks one primal uniformly, whatever its amount, e.g. 3 of one and 1 of another
            // gives each a one-in-two chance; with no primals nothing is held.
            if (!choices.isEmpty()) aspect = choices.get(f_58857_.f_46441_.m_188503_(choices.size()));
            changed();
        }
        /** Gives the held aspect to the player as a research point. */
        public boolean take(Player player) {
            // Works only for a server player while an aspect is held.
            if (aspect == null || !(player instanceof ServerPlayer server)) return false;
            // The lambda needs the aspect in a local, since the field is cleared right after.
            Aspect given = aspect;
            // Grants one point of the aspect with the cap set to the largest int.
            KnowledgeSavedData.get(server.f_8924_).update(server, f_58857_.f_46441_::m_188503_, knowledge -> ScanRules.grant(knowledge, given, 1, Integer.MAX_VALUE));
            aspect = null;
            changed();
            return true;
        }
        @Override protected void m_183515_(CompoundTag tag) { super.m_183515_(tag); tag.m_128405_("progress", progress); if (aspect != null) tag.m_128359_("aspect", aspect.tag()); }
        @Override public void m_142466_(CompoundTag tag) { super.m_142466_(tag); progress = tag.m_128451_("progress"); aspect = tag.m_128441_("aspect") ? TCAspects.catalog().find(tag.m_128461_("aspect")).orElse(null) : null; }
    }

    /**
     * Holds bath salts and up to five buckets of water, poured in with a water bucket. Every two
     * seconds without redstone, one bath salt and a bucket of water become purifying water in the
     * free space above.
     */
    public static class Spa extends ItemDevice {
        /**
         * The tank holds five buckets of 1000 each.
         */
        public static final int CAPACITY = 5000, BUCKET = 1000;
        private int water;
        /**
         * Lets the menu show the water level through its single value.
         */
        public final ContainerData data = new ContainerData() {
            @Override public int m_6413_(int index) { return water; }
            @Override public void m_8050_(int index, int value) { water = value; }
            @Override public int m_6499_() { return 1; }
        };
        public Spa(BlockPos pos, BlockState state) { super(TCArcane.ARCANE_SPA_ENTITY.get(), pos, state, 1); }
        public int water() { return water; }
        /**
         * Only bath salts go in the slot.
         */
        @Override public boolean m_7013_(int slot, ItemStack stack) { return stack.m_41720_() == TCCleansing.BATH_SALTS.get(); }
        @Override protected InteractionResult use(Player player, InteractionHand hand) {
            ItemStack held = player.m_21120_(hand);
            if (held.m_41720_() == Items.f_42447_) {
                // Water comes only in whole buckets, so 4000 can take one more while 5000 refuses.
                if (water + BUCKET > CAPACITY) return InteractionResult.FAIL;
                // The empty bucket replaces the water bucket unless the player's f_35937_ ability
                // is set.
                if (!f_58857_.f_46443_) { water += BUCKET; if (!player.m_150110_().f_35937_) player.m_21008_(hand, new ItemStack(Items.f_42446_)); changed(); }
                return InteractionResult.m_19078_(f_58857_.f_46443_);
            }
            if (!f_58857_.f_46443_) open(player, (id, inventory, who) -> new ArcaneSpaMenu(id, inventory, this), "arcane_spa");
            return InteractionResult.m_19078_(f_58857_.f_46443_);
        }
        @Override protected void tick() {
            // Needs two seconds, no redstone signal, at least one bucket of water and a bath salt.
            if (ticks % 40 != 0 || powered() || water < BUCKET || items.get(0).m_41619_()) return;
            BlockPos above = f_58858_.m_7494_();
            // Only an empty block above is filled.
            if (!f_58857_.m_46859_(above)) return;
            f_58857_.m_7731_(above, TCCleansing.PURE_WATER.get().m_49966_(), 3);
            water -= BUCKET;
            // Shrinks the stored stack in place, without going through the container's set method.
            items.get(0).m_41774_(1);
            changed();
        }
        @Override protected void m_183515_(CompoundTag tag) { super.m_183515_(tag); tag.m_128405_("water", water); }
        @Override public void m_142466_(CompoundTag tag) { super.m_142466_(tag); water = tag.m_128451_("water"); }
    }
}
