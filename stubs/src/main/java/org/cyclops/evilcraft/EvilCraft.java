// Stand-in for EvilCraft's mod class: registers, as plain items, the three that the suite's loot bags name (the dark gem,
// the crushed dark gem and garmonbozia). Constructed by the host when evilcraft is listed as installed (--with evilcraft).
package org.cyclops.evilcraft;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

@Mod("evilcraft")
public class EvilCraft {
    public EvilCraft() {
        FMLJavaModLoadingContext.get().getModEventBus().addListener(this::register);
    }

    private void register(RegisterEvent event) {
        for (String item : new String[] {"dark_gem", "dark_gem_crushed", "garmonbozia"})
            event.register(ForgeRegistries.Keys.ITEMS, new ResourceLocation("evilcraft", item), () -> new Item(new Item.Properties()));
    }
}
