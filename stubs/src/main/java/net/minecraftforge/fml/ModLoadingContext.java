// Stand-in for FML's ModLoadingContext: the mod being constructed (set by the loader) and its config registration.
package net.minecraftforge.fml;

import java.util.function.Supplier;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.config.IConfigSpec;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLModContainer;

public class ModLoadingContext {
    private static final ThreadLocal<ModLoadingContext> CONTEXT = ThreadLocal.withInitial(ModLoadingContext::new);
    private ModContainer activeContainer;

    public static ModLoadingContext get() { return CONTEXT.get(); }

    public void setActiveContainer(ModContainer container) { activeContainer = container; }

    public ModContainer getActiveContainer() { return activeContainer; }

    public String getActiveNamespace() { return activeContainer == null ? "minecraft" : activeContainer.getModId(); }

    public IEventBus getModEventBus() { return ((FMLModContainer) activeContainer).getEventBus(); }

    public void registerConfig(ModConfig.Type type, IConfigSpec<?> spec) {
        activeContainer.addConfig(new ModConfig(type, spec, activeContainer));
    }

    public void registerConfig(ModConfig.Type type, IConfigSpec<?> spec, String fileName) {
        activeContainer.addConfig(new ModConfig(type, spec, activeContainer, fileName));
    }

    public <T extends Record> void registerExtensionPoint(Class<? extends IExtensionPoint<T>> point, Supplier<T> extension) {
        // Here an extension is stored only when the active container is an FMLModContainer and is
        // silently dropped otherwise, unlike FML, which registers it on whatever container is
        // active.
        if (activeContainer instanceof FMLModContainer c) c.extensions.put(point, extension);
    }
}
