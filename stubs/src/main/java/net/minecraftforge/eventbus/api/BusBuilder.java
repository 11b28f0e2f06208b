// Stand-in for Forge's eventbus BusBuilder: makes a new EventBus.
package net.minecraftforge.eventbus.api;

import net.minecraftforge.eventbus.EventBus;

public final class BusBuilder {
    public static BusBuilder builder() { return new BusBuilder(); }

    public IEventBus build() { return new EventBus(); }
}
