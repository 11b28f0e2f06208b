/*
 * Technomancy's registers: one block and block item for every MachineKind, the shared machine
 * block entity and menu, the quantum jar with its portable item, the gems, the ritual tome and the
 * fusion focus, the mana condensate that the mana exchanger holds, and the creative tab.
 * Technomancy's constructor attaches them to the mod bus.
 */
package me.evrimex.thaumacont.technomancy;

import java.util.EnumMap;
import java.util.Map;

import me.evrimex.thaumacont.base.content.EssentiaJarItem;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.fluids.ForgeFlowingFluid;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class TechRegistry {
    /**
     * Each register is keyed to MOD_ID and holds only suppliers. Nothing is created until
     * register(bus) attaches it to the mod event bus.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, Technomancy.MOD_ID);
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, Technomancy.MOD_ID);
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, Technomancy.MOD_ID);
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, Technomancy.MOD_ID);
    public static final DeferredRegister<FluidType> FLUID_TYPES = DeferredRegister.create(ForgeRegistries.Keys.FLUID_TYPES, Technomancy.MOD_ID);
    public static final DeferredRegister<Fluid> FLUIDS = DeferredRegister.create(ForgeRegistries.FLUIDS, Technomancy.MOD_ID);
    public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.f_279569_, Technomancy.MOD_ID);

    /**
     * This is filled by the static block just below. The EnumMap keeps the entries in MachineKind
     * declaration order for the block entity type and creative tab lookups.
     */
    public static final Map<MachineKind, RegistryObject<MachineBlock>> MACHINES = new EnumMap<>(MachineKind.class);
    static {
        // Every kind gets a block and an item under the same path, for example ESSENTIA_FUSOR
        // becomes "essentia_fusor".
        for (MachineKind kind : MachineKind.values()) {
            // The lambda captures the loop's kind, so each supplier builds a MachineBlock for its
            // own kind.
            RegistryObject<MachineBlock> block = BLOCKS.register(kind.id(), () -> new MachineBlock(kind));
            MACHINES.put(kind, block);
            // block.get() runs inside the supplier, so it is only resolved when items are created,
            // after the block exists.
            ITEMS.register(kind.id(), () -> new BlockItem(block.get(), new Item.Properties()));
        }
    }
    /**
     * This initialiser comes textually after the static block that fills MACHINES. One block
     * entity type therefore covers every machine block, and the null passes no data fixer type.
     */
    public static final RegistryObject<BlockEntityType<MachineEntity>> MACHINE_ENTITY = BLOCK_ENTITIES.register("machine",
            () -> BlockEntityType.Builder.m_155273_(MachineEntity::new, MACHINES.values().stream().map(RegistryObject::get).toArray(Block[]::new)).m_58966_(null));
    /**
     * IForgeMenuType.create supplies the client-side constructor, which reads the machine's
     * position from the buffer the server sends.
     */
    public static final RegistryObject<MenuType<MachineMenu>> MACHINE_MENU = MENUS.register("machine", () -> IForgeMenuType.create(MachineMenu::new));

    public static final RegistryObject<QuantumJarBlock> QUANTUM_JAR = BLOCKS.register("quantum_jar", QuantumJarBlock::new);
    public static final RegistryObject<BlockEntityType<QuantumJarBlock.Entity>> QUANTUM_JAR_ENTITY = BLOCK_ENTITIES.register("quantum_jar",
            () -> BlockEntityType.Builder.m_155273_(QuantumJarBlock.Entity::new, QUANTUM_JAR.get()).m_58966_(null));
    /** The portable quantum jar stays the same item whether it is empty or filled. */
    public static final RegistryObject<Item> QUANTUM_JAR_ITEM = ITEMS.register("quantum_jar", () -> new EssentiaJarItem(QUANTUM_JAR.get(), false) {
        // Returning this for both filled and empty keeps the portable jar as one item, so filling
        // or draining never swaps it.
        @Override protected Item form(boolean filled) { return this; }
    });
    /**
     * TechItem picks its behaviour from this id string, so the ids here must match the ones it
     * compares against.
     */
    public static final RegistryObject<Item> POTENCY_GEM = ITEMS.register("potency_gem", () -> new TechItem("potency_gem"));
    public static final RegistryObject<Item> EXISTENCE_GEM = ITEMS.register("existence_gem", () -> new TechItem("existence_gem"));
    public static final RegistryObject<Item> RITUAL_TOME = ITEMS.register("ritual_tome", () -> new TechItem("ritual_tome"));
    public static final RegistryObject<Item> FUSION_FOCUS = ITEMS.register("fusion_focus", FusionFocus::new);

    /** Mana condensate: the mana exchanger's fluid form of mana, kept in tanks only. */
    public static final RegistryObject<FluidType> MANA_CONDENSATE_TYPE = FLUID_TYPES.register("mana_condensate", () -> new FluidType(FluidType.Properties.create()));
    /**
     * condensate() only passes RegistryObjects, which are resolved later, so the source and
     * flowing fluids can refer to each other and to the type before any of them exists.
     */
    public static final RegistryObject<ForgeFlowingFluid.Source> MANA_CONDENSATE = FLUIDS.register("mana_condensate", () -> new ForgeFlowingFluid.Source(condensate()));
    public static final RegistryObject<ForgeFlowingFluid.Flowing> MANA_CONDENSATE_FLOWING = FLUIDS.register("flowing_mana_condensate", () -> new ForgeFlowingFluid.Flowing(condensate()));

    private static ForgeFlowingFluid.Properties condensate() {
        return new ForgeFlowingFluid.Properties(MANA_CONDENSATE_TYPE, MANA_CONDENSATE, MANA_CONDENSATE_FLOWING);
    }

    static {
        // The item list is read when the tab's contents are built, not here, so it includes items
        // registered after this block. The icon is the fusor block's item form.
        TABS.register("main", () -> CreativeModeTab.builder()
                .m_257941_(Component.m_237115_("itemGroup.thaumacont_technomancy"))
                .m_257737_(() -> new ItemStack(MACHINES.get(MachineKind.ESSENTIA_FUSOR).get()))
                .m_257501_((params, output) -> ITEMS.getEntries().forEach(item -> output.m_246326_(item.get())))
                .m_257652_());
    }

    /** A registered Technomancy item by its path, air when there is none. */
    public static Item item(String id) {
        // The id is resolved in Technomancy's own namespace, so only paths registered above are
        // found.
        return ForgeRegistries.ITEMS.getValue(Technomancy.id(id));
    }

    /**
     * Technomancy's constructor calls this once. Any register left out here would keep its entries
     * unregistered, and their get() calls would fail.
     */
    static void register(IEventBus bus) {
        BLOCKS.register(bus);
        ITEMS.register(bus);
        BLOCK_ENTITIES.register(bus);
        MENUS.register(bus);
        FLUID_TYPES.register(bus);
        FLUIDS.register(bus);
        TABS.register(bus);
    }

    private TechRegistry() {
    }
}
