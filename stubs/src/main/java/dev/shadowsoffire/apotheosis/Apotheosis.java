// Stand-in for Apotheosis's mod class: registers the gem item (apotheosis:gem) and reads the data packs' gems
// (data/<ns>/gems/<name>.json) into the GemRegistry on each reload. Constructed with --with apotheosis.
package dev.shadowsoffire.apotheosis;

import dev.shadowsoffire.apotheosis.adventure.socket.gem.GemItem;
import dev.shadowsoffire.apotheosis.adventure.socket.gem.GemRegistry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

@Mod("apotheosis")
public class Apotheosis {
    public Apotheosis() {
        FMLJavaModLoadingContext.get().getModEventBus().addListener((RegisterEvent event) ->
                event.register(ForgeRegistries.Keys.ITEMS, new ResourceLocation("apotheosis", "gem"), () -> new GemItem(new Item.Properties())));
        MinecraftForge.EVENT_BUS.addListener((AddReloadListenerEvent event) -> event.addListener(GemRegistry.INSTANCE));
    }
}
