// Stand-in for Forge's RenderTooltipEvent: tooltip gathering and drawing events; called members only.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public abstract class RenderTooltipEvent extends Event {
}
