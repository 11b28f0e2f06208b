/*
 * Hooks client rendering of the essentia storage cells listed in TE.CELLS into AE2 and Forge
 * mod-bus events. Each tier key maps through driveModel to one model location. The same names are
 * used both to request the extra models at load and to tell AE2 which model a cell shows in a
 * drive, so the two lists stay in step. The cells also get the basic cell tint.
 */
package me.evrimex.thaumacont.energistics.client;

import appeng.api.client.StorageCellModels;
import appeng.items.storage.BasicStorageCell;

import me.evrimex.thaumacont.energistics.TE;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.event.AddPackFindersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "thaumacont_energistics", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class StorageCellRendering {
    /**
     * Colons in the tier become path separators, so tier "x:y" gives
     * thaumacont_energistics:block/drive/essentia_cell_x/y.
     */
    public static ResourceLocation driveModel(String tier) {
        return ResourceLocation.fromNamespaceAndPath("thaumacont_energistics",
                "block/drive/essentia_cell_" + tier.replace(':', '/'));
    }

    @SubscribeEvent
    public static void setup(FMLClientSetupEvent event) {
        // Deferred with enqueueWork so the AE2 model registry is filled on the main thread, not
        // during parallel setup.
        event.enqueueWork(() ->
                TE.CELLS.forEach((tier, item) -> StorageCellModels.registerModel(item.get(), driveModel(tier))));
    }

    @SubscribeEvent
    public static void models(ModelEvent.RegisterAdditional event) {
        TE.CELLS.keySet().forEach(tier -> event.register(driveModel(tier)));
    }

    @SubscribeEvent
    public static void pack(AddPackFindersEvent event) {
        CellModelPack.register(event);
    }

    @SubscribeEvent
    public static void colors(RegisterColorHandlersEvent.Item event) {
        event.register(BasicStorageCell::getColor,
                TE.CELLS.values().stream().map(i -> (Item) i.get()).toArray(Item[]::new));
    }

}
