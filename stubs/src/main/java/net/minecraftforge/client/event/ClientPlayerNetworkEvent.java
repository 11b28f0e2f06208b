// Stand-in for Forge's ClientPlayerNetworkEvent: the client player logging in and out.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public abstract class ClientPlayerNetworkEvent extends Event {
}
