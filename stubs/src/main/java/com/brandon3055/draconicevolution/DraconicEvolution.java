// Stand-in for Draconic Evolution's mod class: registers a modular chestpiece that hosts installed modules (the modules
// named in its stack tag, as the module grid installs them). Constructed by the host with --with draconicevolution.
package com.brandon3055.draconicevolution;

import com.brandon3055.draconicevolution.items.equipment.ModularChestpiece;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

@Mod("draconicevolution")
public class DraconicEvolution {
    public DraconicEvolution() {
        FMLJavaModLoadingContext.get().getModEventBus().addListener((RegisterEvent event) ->
                event.register(ForgeRegistries.Keys.ITEMS, new ResourceLocation("draconicevolution", "wyvern_chestpiece"), ModularChestpiece::new));
    }
}
