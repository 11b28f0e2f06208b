// Stand-in for Touhou Little Maid's mod class: at common setup it loads the @LittleMaidExtension classes of the mod files
// and has each add its maid tasks. Constructed by the host with --with touhou_little_maid.
package com.github.tartaricacid.touhoulittlemaid;

import com.github.tartaricacid.touhoulittlemaid.api.ILittleMaid;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskManager;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("touhou_little_maid")
public class TouhouLittleMaid {
    private static final String EXTENSION = "Lcom/github/tartaricacid/touhoulittlemaid/api/LittleMaidExtension;";

    public TouhouLittleMaid() {
        FMLJavaModLoadingContext.get().getModEventBus().addListener((FMLCommonSetupEvent event) -> {
            TaskManager tasks = new TaskManager();
            for (var scan : ModList.get().getAllScanData())
                for (var annotation : scan.getAnnotations()) {
                    if (!annotation.annotationType().equals(EXTENSION)) continue;
                    try {
                        ((ILittleMaid) Class.forName(annotation.clazz().replace('/', '.')).getDeclaredConstructor().newInstance()).addMaidTask(tasks);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("Cannot load maid extension " + annotation.clazz(), e);
                    }
                }
        });
    }
}
