// Stand-in for FML's FMLModContainer: one @Mod class with its own mod event bus, constructed as the loader does.
package net.minecraftforge.fml.javafmlmod;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraftforge.eventbus.api.BusBuilder;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.forgespi.language.IModInfo;

public class FMLModContainer extends ModContainer {
    private final IEventBus eventBus = BusBuilder.builder().build();
    final FMLJavaModLoadingContext context = new FMLJavaModLoadingContext(this);
    private final Class<?> modClass;
    private Object modInstance;
    public final Map<Class<?>, Supplier<?>> extensions = new HashMap<>();

    public FMLModContainer(IModInfo info, Class<?> modClass) {
        super(info);
        this.modClass = modClass;
    }

    public IEventBus getEventBus() { return eventBus; }

    /** Runs the mod's constructor with this container active, handing it the bus and context if it asks for them. */
    public void constructMod() throws ReflectiveOperationException {
        ModLoadingContext context = ModLoadingContext.get();
        ModContainer previous = context.getActiveContainer();
        context.setActiveContainer(this);
        try {
            for (var ctor : modClass.getDeclaredConstructors()) {
                Class<?>[] types = ctor.getParameterTypes();
                Object[] args = new Object[types.length];
                boolean ok = true;
                for (int i = 0; i < types.length; i++) {
                    if (types[i] == IEventBus.class) args[i] = eventBus;
                    else if (types[i] == FMLJavaModLoadingContext.class) args[i] = this.context;
                    else if (types[i] == ModContainer.class || types[i] == FMLModContainer.class) args[i] = this;
                    else ok = false;
                }
                if (!ok) continue;
                ctor.setAccessible(true);
                // Unlike FML's container, this stub does not register the mod's
                // @EventBusSubscriber classes once the instance is built.
                modInstance = ctor.newInstance(args);
                return;
            }
            throw new NoSuchMethodException("No usable constructor on " + modClass.getName());
        } finally {
            context.setActiveContainer(previous);
        }
    }

    @Override
    public Object getMod() { return modInstance; }
}
