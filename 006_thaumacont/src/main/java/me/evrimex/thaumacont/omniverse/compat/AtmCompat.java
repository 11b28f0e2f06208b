/*
 * Registers tiered storage blocks for three materials, plus a certificate item. The blocks go into
 * this class's own DeferredRegister, which register attaches to the given event bus. Their
 * BlockItems and the certificate go into the caller's item register under the same names. name
 * gives the shared naming scheme, and baseBlock looks up a material's tier-0 block.
 */
package me.evrimex.thaumacont.omniverse.compat;

import java.util.Objects;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class AtmCompat {

    /**
     * Owned by this class; it holds entries only after register has run, and baseBlock depends on
     * that.
     */
    private static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "thaumacont_omniverse");

    public static void register(DeferredRegister<Item> items, IEventBus bus) {
        for (String material : new String[]{"thaumium", "void", "alchemical_brass"}) {
            // void gets tiers 0 to 3 and the other materials tiers 1 to 4, so void is the only
            // material with a tier-0 block registered here.
            int from = material.equals("void") ? 0 : 1;
            int to = material.equals("void") ? 3 : 4;
            for (int tier = from; tier <= to; tier++) {
                String name = name(material, tier);
                // block.get() sits inside the item supplier, so it resolves only when the item is
                // actually created.
                RegistryObject<Block> block = BLOCKS.register(name, () ->
                        new Block(BlockBehaviour.Properties.m_284310_().m_60913_(5.0F, 10.0F)
                                .m_60999_().m_60918_(SoundType.f_56743_)));
                items.register(name, () -> new BlockItem(block.get(), new Item.Properties()));
            }
        }
        items.register("thaumaturge_certificate", () -> new Item(new Item.Properties().m_41497_(Rarity.EPIC)));
        // Called after every entry is added, so the register carries all of them onto the bus.
        BLOCKS.register(bus);
    }

    /**
     * Tier 0 gives the bare name and other tiers add a suffix: name("void", 0) is void_block, and
     * name("thaumium", 2) is thaumium_block_2x.
     */
    public static String name(String material, int tier) {
        return material + "_block" + (tier == 0 ? "" : "_" + tier + "x");
    }

    /**
     * alchemical_brass is taken from the thaumacont_futures namespace and throws if absent; other
     * materials are looked up in BLOCKS by their tier-0 path, and orElseThrow throws when there is
     * no such entry.
     */
    public static Block baseBlock(String material) {
        if (material.equals("alchemical_brass"))
            return Objects.requireNonNull(ForgeRegistries.BLOCKS.getValue(ResourceLocation.parse("thaumacont_futures:alchemical_brass_block")));
        return BLOCKS.getEntries().stream()
                .filter(block -> block.getId().m_135815_().equals(name(material, 0)))
                .findFirst().orElseThrow().get();
    }
}
