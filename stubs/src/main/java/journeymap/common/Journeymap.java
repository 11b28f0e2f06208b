// Stand-in for JourneyMap's mod class: on the client it loads the @ClientPlugin classes of the mod files and
// initializes each with the client API (ClientAPI). Constructed by the host with --with journeymap.
package journeymap.common;

import journeymap.client.api.IClientPlugin;
import journeymap.client.api.impl.ClientAPI;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("journeymap")
public class Journeymap {
    private static final String PLUGIN = "Ljourneymap/client/api/ClientPlugin;";

    public Journeymap() {
        FMLJavaModLoadingContext.get().getModEventBus().addListener((FMLClientSetupEvent event) -> {
            for (var scan : ModList.get().getAllScanData())
                for (var annotation : scan.getAnnotations()) {
                    if (!annotation.annotationType().equals(PLUGIN)) continue;
                    try {
                        IClientPlugin plugin = (IClientPlugin) Class.forName(annotation.clazz().replace('/', '.')).getDeclaredConstructor().newInstance();
                        plugin.initialize(ClientAPI.INSTANCE);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("Cannot load JourneyMap plugin " + annotation.clazz(), e);
                    }
                }
        });
    }
}
