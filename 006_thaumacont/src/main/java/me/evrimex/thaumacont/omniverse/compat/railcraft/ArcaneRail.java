/*
 * Railcraft integration: thaumium and void metal crowbars (tools of the two thaumic tiers), the
 * essentia minecart item and the essentia loader and unloader blocks.
 */
package me.evrimex.thaumacont.omniverse.compat.railcraft;

import me.evrimex.thaumacont.base.content.ThaumiumToolTier;
import me.evrimex.thaumacont.base.content.VoidToolTier;
import me.evrimex.thaumacont.omniverse.ThaumicOmniverse;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ArcaneRail
{
    /**
     * Blocks go through this class's own register, while items go into the shared
     * ThaumicOmniverse.ITEMS register.
     */
    private static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, ThaumicOmniverse.MOD_ID);

    private ArcaneRail() {}

    public static void register(IEventBus bus)
    {
        // The crowbar's durability is taken from the thaumium tier's uses, and the next line does
        // the same with the void tier.
        ThaumicOmniverse.ITEMS.register("thaumium_crowbar", () -> new Item(new Item.Properties().m_41503_(ThaumiumToolTier.INSTANCE.m_6609_())));
        ThaumicOmniverse.ITEMS.register("void_crowbar", () -> new Item(new Item.Properties().m_41503_(VoidToolTier.INSTANCE.m_6609_())));
        // The minecart stacks to one.
        ThaumicOmniverse.ITEMS.register("essentia_minecart", () -> new Item(new Item.Properties().m_41487_(1)));
        // Each name registers both a block and a block item under the same id.
        for (String name : new String[]{"essentia_loader", "essentia_unloader"})
        {
            // Both blocks get hardness 3.5 and blast resistance 6.0.
            RegistryObject<Block> block = BLOCKS.register(name, () -> new Block(BlockBehaviour.Properties.m_284310_().m_60913_(3.5F, 6.0F)));
            // block.get() is inside the supplier, so it is only resolved when the item is built
            // after the block exists.
            ThaumicOmniverse.ITEMS.register(name, () -> new BlockItem(block.get(), new Item.Properties()));
        }
        // This attaches the block register to the given bus; without it the loader and unloader
        // blocks are never registered.
        BLOCKS.register(bus);
    }
}
