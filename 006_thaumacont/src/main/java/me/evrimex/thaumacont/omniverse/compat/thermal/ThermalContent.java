/*
 * Thermal integration: the essentia dynamo block and its item, gated by the Thermal group.
 */
package me.evrimex.thaumacont.omniverse.compat.thermal;

import me.evrimex.thaumacont.omniverse.ThaumicOmniverse;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ThermalContent
{
    /**
     * The dynamo block has its own block register here, while its item joins the shared ITEMS
     * register.
     */
    private static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, ThaumicOmniverse.MOD_ID);
    /**
     * As a static field, the entry is added to the register when the class loads, before
     * register() runs. It has hardness 2.0 and blast resistance 6.0.
     */
    public static final RegistryObject<Block> ESSENTIA_DYNAMO = BLOCKS.register("essentia_dynamo", () -> new Block(BlockBehaviour.Properties.m_284310_().m_60913_(2.0F, 6.0F)));

    private ThermalContent() {}

    public static void register(IEventBus bus)
    {
        // ESSENTIA_DYNAMO.get() runs only inside the supplier, after the block has been
        // registered.
        ThaumicOmniverse.ITEMS.register("essentia_dynamo", () -> new BlockItem(ESSENTIA_DYNAMO.get(), new Item.Properties()));
        // This attaches the block register to the given bus, so the dynamo block is actually
        // registered.
        BLOCKS.register(bus);
    }
}
