/*
 * The arcane crafter (registered with Quark present): its block and item, gated by the
 * restoration group like the other arcane_crafter entries.
 */
package me.evrimex.thaumacont.omniverse.expansion;

import me.evrimex.thaumacont.omniverse.ThaumicOmniverse;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registers the arcane crafter block, with hardness 2.5 and blast resistance 6.0, on this class's
 * own deferred block register, and its block item on the add-on's shared item register. Neither
 * exists until register is called with the mod event bus.
 */
public final class ArcaneCrafter
{
    private static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, ThaumicOmniverse.MOD_ID);
    public static final RegistryObject<Block> BLOCK = BLOCKS.register("arcane_crafter", () -> new Block(BlockBehaviour.Properties.m_284310_().m_60913_(2.5F, 6.0F)));

    private ArcaneCrafter() {}

    public static void register(IEventBus bus)
    {
        // The item is added only inside register, so it exists only when register runs. Its
        // supplier calls BLOCK.get() lazily, at item registration time, after the block register
        // below has been attached.
        ThaumicOmniverse.ITEMS.register("arcane_crafter", () -> new BlockItem(BLOCK.get(), new Item.Properties()));
        BLOCKS.register(bus);
    }
}
