/*
 * The Heartwork villagers: the hearth is the cook's job site and the Heartwork anvil the
 * smith's. register adds the two blocks with their items, their POI types and professions, and
 * the trades: the cook sells chocolate, the smith a hammer and, with SlashBlade loaded, the
 * blade trades.
 */
package me.evrimex.thaumacont.heartwork.content;

import com.google.common.collect.ImmutableSet;

import me.evrimex.thaumacont.heartwork.Heartwork;
import me.evrimex.thaumacont.heartwork.compat.blade.BladeTrades;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.village.VillagerTradesEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Static fields are set up in the order they are written. POIS and PROFESSIONS must stay above
 * COOK and SMITH: profession() registers on them, and if they came later they would still be null
 * when it is called.
 */
public final class HeartworkVillage {
    /**
     * block() puts both the block and its item on Heartwork's registers under the same name, so
     * "hearth" names both of them.
     */
    public static final RegistryObject<Block> HEARTH = block("hearth");
    public static final RegistryObject<Block> ANVIL = block("anvil");

    private static final DeferredRegister<PoiType> POIS = DeferredRegister.create(ForgeRegistries.POI_TYPES, Heartwork.ID);
    private static final DeferredRegister<VillagerProfession> PROFESSIONS = DeferredRegister.create(ForgeRegistries.VILLAGER_PROFESSIONS, Heartwork.ID);
    public static final RegistryObject<VillagerProfession> COOK = profession("cook", HEARTH);
    public static final RegistryObject<VillagerProfession> SMITH = profession("smith", ANVIL);

    private HeartworkVillage() {
    }

    private static RegistryObject<Block> block(String name) {
        RegistryObject<Block> block = Heartwork.BLOCKS.register(name, () -> new Block(BlockBehaviour.Properties.m_284310_().m_60978_(3.5F)));
        // The item's supplier calls block.get() only when the item registry fires, which is after
        // the block itself has been built.
        Heartwork.ITEMS.register(name, () -> new BlockItem(block.get(), new Item.Properties()));
        return block;
    }

    /** A profession whose job site is the POI of the given block, both under the same name. */
    private static RegistryObject<VillagerProfession> profession(String name, RegistryObject<Block> site) {
        // The POI covers every state of the site block, so the block's state never stops it from
        // serving as a job site. site.get() runs only once the block exists.
        POIS.register(name, () -> new PoiType(ImmutableSet.copyOf(site.get().m_49965_().m_61056_()), 1, 1));
        ResourceLocation id = new ResourceLocation(Heartwork.ID, name);
        // Both predicates match the holder of the POI id made from the same name, which ties this
        // profession to the POI registered just above. The profession's name becomes "<mod
        // id>.<name>".
        return PROFESSIONS.register(name, () -> new VillagerProfession(Heartwork.ID + "." + name, h -> h.m_203373_(id), h -> h.m_203373_(id), ImmutableSet.of(), ImmutableSet.of(), SoundEvents.f_12571_));
    }

    public static void register(IEventBus bus) {
        POIS.register(bus);
        // Adding the registers to the mod bus is what makes the POI and profession suppliers run.
        // Trades are heard on Forge's game bus instead, where VillagerTradesEvent is posted.
        PROFESSIONS.register(bus);
        MinecraftForge.EVENT_BUS.addListener(HeartworkVillage::trades);
    }

    private static void trades(VillagerTradesEvent event) {
        // This is a level 1 trade: one cost item buys four chocolate, with 16 uses, 2 experience
        // and a price multiplier of 0.05.
        if (event.getType() == COOK.get())
            event.getTrades().get(1).add((trader, random) -> new MerchantOffer(new ItemStack(Items.f_42616_), new ItemStack(Heartwork.item("chocolate"), 4), 16, 2, 0.05F));
        if (event.getType() == SMITH.get()) {
            event.getTrades().get(1).add((trader, random) -> new MerchantOffer(new ItemStack(Items.f_42616_, 6), new ItemStack(Heartwork.item("hammer")), 12, 5, 0.05F));
            // BladeTrades is reached only when SlashBlade is loaded, so the smith's trades still
            // load without that mod.
            if (ModList.get().isLoaded("slashblade")) BladeTrades.add(event);
        }
    }
}
