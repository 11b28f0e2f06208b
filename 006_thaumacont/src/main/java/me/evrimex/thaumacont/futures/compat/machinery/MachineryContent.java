/*
 * Modular Machinery Reborn integration: the vis and essentia port blocks that machines built with
 * them take aspects from.
 */
package me.evrimex.thaumacont.futures.compat.machinery;

import java.util.List;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public final class MachineryContent {
    private static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "thaumacont_futures");

    public static void register(DeferredRegister<Item> items, IEventBus bus) {
        for (String port : List.of("vis_input_port", "essentia_input_port", "essentia_output_port")) {
            var block = BLOCKS.register(port, () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50075_).m_60978_(2.0f)));
            items.register(port, () -> new BlockItem(block.get(), new Item.Properties()));
        }
        BLOCKS.register(bus);
    }

    private MachineryContent() {}
}
