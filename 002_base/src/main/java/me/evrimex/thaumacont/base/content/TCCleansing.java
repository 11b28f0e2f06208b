/*
 * Registers the cleansing content: a purifying water block and its item, bath salts, sanity soap,
 * and a tallow block with its item. Blocks and items use separate deferred registers, and register
 * must attach both to the mod event bus before any RegistryObject here is read.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class TCCleansing {
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "thaumacontinuum");
    private static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "thaumacontinuum");

    /**
     * The block and its item share the id "purifying_water". The item's supplier calls
     * PURE_WATER.get(), so it only works once the block is registered.
     */
    public static final RegistryObject<PureWaterBlock> PURE_WATER = BLOCKS.register("purifying_water", PureWaterBlock::new);
    public static final RegistryObject<Item> PURE_WATER_ITEM = ITEMS.register("purifying_water", () -> new BlockItem(PURE_WATER.get(), new Item.Properties()));
    public static final RegistryObject<Item> BATH_SALTS = ITEMS.register("bath_salts", BathSaltsItem::new);
    public static final RegistryObject<Item> SANITY_SOAP = ITEMS.register("sanity_soap", SanitySoapItem::new);
    /**
     * Copies the properties of a vanilla block, then sets hardness 2.0 and blast resistance 10.0
     * through m_60913_.
     */
    public static final RegistryObject<Block> TALLOW_BLOCK = BLOCKS.register("tallow_block", () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50069_).m_60913_(2.0F, 10.0F)));
    public static final RegistryObject<Item> TALLOW_BLOCK_ITEM = ITEMS.register("tallow_block", () -> new BlockItem(TALLOW_BLOCK.get(), new Item.Properties()));

    private TCCleansing() {}

    /**
     * Blocks are attached first, but both registers still need this call before any item supplier
     * can resolve its block.
     */
    public static void register(IEventBus bus) {
        BLOCKS.register(bus);
        ITEMS.register(bus);
    }
}
