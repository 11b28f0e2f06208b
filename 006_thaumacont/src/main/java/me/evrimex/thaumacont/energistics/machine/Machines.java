/*
 * The network machines' blocks, their items and their one block entity type. Using a machine opens
 * its menu: the assembler's work menu (its AE2 menu while sneaking), the inscriber's and the
 * resonator's; using a gearbox turns it for a second.
 */
package me.evrimex.thaumacont.energistics.machine;

import java.util.LinkedHashMap;
import java.util.Map;

import me.evrimex.thaumacont.energistics.crafting.ArcaneAssemblerMenu;
import me.evrimex.thaumacont.energistics.crafting.GeneratorMenu;
import me.evrimex.thaumacont.energistics.crafting.InscriberMenu;
import me.evrimex.thaumacont.energistics.crafting.WorkMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuConstructor;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registers five machine kinds, each as a block and a same-named block item, and one block entity
 * type that covers all five blocks, so every machine is a NetworkMachine that branches on its
 * block's kind. The registers create entries only once register has attached them to the mod bus.
 * Block ticking runs on the server only. On use, gearboxes set a crank time, while the other kinds
 * open a menu bound to the block's position. When a machine block is replaced, its workstation's
 * slots are dropped before the block entity goes.
 */
public final class Machines {
    private static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "thaumacont_energistics");
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "thaumacont_energistics");
    private static final DeferredRegister<BlockEntityType<?>> TYPES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "thaumacont_energistics");

    /**
     * Keyed by kind in registration order; the static block below fills it, so this field must
     * stay declared above that block.
     */
    public static final Map<String, RegistryObject<Block>> BLOCK = new LinkedHashMap<>();

    static {
        // The item supplier calls block.get() lazily, once the block registry has been filled.
        for (String kind : new String[]{"arcane_assembler", "knowledge_inscriber", "essentia_resonator", "iron_gearbox", "thaumium_gearbox"}) {
            RegistryObject<Block> block = BLOCKS.register(kind, () -> new MachineBlock(kind));
            BLOCK.put(kind, block);
            ITEMS.register(kind, () -> new BlockItem(block.get(), new Item.Properties()));
        }
    }

    /**
     * The supplier resolves every block in BLOCK when the type registers, so gearboxes get a
     * NetworkMachine too; m_58966_(null) builds the type with no data-fixer type.
     */
    public static final RegistryObject<BlockEntityType<NetworkMachine>> TYPE = TYPES.register("network_machine",
            () -> BlockEntityType.Builder.m_155273_(NetworkMachine::new, BLOCK.values().stream().map(RegistryObject::get).toArray(Block[]::new)).m_58966_(null));

    /**
     * Until this runs, none of the blocks, items or the type exist, and get() on their
     * RegistryObjects cannot resolve.
     */
    public static void register(IEventBus bus) {
        BLOCKS.register(bus);
        ITEMS.register(bus);
        TYPES.register(bus);
    }

    public static final class MachineBlock extends BaseEntityBlock {
        public final String kind;

        MachineBlock(String kind) {
            // Every kind shares breaking strength 2.5 and blast resistance 10.
            super(BlockBehaviour.Properties.m_284310_().m_60913_(2.5f, 10));
            this.kind = kind;
        }

        /**
         * BaseEntityBlock renders as invisible by default, so MODEL is needed for the block's
         * model to be drawn.
         */
        @Override public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }

        @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new NetworkMachine(pos, state); }

        @Override
        public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
            // Clients get no ticker; the helper also gives null when the requested type is not
            // TYPE.
            return level.f_46443_ ? null : m_152132_(type, TYPE.get(), (world, pos, block, machine) -> machine.tick());
        }

        @Override
        public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
            // Twenty ticks is one second: using a gearbox at game time 1000 draws it turning until
            // 1020.
            if (level.f_46443_ && kind.endsWith("_gearbox") && level.m_7702_(pos) instanceof NetworkMachine gear)
                gear.clientCrankUntil = level.m_46467_() + 20;
            // Clients, other block entities and non-server players stop here without a menu.
            if (level.f_46443_ || !(level.m_7702_(pos) instanceof NetworkMachine machine) || !(player instanceof ServerPlayer server))
                return InteractionResult.SUCCESS;
            // Gearboxes match no case and get a null menu.
            MenuConstructor menu = switch (kind) {
                case "arcane_assembler" -> player.m_6144_() ? (id, inv, p) -> new ArcaneAssemblerMenu(id, inv, machine)
                        : (id, inv, p) -> new WorkMenu(id, inv, machine);
                case "knowledge_inscriber" -> (id, inv, p) -> new InscriberMenu(id, inv, machine);
                case "essentia_resonator" -> (id, inv, p) -> new GeneratorMenu(id, inv, machine);
                default -> null;
            };
            // The server copy gets the same crank time; the menu path passes pos so the client
            // menu can find the machine.
            if (menu == null) machine.clientCrankUntil = level.m_46467_() + 20;
            else NetworkHooks.openScreen(server, new SimpleMenuProvider(menu, Component.m_237115_("block.thaumacont_energistics." + kind)), pos);
            return InteractionResult.CONSUME;
        }

        @Override
        public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState next, boolean moving) {
            // Runs only when the block is replaced by a different block, not on a mere state
            // change.
            if (!state.m_60713_(next.m_60734_()) && level.m_7702_(pos) instanceof NetworkMachine machine) {
                // The inscriber's grid holds ghost copies, which are not dropped.
                for (int i = 0; i < 9 && kind.equals("knowledge_inscriber"); i++) machine.workstation.inventory.f_19147_.set(i, ItemStack.f_41583_);
                // Drops all 13 workstation slots, including wand, core, pattern and output.
                Containers.m_19002_(level, pos, machine.workstation.inventory);
            }
            // Comes after dropping, since the superclass removes the block entity that holds the
            // inventory.
            super.m_6810_(state, level, pos, next, moving);
        }
    }

    private Machines() {
    }
}
