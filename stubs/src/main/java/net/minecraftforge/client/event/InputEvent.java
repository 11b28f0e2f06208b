// Stand-in for Forge's InputEvent: key, mouse and interaction input events; called members only.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public abstract class InputEvent extends Event {
}
