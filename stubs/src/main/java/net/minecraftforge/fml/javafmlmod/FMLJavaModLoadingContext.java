// Stand-in for FML's FMLJavaModLoadingContext: one mod's loading context, with its mod event bus.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;

public class FMLJavaModLoadingContext {
    private final FMLModContainer container;

    FMLJavaModLoadingContext(FMLModContainer container) { this.container = container; }

    /** The context of the mod being constructed. */
    public static FMLJavaModLoadingContext get() { return ((FMLModContainer) ModLoadingContext.get().getActiveContainer()).context; }

    public IEventBus getModEventBus() { return container.getEventBus(); }
}
