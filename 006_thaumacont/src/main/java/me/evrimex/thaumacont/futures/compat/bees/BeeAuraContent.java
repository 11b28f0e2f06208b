/*
 * The bees' aura content: the vis aura provider, charged by the aura nodes around it, and the
 * magic apiary beside it. The apiary keeps its bees (slot 0 the queen, 1 the drone, the rest
 * frames) and runs a work cycle while it has a queen; each cycle's length and the screen's boosts
 * come from the charged providers next to it: one gives double production, two double lifespan,
 * and three a 1.8 mutation chance (0.9 with fewer).
 */
package me.evrimex.thaumacont.futures.compat.bees;

import me.evrimex.thaumacont.futures.FutureFeatures;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.MenuProvider;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registers the provider and apiary blocks, their block entity types and the apiary menu, and ties
 * them together: ApiaryBlock opens the Apiary's menu and gives it a server-only ticker, and each
 * Apiary.tick polls the six neighbouring VisAuraProvider entities to rebuild its boost mask before
 * advancing the cycle. Progress and boosts reach the client only through the two-value
 * ContainerData that createMenu passes to MagicApiaryMenu. The block, tile and menu registers
 * reach the bus only through register, while the items go into the caller's item register.
 */
public final class BeeAuraContent {
    /**
     * tick checks index 0 as the queen slot, and the menu lays all nine out as a 3 by 3 grid.
     */
    public static final int SLOTS = 9;
    /** Ticks of one work cycle without a production boost. */
    public static final int CYCLE = 550;
    private static final DeferredRegister<net.minecraft.world.level.block.Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "thaumacont_futures");
    private static final DeferredRegister<BlockEntityType<?>> TILES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "thaumacont_futures");
    private static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "thaumacont_futures");
    public static final RegistryObject<ProviderBlock> PROVIDER = BLOCKS.register("vis_aura_provider", ProviderBlock::new);
    public static final RegistryObject<ApiaryBlock> APIARY = BLOCKS.register("magic_apiary", ApiaryBlock::new);
    public static final RegistryObject<BlockEntityType<VisAuraProvider>> PROVIDER_TILE = TILES.register("vis_aura_provider",
            () -> BlockEntityType.Builder.m_155273_(VisAuraProvider::new, PROVIDER.get()).m_58966_(null));
    public static final RegistryObject<BlockEntityType<Apiary>> APIARY_TILE = TILES.register("magic_apiary",
            () -> BlockEntityType.Builder.m_155273_(Apiary::new, APIARY.get()).m_58966_(null));
    public static final RegistryObject<MenuType<MagicApiaryMenu>> APIARY_MENU = MENUS.register("magic_apiary", () -> IForgeMenuType.create(MagicApiaryMenu::new));

    /**
     * The block items' suppliers call PROVIDER.get() and APIARY.get() only when the item register
     * fires, which Forge does after blocks, so both blocks exist by then; the item register passed
     * in is not attached to the bus here.
     */
    public static void register(DeferredRegister<Item> items, IEventBus bus) {
        items.register("vis_aura_provider", () -> new BlockItem(PROVIDER.get(), new Item.Properties()));
        items.register("magic_apiary", () -> new BlockItem(APIARY.get(), new Item.Properties()));
        BLOCKS.register(bus);
        TILES.register(bus);
        MENUS.register(bus);
    }

    public static final class ProviderBlock extends BaseEntityBlock {
        ProviderBlock() {
            super(BlockBehaviour.Properties.m_60926_(Blocks.f_50705_).m_60978_(2.0f).m_60955_());
        }

        /**
         * BaseEntityBlock renders nothing by default, so both blocks return MODEL to draw their
         * block model.
         */
        @Override public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }

        @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new VisAuraProvider(pos, state); }
    }

    public static final class ApiaryBlock extends BaseEntityBlock {
        ApiaryBlock() {
            super(BlockBehaviour.Properties.m_60926_(Blocks.f_50705_).m_60978_(2.0f));
        }

        @Override public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }

        @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new Apiary(pos, state); }

        @Override
        public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
            // The screen opens only on the server and only when the block entity really is an
            // Apiary; the position goes out as extra data, which the client-side menu constructor
            // does not read.
            if (player instanceof ServerPlayer server && level.m_7702_(pos) instanceof Apiary apiary) NetworkHooks.openScreen(server, apiary, pos);
            return InteractionResult.m_19078_(level.f_46443_);
        }

        @Override
        public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
            // No ticker on the client, so cycles and boosts advance only on the server; the helper
            // yields a ticker only for the apiary's own type.
            return level.f_46443_ ? null : m_152132_(type, APIARY_TILE.get(), (lvl, pos, blockState, tile) -> tile.tick());
        }
    }

    /** The apiary's slots, cycle and boosts. */
    public static final class Apiary extends BlockEntity implements MenuProvider {
        public final SimpleContainer bees = new SimpleContainer(SLOTS);
        /**
         * Ticks into the current cycle; saved, and held at 0 while the queen slot is empty.
         */
        private int elapsed;
        /**
         * Rebuilt on every tick and never saved, so after a load it reads 0 until the first tick.
         */
        private int boosts;
        /** Cycles finished since placing. */
        public int cycles;
        private final ContainerData data = new ContainerData() {
            // Index 0 is progress in whole percent, rounded down: 275 of 550 ticks gives 50, and
            // with the production bit set 137 of 275 gives 49. Index 1 is the raw boost mask.
            // Writes are ignored.
            @Override public int m_6413_(int index) { return index == 0 ? elapsed * 100 / cycle() : boosts; }
            @Override public void m_8050_(int index, int value) {}
            @Override public int m_6499_() { return 2; }
        };

        public Apiary(BlockPos pos, BlockState state) {
            super(APIARY_TILE.get(), pos, state);
            // Any change to the bee slots, including through the menu, marks the entity dirty so
            // the slots are saved.
            bees.m_19164_(container -> m_6596_());
        }

        @Override
        protected void m_183515_(CompoundTag tag) {
            super.m_183515_(tag);
            // The slots are copied into a fixed nine-entry list for ContainerHelper; boosts are
            // not written because tick recomputes them.
            NonNullList<ItemStack> items = NonNullList.m_122780_(SLOTS, ItemStack.f_41583_);
            for (int i = 0; i < SLOTS; i++) items.set(i, bees.m_8020_(i));
            ContainerHelper.m_18973_(tag, items);
            tag.m_128405_("Elapsed", elapsed);
            tag.m_128405_("Cycles", cycles);
        }

        @Override
        public void m_142466_(CompoundTag tag) {
            super.m_142466_(tag);
            // Prefilled with empty stacks, so slots absent from the tag load as empty, and a
            // missing Elapsed or Cycles reads as 0.
            NonNullList<ItemStack> items = NonNullList.m_122780_(SLOTS, ItemStack.f_41583_);
            ContainerHelper.m_18980_(tag, items);
            for (int i = 0; i < SLOTS; i++) bees.m_6836_(i, items.get(i));
            elapsed = tag.m_128451_("Elapsed");
            cycles = tag.m_128451_("Cycles");
        }

        public int boosts() { return boosts; }

        /**
         * Only the production bit changes timing, halving the cycle from 550 to 275 ticks.
         */
        private int cycle() { return (boosts & 1) != 0 ? CYCLE / 2 : CYCLE; }

        void tick() {
            // A provider counts only on one of the six faces, only while the FORESTRY_BEES group
            // is on, and only while it is charged.
            int charged = 0;
            for (Direction side : Direction.values())
                if (FutureFeatures.Group.FORESTRY_BEES.enabled() && f_58857_.m_7702_(f_58858_.m_121945_(side)) instanceof VisAuraProvider provider && provider.charged()) charged++;
            // Bits stack: one charged neighbour gives 1, two give 3, three or more give 7.
            boosts = (charged >= 1 ? 1 : 0) | (charged >= 2 ? 2 : 0) | (charged >= 3 ? 4 : 0);
            // Boosts are updated before this check, so the screen shows them even with no queen.
            if (bees.m_8020_(0).m_41619_()) { elapsed = 0; return; }
            // Gaining the production bit mid-cycle with elapsed already past 275 ends the cycle on
            // the next tick; losing it lets elapsed run on to 550.
            if (++elapsed >= cycle()) { elapsed = 0; cycles++; m_6596_(); }
        }

        @Override
        public Component m_5446_() {
            return Component.m_237115_("block.thaumacont_futures.magic_apiary");
        }

        @Override
        public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
            return new MagicApiaryMenu(id, inventory, bees, data);
        }
    }

    private BeeAuraContent() {}
}
