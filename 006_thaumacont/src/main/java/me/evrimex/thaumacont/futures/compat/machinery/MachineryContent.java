/*
 * Modular Machinery Reborn integration: the vis input, essentia input, essentia output and essentia
 * bridge ports that machines built with them take aspects from and give aspects to, their block
 * entity and their menu. Using a port opens its menu.
 */
package me.evrimex.thaumacont.futures.compat.machinery;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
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
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registers the four port blocks, a single block entity type shared by all of them and the port
 * menu type in three deferred registers under one namespace; register then adds a block item for
 * each port and attaches those registers to the event bus. Each PortBlock keeps its
 * AspectPort.Kind, creates an AspectPort as its block entity, opens that entity's menu for a
 * server player who uses it, and gets a ticker only off the client. The block entity type and menu
 * type suppliers call get on the block registry objects, so they resolve only after the blocks
 * themselves are registered.
 */
public final class MachineryContent {
    private static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "thaumacont_futures");
    private static final DeferredRegister<BlockEntityType<?>> TILES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "thaumacont_futures");
    private static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "thaumacont_futures");
    public static final RegistryObject<PortBlock> VIS_PORT = BLOCKS.register("vis_input_port", () -> new PortBlock(AspectPort.Kind.VIS));
    public static final RegistryObject<PortBlock> ESSENTIA_PORT = BLOCKS.register("essentia_input_port", () -> new PortBlock(AspectPort.Kind.ESSENTIA));
    public static final RegistryObject<PortBlock> OUTPUT_PORT = BLOCKS.register("essentia_output_port", () -> new PortBlock(AspectPort.Kind.OUTPUT));
    public static final RegistryObject<PortBlock> BRIDGE_PORT = BLOCKS.register("essentia_bridge_port", () -> new PortBlock(AspectPort.Kind.BRIDGE));
    /**
     * All four blocks share this one type, so every port's block entity is an AspectPort whatever
     * its kind; the supplier calls get on each block object, which works only once the block
     * register has fired.
     */
    public static final RegistryObject<BlockEntityType<AspectPort>> PORT_TILE = TILES.register("aspect_port",
            () -> BlockEntityType.Builder.m_155273_(AspectPort::new, VIS_PORT.get(), ESSENTIA_PORT.get(), OUTPUT_PORT.get(), BRIDGE_PORT.get()).m_58966_(null));
    public static final RegistryObject<MenuType<AspectPortMenu>> PORT_MENU = MENUS.register("aspect_port", () -> IForgeMenuType.create(AspectPortMenu::new));

    /**
     * Call once during mod setup, before the registries fire. Each port's item is named by the
     * port's registry path, for example vis_input_port. The items register is passed in and is not
     * attached to the bus here, so the caller must attach it; the three own registers are attached
     * after the items are queued.
     */
    public static void register(net.minecraftforge.registries.DeferredRegister<Item> items, IEventBus bus) {
        for (var port : java.util.List.of(VIS_PORT, ESSENTIA_PORT, OUTPUT_PORT, BRIDGE_PORT))
            items.register(port.getId().m_135815_(), () -> new BlockItem(port.get(), new Item.Properties()));
        BLOCKS.register(bus);
        TILES.register(bus);
        MENUS.register(bus);
    }

    public static final class PortBlock extends BaseEntityBlock {
        public final AspectPort.Kind kind;

        PortBlock(AspectPort.Kind kind) {
            super(BlockBehaviour.Properties.m_60926_(Blocks.f_50075_).m_60978_(2.0f));
            this.kind = kind;
        }

        @Override public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }

        @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new AspectPort(pos, state); }

        @Override
        public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
            // Only a server player gets a screen. pos is written into the open request, and
            // AspectPortMenu's client constructor reads it back to find the port at that position.
            // When the block entity there is missing or is not an AspectPort, nothing opens, but
            // the same result is still returned below.
            if (player instanceof ServerPlayer server && level.m_7702_(pos) instanceof AspectPort port) NetworkHooks.openScreen(server, port, pos);
            return InteractionResult.m_19078_(level.f_46443_);
        }

        @Override
        public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
            // The client gets no ticker. On the server, m_152132_ is given PORT_TILE, so only
            // block entities of that type are ticked, each through AspectPort.tick.
            return level.f_46443_ ? null : m_152132_(type, PORT_TILE.get(), (lvl, pos, blockState, tile) -> tile.tick());
        }
    }

    private MachineryContent() {}
}
