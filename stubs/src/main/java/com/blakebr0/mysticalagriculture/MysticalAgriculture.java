// Stand-in for Mystical Agriculture's mod class: loads the @MysticalAgriculturePlugin classes of the mod files and has
// each configure itself, register its crops and then adjust them. Constructed by the host with --with mysticalagriculture.
package com.blakebr0.mysticalagriculture;

import com.blakebr0.mysticalagriculture.api.IMysticalAgriculturePlugin;
import com.blakebr0.mysticalagriculture.api.lib.PluginConfig;
import com.blakebr0.mysticalagriculture.registry.CropRegistry;
import java.util.ArrayList;
import java.util.List;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

@Mod("mysticalagriculture")
public class MysticalAgriculture {
    private static final String PLUGIN = "Lcom/blakebr0/mysticalagriculture/api/MysticalAgriculturePlugin;";

    public MysticalAgriculture() throws ReflectiveOperationException {
        List<IMysticalAgriculturePlugin> plugins = new ArrayList<>();
        for (var scan : ModList.get().getAllScanData())
            for (var annotation : scan.getAnnotations())
                if (annotation.annotationType().equals(PLUGIN))
                    plugins.add((IMysticalAgriculturePlugin) Class.forName(annotation.clazz().replace('/', '.')).getDeclaredConstructor().newInstance());
        CropRegistry registry = CropRegistry.getInstance();
        for (IMysticalAgriculturePlugin plugin : plugins) {
            PluginConfig config = new PluginConfig();
            plugin.configure(config);
            plugin.onRegisterCrops(registry);
        }
        for (IMysticalAgriculturePlugin plugin : plugins) plugin.onPostRegisterCrops(registry);
    }
}
