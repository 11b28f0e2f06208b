/*
 * The bees' aura content: the vis aura provider block, which the magic apiary beside it draws on.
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
import net.minecraftforge.registries.RegistryObject;

public final class BeeAuraContent {
    private static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "thaumacont_futures");
    public static final RegistryObject<Block> PROVIDER = BLOCKS.register("vis_aura_provider",
            () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50705_).m_60978_(2.0f).m_60955_()));

    public static void register(DeferredRegister<Item> items, IEventBus bus) {
        items.register("vis_aura_provider", () -> new BlockItem(PROVIDER.get(), new Item.Properties()));
        BLOCKS.register(bus);
    }

    private BeeAuraContent() {}
}
