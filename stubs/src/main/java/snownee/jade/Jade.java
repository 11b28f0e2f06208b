// Stand-in for Jade's mod class: on the client it loads the @WailaPlugin classes of the mod files and hands each the
// client registration (WailaClientRegistration). Constructed by the host with --with jade.
package snownee.jade;

import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.impl.WailaClientRegistration;

@Mod("jade")
public class Jade {
    private static final String PLUGIN = "Lsnownee/jade/api/WailaPlugin;";

    public Jade() {
        FMLJavaModLoadingContext.get().getModEventBus().addListener((FMLClientSetupEvent event) -> {
            for (var scan : ModList.get().getAllScanData())
                for (var annotation : scan.getAnnotations()) {
                    if (!annotation.annotationType().equals(PLUGIN)) continue;
                    try {
                        IWailaPlugin plugin = (IWailaPlugin) Class.forName(annotation.clazz().replace('/', '.')).getDeclaredConstructor().newInstance();
                        plugin.registerClient(WailaClientRegistration.INSTANCE);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("Cannot load Jade plugin " + annotation.clazz(), e);
                    }
                }
        });
    }
}
