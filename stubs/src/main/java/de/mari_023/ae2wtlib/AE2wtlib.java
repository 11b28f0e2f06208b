// Stand-in for ae2wtlib's mod class: registers its universal terminal and magnet card, whose items the suite's code
// names. Constructed by the host when ae2wtlib is listed as installed (--with ae2wtlib).
package de.mari_023.ae2wtlib;

import de.mari_023.ae2wtlib.wut.ItemWUT;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

@Mod("ae2wtlib")
public class AE2wtlib {
    public static ItemWUT UNIVERSAL_TERMINAL;
    public static Item MAGNET_CARD;

    public AE2wtlib() {
        FMLJavaModLoadingContext.get().getModEventBus().addListener((RegisterEvent event) -> {
            event.register(ForgeRegistries.Keys.ITEMS, ResourceLocation.fromNamespaceAndPath("ae2wtlib", "wireless_universal_terminal"),
                    () -> UNIVERSAL_TERMINAL = new ItemWUT());
            event.register(ForgeRegistries.Keys.ITEMS, ResourceLocation.fromNamespaceAndPath("ae2wtlib", "magnet_card"),
                    () -> MAGNET_CARD = new Item(new Item.Properties()));
        });
    }
}
