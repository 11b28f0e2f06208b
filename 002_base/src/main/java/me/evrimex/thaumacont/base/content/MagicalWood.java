/*
 * The building blocks of a magical wood family (greatwood and silverwood): bark-covered wood,
 * stripped log and wood, fence and gate, door and trapdoor, button and pressure plate, standing,
 * wall and hanging signs, and the boat items. The family's log, planks, slab and stairs are
 * registered elsewhere (TCArcane), and logs names the item tag of the family's logs. register
 * attaches the family registers to the mod bus; strip turns a family's log or wood into its
 * stripped form when an axe is used on it, as vanilla logs do.
 */
package me.evrimex.thaumacont.base.content;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.HangingSignItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SignItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.CeilingHangingSignBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.PressurePlateBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.StandingSignBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.WallHangingSignBlock;
import net.minecraft.world.level.block.WallSignBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.WoodType;
import net.minecraftforge.common.ToolActions;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class MagicalWood {
    /**
     * BLOCKS and ITEMS are shared by both families and must stay declared above GREATWOOD and
     * SILVERWOOD: static fields initialise in order, and each constructor registers into them, so
     * moving them lower would hand the constructors null registers.
     */
    private static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "thaumacontinuum");
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "thaumacontinuum");

    /**
     * Building a family registers all its blocks and items at once. The log is passed as a
     * supplier, and only stripped calls get on it, so the TCArcane log need not exist yet.
     */
    public static final MagicalWood GREATWOOD = new MagicalWood("greatwood", TCArcane.GREATWOOD_LOG);
    public static final MagicalWood SILVERWOOD = new MagicalWood("silverwood", TCArcane.SILVERWOOD_LOG);
    /**
     * The order in which strip tries the families; the first family that matches wins.
     */
    public static final List<MagicalWood> ALL = List.of(GREATWOOD, SILVERWOOD);

    public final String name;
    public final Supplier<? extends Block> log;
    public final TagKey<Item> logs;
    public final BlockSetType set;
    public final WoodType type;
    public final RegistryObject<Block> wood, strippedLog, strippedWood, fence, gate, door, trapdoor, button, plate;
    public final RegistryObject<Block> sign, wallSign, hangingSign, wallHangingSign;
    public final RegistryObject<Item> boat, chestBoat;
    /**
     * Every item of the family in the order show adds them to a creative tab; the family's log is
     * not among them.
     */
    private final List<RegistryObject<Item>> items;

    private MagicalWood(String name, Supplier<? extends Block> log) {
        this.name = name;
        this.log = log;
        // With "greatwood" this names the item tag thaumacontinuum:greatwood_logs.
        this.logs = TagKey.m_203882_(Registries.f_256913_, id(name + "_logs"));
        // The set is shared by the door, trapdoor, button and pressure plate. The wood type built
        // on it is shared by the gate and the four sign blocks, so each family's pieces match one
        // another.
        this.set = BlockSetType.m_272115_(new BlockSetType("thaumacontinuum:" + name));
        this.type = WoodType.m_61844_(new WoodType("thaumacontinuum:" + name, set));
        // Each supplier runs only when the registry fills. Every block gets its properties from
        // its own props() call, so the extra setting added for the door, trapdoor, button, plate
        // and signs stays with that block. Registry names come from the family name, e.g.
        // greatwood_wood or stripped_greatwood_log.
        wood = BLOCKS.register(name + "_wood", () -> new RotatedPillarBlock(props()));
        strippedLog = BLOCKS.register("stripped_" + name + "_log", () -> new RotatedPillarBlock(props()));
        strippedWood = BLOCKS.register("stripped_" + name + "_wood", () -> new RotatedPillarBlock(props()));
        fence = BLOCKS.register(name + "_fence", () -> new FenceBlock(props()));
        gate = BLOCKS.register(name + "_fence_gate", () -> new FenceGateBlock(props(), type));
        door = BLOCKS.register(name + "_door", () -> new DoorBlock(props().m_60955_(), set));
        trapdoor = BLOCKS.register(name + "_trapdoor", () -> new TrapDoorBlock(props().m_60955_(), set));
        button = BLOCKS.register(name + "_button", () -> new ButtonBlock(props().m_60910_(), set, 30, true));
        plate = BLOCKS.register(name + "_pressure_plate", () -> new PressurePlateBlock(PressurePlateBlock.Sensitivity.EVERYTHING, props().m_60910_(), set));
        sign = BLOCKS.register(name + "_sign", () -> new StandingSignBlock(props().m_60910_(), type));
        wallSign = BLOCKS.register(name + "_wall_sign", () -> new WallSignBlock(props().m_60910_(), type));
        hangingSign = BLOCKS.register(name + "_hanging_sign", () -> new CeilingHangingSignBlock(props().m_60910_(), type));
        wallHangingSign = BLOCKS.register(name + "_wall_hanging_sign", () -> new WallHangingSignBlock(props().m_60910_(), type));
        boat = ITEMS.register(name + "_boat", () -> new Item(new Item.Properties().m_41487_(1)));
        chestBoat = ITEMS.register(name + "_chest_boat", () -> new Item(new Item.Properties().m_41487_(1)));
        // Block items are created through block() here, in this order. Each sign item joins two
        // blocks, standing with wall and ceiling with wall hanging. It calls get on them inside
        // its supplier, so the blocks are looked up at item registration, not now.
        items = List.of(
                block(wood), block(strippedLog), block(strippedWood), block(fence), block(gate), block(door), block(trapdoor), block(button), block(plate),
                ITEMS.register(name + "_sign", () -> new SignItem(new Item.Properties().m_41487_(16), sign.get(), wallSign.get())),
                ITEMS.register(name + "_hanging_sign", () -> new HangingSignItem(hangingSign.get(), wallHangingSign.get(), new Item.Properties().m_41487_(16))),
                boat, chestBoat);
    }

    /**
     * Every block of both families starts from these same two values.
     */
    private static BlockBehaviour.Properties props() {
        return BlockBehaviour.Properties.m_284310_().m_60913_(2.0F, 3.0F);
    }

    /**
     * The item takes the block's registry path, e.g. greatwood_fence. block.get() waits inside the
     * supplier until the block is registered.
     */
    private static RegistryObject<Item> block(RegistryObject<Block> block) {
        return ITEMS.register(block.getId().m_135815_(), () -> new net.minecraft.world.item.BlockItem(block.get(), new Item.Properties()));
    }

    public static ResourceLocation id(String path) {
        return new ResourceLocation("thaumacontinuum", path);
    }

    /**
     * Calling this static method first loads the class, which builds both families. Their entries
     * are therefore already queued when the registers attach to the bus. Call it once, with the
     * mod bus.
     */
    public static void register(IEventBus bus) {
        BLOCKS.register(bus);
        ITEMS.register(bus);
    }

    /** Adds the family's items to a creative tab, in registration order. */
    public void show(CreativeModeTab.Output output) {
        // get fails before registration, so call this only once the registries are filled, e.g.
        // while creative tabs are built.
        for (RegistryObject<Item> item : items) output.m_246326_(item.get());
    }

    /** The stripped state for a family's log or wood, keeping its axis, or null. */
    public BlockState stripped(BlockState state) {
        // A family log maps to its stripped log and a family wood to its stripped wood. Anything
        // else, including an already stripped block, gives null, so strip moves on to the next
        // family.
        Block target = state.m_60713_(log.get()) ? strippedLog.get() : state.m_60713_(wood.get()) ? strippedWood.get() : null;
        if (target == null) return null;
        // The axis is copied across, so a log lying along X strips to a stripped log along X. If
        // the source state lacks the axis property, the result stands upright on Y.
        return target.m_49966_().m_263224_(RotatedPillarBlock.f_55923_, state.m_61145_(RotatedPillarBlock.f_55923_).orElse(net.minecraft.core.Direction.Axis.Y));
    }

    public static void strip(BlockEvent.BlockToolModificationEvent event) {
        // Only axe stripping is handled; every other tool action leaves the event as it is.
        if (event.getToolAction() != ToolActions.AXE_STRIP) return;
        // When no family matches, the final state is left unset, and any other handling of the
        // block stays in effect.
        for (MagicalWood family : ALL) {
            BlockState stripped = family.stripped(event.getState());
            if (stripped != null) { event.setFinalState(stripped); return; }
        }
    }
}
