/*
 * The addon's entry point. It registers the essentia funnel (block and item) and the ichor pouch,
 * loads the common config, and hooks the addon into the base mod's research and focus APIs
 * (AddonApiBindings) during common setup.
 */
package me.evrimex.thaumacont.tinkerer;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod(Tinkerer.ID)
public final class Tinkerer {
    public static final String ID = "thaumacont_tinkerer";
    static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, ID);
    static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, ID);
    public static final RegistryObject<FunnelBlock> FUNNEL = BLOCKS.register("funnel", FunnelBlock::new);
    public static final RegistryObject<Item> FUNNEL_ITEM = ITEMS.register("funnel", () -> new BlockItem(FUNNEL.get(), new Item.Properties()));
    public static final RegistryObject<IchorPouchItem> ICHOR_POUCH = ITEMS.register("ichor_pouch", IchorPouchItem::new);

    public Tinkerer() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        BLOCKS.register(bus);
        ITEMS.register(bus);
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, TinkererConfig.SPEC);
        bus.addListener((FMLCommonSetupEvent event) -> event.enqueueWork(AddonApiBindings::setup));
    }
}
