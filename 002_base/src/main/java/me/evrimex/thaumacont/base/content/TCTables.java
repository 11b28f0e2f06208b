/*
 * Registers the research table's block, its block entity type and its menu type, each through its
 * own deferred register in the thaumacontinuum namespace. All three registers are attached to the
 * mod bus in register.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class TCTables {
    private static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "thaumacontinuum");
    private static final DeferredRegister<BlockEntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "thaumacontinuum");
    private static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "thaumacontinuum");

    public static final RegistryObject<TableBlock> TABLE = BLOCKS.register("table", TableBlock::new);
    /**
     * The supplier calls TABLE.get, so it relies on the block registry firing before block entity
     * types; this block entity type is tied to that one block only.
     */
    public static final RegistryObject<BlockEntityType<ResearchTableBlockEntity>> TABLE_ENTITY = ENTITIES.register(
            "table",
            () -> BlockEntityType.Builder.m_155273_(ResearchTableBlockEntity::new, TABLE.get()).m_58966_(null)
    );
    /**
     * IForgeMenuType.create yields a menu type whose factory also receives a buffer sent from the
     * server, so ResearchTableMenu must provide a constructor that matches that factory shape.
     */
    public static final RegistryObject<MenuType<ResearchTableMenu>> RESEARCH_MENU = MENUS.register(
            "research_table",
            () -> IForgeMenuType.create(ResearchTableMenu::new)
    );

    private TCTables() {}

    public static void register(IEventBus bus) {
        BLOCKS.register(bus);
        ENTITIES.register(bus);
        MENUS.register(bus);
    }
}
