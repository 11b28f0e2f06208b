/*
 * The magic bees' wild hives, one per primal, as blocks with items, and the beekeeper's thaumium
 * tools and magic frames. Forestry's own hive behaviour (bees in them) comes from Forestry once its
 * hive registry takes them.
 */
package me.evrimex.thaumacont.futures.compat.bees;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public final class LegacyBeeHives {
    private static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "thaumacont_futures");

    public static void register(DeferredRegister<Item> items, IEventBus bus) {
        for (String primal : MagicBeeProducts.PRIMALS) {
            var hive = BLOCKS.register("hive_" + primal, () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50705_).m_60978_(0.5f)));
            items.register("hive_" + primal, () -> new BlockItem(hive.get(), new Item.Properties()));
        }
        ThaumicBeeTools.register(items);
        BLOCKS.register(bus);
    }

    private LegacyBeeHives() {}
}
